package guide

/** Whether a guide bubble is up, so that no second guide shows over it. */
object GuideState {
    private var showing = false

    @JvmStatic
    fun isShowing(): Boolean = showing

    @JvmStatic
    fun setShowing(value: Boolean) {
        showing = value
    }
}
