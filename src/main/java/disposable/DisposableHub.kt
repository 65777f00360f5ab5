package disposable

/** Counts the floating recommendation cards on screen. */
object DisposableHub {
    private var shown = 0

    @JvmStatic
    fun onSnackbarShown() {
        shown++
    }

    @JvmStatic
    fun onSnackbarDismissed() {
        if (shown > 0) shown--
    }
}
