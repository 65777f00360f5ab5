package adapter

/**
 * Whether a list's components are on screen: its page is resumed and shown to the user. The
 * page reports both as they change; [isVisible] is true only while both hold.
 */
class ComponentVisibilityManager {
    var isResumed = false
        private set
    var isUserVisible = false
        private set

    val isVisible: Boolean get() = isResumed && isUserVisible

    fun onResume() {
        isResumed = true
    }

    fun onPause() {
        isResumed = false
    }

    fun setUserVisible(visible: Boolean) {
        isUserVisible = visible
    }
}
