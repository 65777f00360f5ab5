/*
 * Forwards each category, action and parameter map unchanged to the shared AnalyticsTracker
 * instance, through either its normal track path or its immediate one.
 */
package analytics.events

import tracking.AnalyticsTracker

object EventTracker {
    fun trackEvent(category: String?, action: String?, params: Map<String, Any>) {
        AnalyticsTracker.getInstance().track(category, action, params)
    }

    fun trackEventImmediate(category: String?, action: String?, params: Map<String, Any>) {
        AnalyticsTracker.getInstance().trackImmediate(category, action, params)
    }
}
