package seatlayout

import com.lorrenia.ktvlib.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils

/**
 * The multi-seat room's seat grid for a seat count: the seat view's span lookup
 * ([com.lorrenia.ktvlib.multiseat.view.MultiSeatLayoutManager]) and the relation views' slots.
 * Rows hold four seats (five for 15 seats); 10 seats put two wide seats on the first row, which
 * the layout manager moves inwards. Seat ids follow SeatItem's scheme (the hundreds digit is the
 * row, the last digit the place), and a relation joins the seats of a pair in a row ("101-102").
 */
object SeatLayoutHelper {

    private fun seatsPerRow(seatCount: Int): Int = if (seatCount == 15) 5 else 4

    /** The seats of each row, top first. */
    private fun rows(seatCount: Int): List<Int> {
        val perRow = seatsPerRow(seatCount)
        val rows = mutableListOf<Int>()
        var left = seatCount
        if (seatCount == 10) {
            rows.add(2)
            left -= 2
        }
        while (left > 0) {
            rows.add(minOf(perRow, left))
            left -= perRow
        }
        return rows
    }

    fun getSpanCount(seatCount: Int): Int = seatsPerRow(seatCount)

    fun getSeatSpanSize(seatCount: Int, position: Int): Int =
        if (seatCount == 10 && position < 2) 2 else 1

    /** 15 seats: a relation between each two neighbours; otherwise one per pair (1-2, 3-4). */
    fun getDefaultRelationIdList(seatCount: Int): List<String> {
        val ids = mutableListOf<String>()
        rows(seatCount).forEachIndexed { index, size ->
            val row = (index + 1) * 100
            val step = if (seatCount == 15) 1 else 2
            var place = 1
            while (place < size) {
                ids.add("${row + place}-${row + place + 1}")
                place += step
            }
        }
        return ids
    }

    /** Relation slots a row: four neighbours' gaps for 15 seats, else four spans with a pair on two. */
    fun getRelationSpanCount(seatCount: Int): Int = 4

    fun getRelationSpanSize(seatCount: Int, position: Int): Int =
        if (seatCount == 10 && position == 0) 4 else 2

    /** One seat column, with the relation background's offset and padding. */
    fun getRelationItemWidth(seatCount: Int): Int =
        ScreenUtils.getScreenWidth() / seatsPerRow(seatCount) +
            ResourceUtils.getDimensionPixelSize(R.dimen.seat_relation_bg_offset) +
            ResourceUtils.getDimensionPixelSize(R.dimen.seat_relation_bg_padding) * 2

    /** The space beside each seat: the row's width less its seats, shared by the seats. */
    fun getRelationGap(seatCount: Int): Int {
        val perRow = seatsPerRow(seatCount)
        return (ScreenUtils.getScreenWidth() - perRow * ResourceUtils.getDimensionPixelSize(R.dimen.I)) / perRow
    }
}

/** The seat grid's span count under the name the seat view imports. */
typealias SeatSpanCalculator = SeatLayoutHelper
