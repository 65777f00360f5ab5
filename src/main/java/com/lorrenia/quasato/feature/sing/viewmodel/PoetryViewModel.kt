/*
 * Fetches the poetry page's poem list and a sort's feed, each as a first page or as a further page
 * from a callback link, and hands every result back as a new LiveData holding one ApiResult. All
 * requests share one disposable set, which onCleared empties so no result arrives after the model
 * is gone.
 */
package com.lorrenia.quasato.feature.sing.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.AppComponent
import com.lorrenia.quasato.core.network.model.ApiResult
import com.lorrenia.quasato.feature.sing.bean.PoetrySongs
import com.lorrenia.quasato.feature.sing.bean.PoetryTweets
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import retrofit2.HttpException
import rx.RxSchedulers

/**
 * The poetry page's lists: the poems (sm/poetry/songs) and the covers of a sort (sm/poetry/feeds);
 * each page's callback link gives the next.
 */
class PoetryViewModel : ViewModel() {
    private val api get() = AppComponent.getWorkConfiguration().apiClient().apiService
    private val disposables = CompositeDisposable()

    fun loadPoetryList(): LiveData<ApiResult<PoetrySongs>> = load(api.loadPoetrySongs())

    /**
     * Further pages run the call synchronously inside fromCallable, and a response without a body
     * becomes an HttpException carrying its status, so it takes the same error path as a failed
     * first page.
     */
    fun loadMorePoetry(callback: String): LiveData<ApiResult<PoetrySongs>> =
        load(Observable.fromCallable { api.fetchPoetrySongs(callback).execute() }.map { it.body() ?: throw HttpException(it) })

    fun loadTrendList(type: Int): LiveData<ApiResult<PoetryTweets>> = load(api.loadPoetryFeeds(type))

    fun loadMoreList(callback: String): LiveData<ApiResult<PoetryTweets>> =
        load(Observable.fromCallable { api.fetchPoetryFeeds(callback).execute() }.map { it.body() ?: throw HttpException(it) })

    private fun <T : Any> load(call: Observable<T>): LiveData<ApiResult<T>> {
        val result = MutableLiveData<ApiResult<T>>()
        disposables.add(call.compose(RxSchedulers.applySchedulers()).subscribe({
            // Every success passes 200 to buildSuccess.
            result.value = ApiResult.buildSuccess(it, 200)
        }, {
            // A status from the server is its error; anything else failed on the way.
            result.value = if (it is HttpException) ApiResult(null, it.code(), it.message(), it.code()) else ApiResult.buildException(it)
        }))
        return result
    }

    override fun onCleared() {
        disposables.clear()
    }
}
