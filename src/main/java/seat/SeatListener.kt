package seat

import com.lorrenia.quasato.online.smgateway.bean.multichat.SeatItem

/** Told of taps on a room's seats: a tap, a long press, and a tap on the host's seat. */
interface SeatListener {
    fun onSeatClick(seatItem: SeatItem?)

    fun onSeatLongClick(seatItem: SeatItem?) {
    }

    fun onSeatHostClick(seatItem: SeatItem) {
    }
}
