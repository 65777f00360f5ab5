package manager

import android.content.res.Resources

/**
 * Where each seat of a multi-player live goes on the screen: seats 901 to 909 in a grid of three
 * columns, each a third of the screen's width wide and as high, from the top of the stream.
 */
class LiveRoomLayoutConfig private constructor() {
    class SeatPosition(val left: Int, val top: Int, val width: Int, val height: Int)

    /** The seat's place, or null for a seat outside the grid. */
    fun getPosition(seatId: Int): SeatPosition? {
        val index = seatId - 901
        if (index < 0 || index >= 9) return null
        val size = Resources.getSystem().displayMetrics.widthPixels / 3
        return SeatPosition((index % 3) * size, (index / 3) * size, size, size)
    }

    companion object {
        @JvmStatic
        val instance = LiveRoomLayoutConfig()
    }
}
