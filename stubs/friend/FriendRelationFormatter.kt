package friend

/** Stand-in for the beauty engine's resource holder (the Xmagic SDK's, not rebuilt): made for an engine, dropped when it fails to load. */
object FriendRelationFormatter {
    private var resources: Any? = null

    @JvmStatic
    fun create(): Any = resources ?: Any().also { resources = it }

    @JvmStatic
    fun reset() {
        resources = null
    }
}
