package debounce

/**
 * The simplified mode: while it is on, the main screen shows only its sing and me tabs. Off until
 * the app turns it on.
 */
object ClickDebouncer {
    @JvmStatic var enabled: Boolean = false

    @JvmStatic fun isEnabled(): Boolean = enabled

    /** While the mode is on, pushes and floating pop-ups are held back. */
    @JvmStatic fun isBlocked(): Boolean = enabled

    /** The double-tap guard (core.toolkit.ClickThrottle), which the search's song rows ask through this name. */
    @JvmStatic fun isFastClick(): Boolean = com.lorrenia.quasato.core.toolkit.ClickThrottle.isFastClick()
}
