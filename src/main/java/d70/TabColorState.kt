package d70

/**
 * Whether the trend page's first tab is tinted. A TabColorEvent carries the count that asks for
 * the tint; the latest one is kept so that a page change can post it again.
 */
object TabColorState {
    class TabColorEvent(val count: Int) {
        init {
            latest = this
        }
    }

    private var latest: TabColorEvent? = null
    private var enabled = false
    private var isDefault = true

    @JvmStatic
    fun state(): TabColorState = this

    @JvmStatic
    fun isEnabled(): Boolean = enabled

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    /** True while the first tab is the one shown. */
    @JvmStatic
    fun setDefault(isDefault: Boolean) {
        this.isDefault = isDefault
    }

    fun latest(): TabColorEvent? = latest
}
