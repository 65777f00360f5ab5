package webpage

/** A host of a web page that may take the page's actions itself (action 1: close); true when it took one. */
interface WebPageInterceptor {
    fun onWebPageIntercept(action: Int, vararg args: Any): Boolean
}
