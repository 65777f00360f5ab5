package e10

import com.lorrenia.livelib.bean.LiveMultiPlayerRankingNotify
import com.lorrenia.quasato.core.toolkit.Gsons
import com.lorrenia.quasato.online.smgateway.bean.notify.LiveNotify

/** Reads a live notify's payload into the bean of its type (the seats' ranking); null for other types or a bad payload. */
object AnalyticsTracker {
    @JvmStatic
    fun parseLiveNotify(notify: LiveNotify): Any? {
        val type = when (notify.msgType) {
            "live_seat_ranking" -> LiveMultiPlayerRankingNotify::class.java
            else -> return null
        }
        return try {
            Gsons.gson.fromJson(notify.data, type)
        } catch (e: Exception) {
            null
        }
    }
}
