package callback

/**
 * Hears about one row of a recommendation card by its position: its follow went through and the
 * row changed, or the row was picked.
 */
interface PositionListener {
    fun onPositionChanged(position: Int)

    fun onPositionSelected(position: Int)
}
