/*
 * Loads hot search keywords for the guide screen and passes the result, which may be null, to the
 * view's showHotKeywords. Failure and completion are ignored, so on error the view keeps its
 * placeholder. The callback's disposable is handed to addDisposable2.
 */
package com.lorrenia.quasato.guide.sing

import app.api.ApiClient
import app.core.MelodiApplication as AppComponent
import com.lorrenia.quasato.search.bean.SearchHotKeywords
import reactive.NetworkCall

class SingGuideKeywordPresenter : SingGuidePresenter() {

    private val apiService: ApiClient = AppComponent.getWorkConfiguration().apiClient

    private fun createKeywordCallback() = object : NetworkCall<SearchHotKeywords?>() {
        override fun onSuccess(t: SearchHotKeywords?) {
            // The safe call makes this a no-op when no view is attached.
            view?.showHotKeywords(t)
        }

        override fun onFailure(error: Throwable) {
        }

        override fun onComplete() {
        }
    }

    override fun loadHotKeywords() {
        val callback = createKeywordCallback()
        apiService.searchKeywords(callback)
        addDisposable2(callback.disposable)
    }
}
