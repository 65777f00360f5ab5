package footer

/** A screen whose bottom buttons hide while its content moves: 0 shows them, 1 hides them. */
interface FooterStateListener {
    fun updateFooterState(state: Int, pageName: String)
}
