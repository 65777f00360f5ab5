package zx

import com.lorrenia.quasato.online.smgateway.bean.multichat.SeatItem

/** Seat texts: a seat's number is its place among the room's seats (SeatItem.SEAT_IDS), from 1. */
object SeatTextUtils {
    fun formatSeatNumber(seatId: Int): String = (SeatItem.SEAT_IDS.indexOf(seatId) + 1).toString()
}
