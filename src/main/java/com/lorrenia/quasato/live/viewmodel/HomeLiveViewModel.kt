package com.lorrenia.quasato.live.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.common.NetworkCall
import app.core.MelodiApplication
import com.lorrenia.quasato.shared.models.search.SearchHotKeywords
import io.reactivex.disposables.CompositeDisposable

/**
 * The home live tab's hot search words (HomeLiveFragment named this view model after the bean
 * SearchKeywordHolder). They come from the built hot words call with the source "live".
 */
class HomeLiveViewModel : ViewModel() {
    private val keywords = MutableLiveData<SearchHotKeywords?>()
    private val disposables = CompositeDisposable()

    fun hotKeywords(): LiveData<SearchHotKeywords?> = keywords

    fun loadHotKeywords() {
        val call = object : NetworkCall<SearchHotKeywords>() {
            override fun onNext(data: SearchHotKeywords) {
                keywords.value = data
            }

            override fun onError(e: Throwable) {}

            override fun onComplete() {}
        }
        MelodiApplication.applicationComponent.apiClient.searchKeywordsBySource(call, "live")
        call.disposable?.let { disposables.add(it) }
    }

    override fun onCleared() {
        disposables.clear()
    }
}
