package mic

/**
 * Whether the room follows the user's mic status (the seat's mic state sent to the room); the multi-voice menu turns
 * it off when the user goes to watch the room's video.
 */
object MicStatusManager {
    private var enabled = true

    @JvmStatic
    fun isEnabled(): Boolean = enabled

    @JvmStatic
    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }
}
