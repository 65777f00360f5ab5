package live

/** Whether the main screen is watching for live rooms (between its resume and its end). */
object LiveRoomMonitor {
    @JvmStatic
    var isRunning = false
        private set

    @JvmStatic
    fun start() {
        isRunning = true
    }

    @JvmStatic
    fun stop() {
        isRunning = false
    }
}
