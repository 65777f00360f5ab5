package highlight

import com.lorrenia.ktvlib.utils.SeatUtils

/** Marks a seat of the room's seat view as speaking (or not), by the seat's id. */
object SeatHighlighter {
    @JvmStatic
    fun highlight(seatId: Int, highlighted: Boolean) {
        val seat = SeatUtils.findSeat(seatId) ?: return
        SeatUtils.getSeatView()?.setUserSpeaking(seat.userId, highlighted)
    }
}
