package page

/**
 * A page inside a pager that is told when it comes to the front, goes to the back, or becomes the
 * pager's primary page. Each callback is optional.
 */
interface PageVisibilityListener {
    fun onResumeFragment() {}

    fun onResumeFragmentWithoutLog(changed: Boolean) {}

    fun onPauseFragment() {}

    /** The page has been left once (its first load is over). */
    fun onFirstLoad() {}

    fun onPrimary(isPrimary: Boolean) {}
}
