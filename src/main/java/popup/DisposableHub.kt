package popup

/** Whether the main screen's recall bar is up: reset() when it shows, release() when it goes. */
object DisposableHub {
    private var busy = false

    @JvmStatic
    fun reset() {
        busy = true
    }

    @JvmStatic
    fun release() {
        busy = false
    }

    @JvmStatic
    fun isBusy(): Boolean = busy
}
