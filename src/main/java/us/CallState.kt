package us

/** Whether the user has confirmed the outside-link notice before a video plays. */
object CallState {
    @Volatile
    private var confirmed = false

    @JvmStatic
    fun isConfirmed() = confirmed

    @JvmStatic
    fun updateConfirmed(value: Boolean) {
        confirmed = value
    }
}
