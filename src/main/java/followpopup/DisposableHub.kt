package followpopup

/**
 * Whether the follow dialog over a KTV room is up: onDialogShown marks it, and its dismissal clears
 * it; no new not-followed check runs meanwhile.
 */
object DisposableHub {
    private var running = false

    @JvmStatic
    fun onDialogShown() {
        running = true
    }

    @JvmStatic
    fun clearDisposables() {
        running = false
    }

    @JvmStatic
    fun requestRunning(): Boolean = running
}
