package pagetrack

/** The app's main page the user is on (the live room sets [Page.LIVE] while it is resumed, the song library [Page.SING]). */
object PageTracker {
    enum class Page { LIVE, SING }

    @JvmStatic
    var currentPage: Page? = null
        private set

    @JvmStatic
    fun setCurrentPage(page: Page?) {
        currentPage = page
    }
}
