/*
 * Forwards analytics events from Hippy script code to AnalyticsTracker, converting the script-side
 * parameter map into an EventBuilder and optionally flushing right away.
 */
package com.lorrenia.quasato.feature.hippy.modules

import com.tencent.mtt.hippy.HippyEngineContext
import com.tencent.mtt.hippy.annotation.HippyMethod
import com.tencent.mtt.hippy.annotation.HippyNativeModule
import com.tencent.mtt.hippy.common.HippyMap
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker

@HippyNativeModule(name = "AnalyticsModule")
class AnalyticsModule(private val engineContext: HippyEngineContext) :
    STHippyNativeModuleBase(engineContext) {

    @HippyMethod(name = "sendEvent")
    fun sendEvent(event: HippyMap) {
        // Events without an eventName are dropped silently.
        val eventName = event.getString("eventName") ?: return
        val eventParam = event.getMap("params")
        val uploadNow = event["uploadNow"] ?: false
        AnalyticsTracker.logEvent(eventName, eventParam.toEventParams())
        // Only a Boolean true flushes. Any other value, such as the string "true", only logs the
        // event.
        if (uploadNow == true) {
            AnalyticsTracker.flush()
        }
    }

    override fun getContext(): HippyEngineContext = engineContext

    /**
     * A null map yields a builder with empty params. Otherwise each entry is copied as-is into a
     * plain mutable map.
     */
    private fun HippyMap?.toEventParams(): AnalyticsTracker.EventBuilder {
        val map = mutableMapOf<String, Any?>()
        this?.entrySet()?.forEach { entry ->
            map[entry.key] = entry.value
        }
        return AnalyticsTracker.EventBuilder().withParams(map)
    }
}
