package highlight

import com.lorrenia.ktvlib.utils.SeatUtils

/** Marks a seat of the room's seat view as speaking (or not), by the seat's id. */
object SeatHighlighter {
    @JvmStatic
    fun highlight(seatId: Int, highlighted: Boolean) {
        val seat = SeatUtils.findSeat(seatId) ?: return
        SeatUtils.getSeatView()?.setUserSpeaking(seat.userId, highlighted)
    }

    /** The room's seat view shows the room's seats again (a game seat view its game seats too). */
    @JvmStatic
    fun refresh(seats: List<Any>?) {
        SeatUtils.getSeatView()?.let { SeatUtils.refreshSeatView(it) }
    }

    @JvmStatic
    fun clearSeat(seatId: Int) = highlight(seatId, false)
}
