package events

/** The live's multi-player mode was switched on or off (the prepare page takes the mode's protocol when on). */
class LiveModeStatusEvent(private val enabled: Boolean) {
    fun isEnabled(): Boolean = enabled
}
