package host

/** A page that holds content fragments: the log parameters each of its fragments adds to its own. */
interface PageHost {
    fun getPageParams(): MutableMap<String, Any>
}
