package guide

/** When the user last left the grab-mic game's page (0: never). */
object GuideHelper {
    private var lastExitTime = 0L

    @JvmStatic
    fun setLastExitTime(time: Long) {
        lastExitTime = time
    }

    @JvmStatic
    fun getLastExitTime(): Long = lastExitTime
}
