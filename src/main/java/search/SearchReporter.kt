package search

/** How the publish screens write a video's size: width and height joined by this separator. */
object SearchReporter {
    @JvmStatic
    fun resolutionSeparator(): String? = "x"
}
