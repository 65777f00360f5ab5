package profileevent

/** Asks the profile page to switch its top bar icons: dark ones over a light header, else white. */
class NavIconEvent(private val darkIcon: Boolean) {
    private var handled = false

    fun isDarkIcon(): Boolean = darkIcon

    fun isHandled(): Boolean = handled

    fun setHandled(handled: Boolean) {
        this.handled = handled
    }
}
