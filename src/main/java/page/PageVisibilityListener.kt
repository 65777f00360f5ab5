package page

/**
 * A page inside a pager that is told when it comes to the front or goes to the back. Each callback
 * is optional.
 */
interface PageVisibilityListener {
    fun onResumeFragment() {}

    fun onResumeFragmentWithoutLog(changed: Boolean) {}

    fun onPauseFragment() {}

    /** The page has been left once (its first load is over). */
    fun onFirstLoad() {}
}
