package com.lorrenia.quasato.newsing.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.lorrenia.quasato.api.ApiService
import com.lorrenia.quasato.core.toolkit.App
import com.lorrenia.quasato.sing.bean.LibrarySingRes
import io.reactivex.disposables.CompositeDisposable
import network.ServiceBuilder
import retrofit2.HttpException
import rx.RxSchedulers

/**
 * The sing home's song book: its tabs, as the sing library API gives them. A server error is told
 * as a failed load, a request that got no answer as a network error; both leave the last tabs shown.
 */
class SongBookViewModel : ViewModel() {

    private val api: ApiService by lazy { ServiceBuilder.Builder(App).create(ApiService::class.java) }
    private val disposables = CompositeDisposable()
    private val songBook = MutableLiveData<LibrarySingRes?>()
    private val loadFailed = MutableLiveData<Boolean>()
    private val networkError = MutableLiveData<Boolean>()

    fun getSongBookData(): LiveData<LibrarySingRes?> = songBook

    fun getLoadFailedData(): LiveData<Boolean> = loadFailed

    fun getNetworkErrorData(): LiveData<Boolean> = networkError

    /** Where the song book's pages say their songs are played from. */
    fun getPageConfig(): String = PLAY_SOURCE

    /** Loads the tabs; [force] drops a load still running and asks again. */
    fun loadData(force: Boolean) {
        if (force) disposables.clear() else if (disposables.size() > 0) return
        disposables.add(
            api.getLibrarySingV2(HashMap())
                .compose(RxSchedulers.applySchedulers())
                .doFinally { disposables.clear() }
                .subscribe({ songBook.value = it }, {
                    if (it is HttpException) loadFailed.value = true else networkError.value = true
                })
        )
    }

    override fun onCleared() {
        disposables.clear()
    }

    private companion object {
        const val PLAY_SOURCE = "sing_song_book"
    }
}
