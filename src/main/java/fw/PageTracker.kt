package fw

import bw.HeartbeatChorusUtils
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2

/** The heartbeat chorus room's page events: the room's log parameters, with the ones the page adds. */
object PageTracker {
    @JvmStatic
    fun log(event: String, roomId: Long, params: MutableMap<String, String?>.() -> Unit) {
        AnalyticsTracker2.trackEvent(event, HashMap<String, String?>(HeartbeatChorusUtils.buildLogParams(roomId)).apply(params))
    }
}
