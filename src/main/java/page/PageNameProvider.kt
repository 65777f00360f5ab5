package page

/** A screen that names itself and the page it was opened from, for the events and routes started on it. */
interface PageNameProvider {
    fun getCurrentPageName(): String?

    fun getSourceName(): String?
}
