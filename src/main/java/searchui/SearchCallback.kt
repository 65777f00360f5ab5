package searchui

/**
 * The user search screen as its search presenter drives it: a search clears the last result,
 * hides the suggestions and shows the users found for the keyword.
 */
interface SearchCallback {
    fun removeSearchResult()

    fun hideSuggest()

    fun showUserResult(keyword: String?)

    fun goSearch(keyword: String?, source: Int)
}
