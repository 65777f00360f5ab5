package pagefragment

/** A pager's page that is told when it is left and when it is shown again. */
interface PageAwareFragment {
    /** The page is left: its open time is reported. */
    fun trackPageOpen()

    fun onPageVisibilityChanged(visible: Boolean)
}
