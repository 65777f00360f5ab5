package pl0

/** The live player's RTN settings from the server's config: the render mode, when one is set (none in this build). */
object RtnConfigHolder {
    @JvmStatic
    fun getRenderMode(): String? = null
}
