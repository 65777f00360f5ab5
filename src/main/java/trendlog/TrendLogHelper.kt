package trendlog

/** The data source a trend page's play log names. */
object TrendLogHelper {

    /**
     * The page's class name and the page source it was opened from, joined by "&" like the page
     * path the logs carry; an empty part is left out.
     */
    @JvmStatic
    fun buildLogSource(className: String?, pageSource: String?): String =
        listOf(className, pageSource).filterNot { it.isNullOrEmpty() }.joinToString("&")
}
