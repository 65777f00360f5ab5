package floating

/** The mini player that floats over the app's pages while something plays: whether it shows. */
object FloatingPlayerHelper {

    @JvmStatic
    var isShowing: Boolean = false
        private set

    /** Hides the floating player ([animate]: with its slide-out). */
    @JvmStatic
    fun hide(animate: Boolean) {
        isShowing = false
    }
}
