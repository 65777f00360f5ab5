/*
 * Limits how often each type of TrendConnect is shown per day by storing each type's last shown
 * time and same-day count in AppPrefs. findUnshownConnect picks the first eligible item.
 * recordConnectShown must be called after showing that item, or its counters stay unchanged. Both
 * functions build the same keys from connect.type.
 */
package trend.link

import android.text.TextUtils
import app.prefs.AppPrefs
import com.lorrenia.quasato.core.toolkit.date.DateFormatter
import com.lorrenia.quasato.trend.bean.TrendConnect

object TrendConnectHelper {
    fun findUnshownConnect(connectList: MutableList<TrendConnect>): TrendConnect? {
        val now = System.currentTimeMillis()
        for (connect in connectList) {
            // Items without a type are skipped because the keys depend on the type.
            if (TextUtils.isEmpty(connect.type)) {
                continue
            }
            val time = AppPrefs.getPrefs().getLong("connect_show_time_" + connect.type, 0)
            val count = AppPrefs.getPrefs().getInt("connect_show_counts_" + connect.type, 0)
            // With showNum 2 and a stored count of 2 from today, the item is skipped. A stored
            // time from an earlier day makes it eligible whatever the count.
            if (!DateFormatter.isSameDay(time, now) || count < connect.showNum) {
                // not shown today, or shown fewer than showNum times today
                return connect
            }
        }
        return null
    }

    fun recordConnectShown(connect: TrendConnect?) {
        if (connect == null || TextUtils.isEmpty(connect.type)) {
            return
        }
        val now = System.currentTimeMillis()
        val keyTime = "connect_show_time_" + connect.type
        val keyCount = "connect_show_counts_" + connect.type
        val time = AppPrefs.getPrefs().getLong(keyTime, 0)
        val count = AppPrefs.getPrefs().getInt(keyCount, 0)

        // The first show ever (stored time 0) or the first show on a new day restarts at 1, so a
        // count from an earlier day never carries over.
        val shownCount = if (DateFormatter.isSameDay(now, time)) {
            // same day
            count + 1
        } else {
            // different day
            1
        }
        AppPrefs.getPrefs().putLong(keyTime, now)
        AppPrefs.getPrefs().putInt(keyCount, shownCount)
    }
}
