package common

import com.lorrenia.quasato.shared.analytics.AnalyticsTracker

/** An event's parameters, put one at a time (the tracker reads it as its parameter builder). */
class MapBuilder : AnalyticsTracker.BaseParams<MapBuilder>() {
    companion object {
        @JvmStatic
        fun create() = MapBuilder()
    }
}
