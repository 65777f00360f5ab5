package sidebar

/** Told which letter of a letter side bar the finger is on, and when the touch starts and ends. */
interface QuickSideBarTouchListener {
    /** [position] is the letter's index on the bar, [y] the touch's height on it. */
    fun onLetterTouch(letter: String?, position: Int, y: Float)

    fun onSideBarTouchChanged(touching: Boolean)
}
