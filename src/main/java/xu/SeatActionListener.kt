package xu

import com.lorrenia.quasato.online.smgateway.bean.multichat.SeatItem

/** A seat listener that also takes a seat's own action button (the team fight seat's "ready"). */
interface SeatActionListener {
    fun onSeatAction(seatItem: SeatItem)
}
