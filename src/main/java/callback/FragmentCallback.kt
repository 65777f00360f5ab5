package callback

import com.lorrenia.quasato.online.smgateway.bean.multichat.SeatItem

/** Told by a room's seat list of a tap and a long press on a seat. */
interface FragmentCallback {
    fun onSeatClick(seatItem: SeatItem)

    fun onSeatLongClick(item: SeatItem?) {
    }
}
