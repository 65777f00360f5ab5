package statusbar

/** Told how the window's status bar sits over the page (StatusBarHelper.observe). */
interface StatusBarCallback {
    /**
     * [visible]: the page is laid out under the status bar and has to leave room for it;
     * [statusBarHeight]: the status bar's height; [topBarHeight]: a top bar's height with the status bar above it.
     */
    fun onStatusBarChanged(visible: Boolean, statusBarHeight: Int, topBarHeight: Int)
}
