package playstate

/** Whether a detail page's screen is the one selected (in front) now. */
object DetailScreenState {
    @Volatile
    private var selected: Boolean = false

    @JvmStatic
    fun setSelected(selected: Boolean) {
        this.selected = selected
    }
}
