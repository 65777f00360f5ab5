package ow

import com.lorrenia.quasato.online.smgateway.bean.multichat.SeatItem
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2

/** The room seats' analytics events. */
object SeatStats {
    /** A seat shows a user. */
    @JvmStatic
    fun trackSeatUser(seat: SeatItem) {
        AnalyticsTracker2.track("ktv_seat_user_show", mapOf("seat_id" to seat.seatId, "user_id" to seat.userInfo?.uid))
    }
}
