package listener

import callback.FragmentCallback
import com.lorrenia.quasato.online.smgateway.bean.multichat.SeatItem

/** Told by the team fight's seat grid of a tap on a seat, on a seat's user and of a seat applied for. */
interface TeamFightSeatListener : FragmentCallback {
    fun onSeatUserClick(seatItem: SeatItem?)

    fun onSeatApply(seatItem: SeatItem)
}
