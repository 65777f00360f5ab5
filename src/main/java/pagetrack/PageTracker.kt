package pagetrack

/** The app's main page the user is on (the live room sets [Page.LIVE] while it is resumed). */
object PageTracker {
    enum class Page { LIVE }

    @JvmStatic
    var currentPage: Page? = null
        private set

    @JvmStatic
    fun setCurrentPage(page: Page?) {
        currentPage = page
    }
}
