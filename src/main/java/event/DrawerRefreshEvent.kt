package event

/** The live drawer's groups changed; [flag] true when the sender has drawn them already. */
class DrawerRefreshEvent(private val flag: Boolean) {
    fun flag(): Boolean = flag
}
