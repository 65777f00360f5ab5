package com.lorrenia.quasato.shared.analytics

import android.content.Context
import analytics.AnalyticsConfig
import android.util.Log
import com.lorrenia.quasato.core.analytics.bean.StarLoggerEvent
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker.BaseParams
import org.json.JSONObject
import java.util.UUID
import kotlin.random.Random

/**
 * Writes the app's events, each a name with its parameters, to the log, and keeps them in the StarLogger
 * store (AnalyticsConfig.events(), which the developer screen's event page lists). Events from other
 * processes come in through StarLoggerMessengerService. Keyed events are written at most a given
 * number of times per key.
 */
class AnalyticsTracker2 {

    class EventBuilder : BaseParams<EventBuilder>()
    class Params : BaseParams<Params>()
    class Builder : BaseParams<Builder>()
    class EventParams : BaseParams<EventParams>()
    class ParamsBuilder : BaseParams<ParamsBuilder>()

    class Event(private val name: String, private val params: Any?) {
        fun report() = track(name, params)
    }

    companion object {
        private const val TAG = "AnalyticsTracker2"

        private var appContext: Context? = null

        private val keyCounts = HashMap<String, Int>()

        fun isReady(): Boolean = appContext != null

        fun start(context: Context) {
            appContext = context.applicationContext ?: context
        }

        @JvmOverloads
        fun track(event: String, params: Any? = null) {
            val json = JSONObject()
            AnalyticsTracker.toParams(params).forEach { (key, value) -> json.put(key, JSONObject.wrap(value)) }
            Log.i(TAG, "$event $json")
            AnalyticsConfig.events().add(
                StarLoggerEvent(UUID.randomUUID().toString(), event, if (json.length() == 0) null else json.toString(), System.currentTimeMillis())
            )
        }

        @JvmOverloads fun logEvent(event: String, params: Any? = null) = track(event, params)
        @JvmOverloads fun trackEvent(event: String, params: Any? = null) = track(event, params)
        @JvmOverloads fun logEventWithParams(event: String, params: Any? = null) = track(event, params)
        @JvmOverloads fun trackEventWithParams(event: String, params: Any? = null) = track(event, params)
        @JvmOverloads fun trackWithParams(event: String, params: Any? = null) = track(event, params)
        @JvmOverloads fun trackEventWith(event: String, params: Any? = null) = track(event, params)
        @JvmOverloads fun logClick(event: String, params: Any? = null) = track(event, params)
        @JvmOverloads fun trackClick(event: String, params: Any? = null) = track(event, params)
        @JvmOverloads fun logShow(event: String, params: Any? = null) = track(event, params)
        @JvmOverloads fun logPageShow(event: String, params: Any? = null) = track(event, params)
        @JvmOverloads fun log(event: String, params: Any? = null) = track(event, params)
        @JvmOverloads fun logSimpleEvent(event: String, params: Any? = null) = track(event, params)
        @JvmOverloads fun sendEvent(event: String, params: Any? = null) = track(event, params)
        /** Tracks the event; the tracker is handed back for its [flush]. */
        @JvmOverloads fun record(event: String, params: Any? = null): Companion = apply { track(event, params) }

        /** Events are written as they are tracked, so there is nothing left to send. */
        fun flush() {}
        @JvmOverloads fun report(event: String, params: Any? = null) = track(event, params)
        /** An event to send later by [Event.report]. */
        @JvmOverloads fun buildEvent(event: String, params: Any? = null) = Event(event, params)

        /** Tracks one event in [rate] on average. */
        fun trackSampled(event: String, params: Any?, rate: Int) {
            if (rate <= 1 || Random.nextInt(rate) == 0) track(event, params)
        }

        /** Tracks the event at most [limit] times for each key. */
        fun logEventWithKey(event: String, params: Any?, key: Any?, limit: Int) {
            val tag = "$event:$key"
            val count = synchronized(keyCounts) {
                (keyCounts[tag] ?: 0).also { if (it < limit) keyCounts[tag] = it + 1 }
            }
            if (count < limit) track(event, params)
        }

        fun trackOnce(event: String, params: Any?, key: Any?, limit: Int) = logEventWithKey(event, params, key, limit)
        fun logLimitedEvent(event: String, params: Any?, key: Any?, limit: Int) = logEventWithKey(event, params, key, limit)
        fun trackDeduplicated(event: String, params: Any?, key: Any?, limit: Int) = logEventWithKey(event, params, key, limit)
    }
}
