package tracking

/** A screen that gives the title its pages are logged under. */
interface PageTitleProvider {
    fun getPageTitle(): String
}
