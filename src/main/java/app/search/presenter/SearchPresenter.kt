/*
 * A search-screen presenter: performSearch clears old results, hides suggestions and shows user
 * results for a non-empty query, and stop calls e() on the a_2 created at construction.
 */
package app.search.presenter

import android.text.TextUtils
import searchui.SearchCallback as SearchView
import zl0.a_2

class SearchPresenter(mView: SearchView?) {

    private val TAG = SearchPresenter::class.java.simpleName
    private var view: SearchView? = mView
    private var disposables: a_2? = null

    init {
        disposables = a_2()
    }

    fun performSearch(trimmed: String?) {
        // A null or empty query does nothing.
        if (!TextUtils.isEmpty(trimmed)) {
            view?.removeSearchResult()
            view?.hideSuggest()
            view?.showUserResult(trimmed)
        }
    }

    fun start() {

    }

    fun stop() {
        disposables?.e()
    }


}
