package com.lorrenia.practicelib.home

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import api.ApiClient
import callback.ResponseCallback
import com.lorrenia.quasato.core.network.model.ApiResults
import com.lorrenia.quasato.sing.bean.LibraryBean
import scheduler.RxSchedulers

/**
 * Holds the latest song-list result as ApiResults, so observers get success, API error or network
 * error through one stream.
 */
class LibraryViewModel : ViewModel() {

    private val songListLiveData = MutableLiveData<ApiResults<LibraryBean>>()

    fun getSongListLiveData(): MutableLiveData<ApiResults<LibraryBean>> = songListLiveData


    /**
     * Each call starts a new request. Results only reach observers through songListLiveData.
     */
    fun loadSongList(songListUrl: String) {
        ApiClient.Companion.getApi().getSelectionSongs(songListUrl)
            .p(RxSchedulers.applySchedulers()).d(object : ResponseCallback<LibraryBean>() {
                override fun onApiError(code: Int, message: String?) {
                    getSongListLiveData()
                        .m(ApiResults.apiError(code, message))
                }

                override fun onFinish() {

                }

                // The throwable is dropped, so observers see a network error without its cause.
                override fun onNetworkError(tr: Throwable) {
                    getSongListLiveData()
                        .m(ApiResults.networkError())
                }

                override fun onSuccess(model: LibraryBean) {
                    getSongListLiveData()
                        .m(ApiResults.success(model))
                }

            })
    }

}
