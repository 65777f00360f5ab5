/*
 * Loads a song list by URL through the ApiService and publishes each outcome as an ApiResult on a
 * single LiveData. The view layer reads getSongListLiveData() and tells the three cases apart by
 * the fields of the ApiResult it receives.
 */
package com.lorrenia.practicelib.home

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.lorrenia.practicelib.network.ApiService
import com.lorrenia.quasato.core.toolkit.App
import service.ServiceBuilder
import callback.ResponseCallback
import com.lorrenia.quasato.core.network.model.ApiResult
import com.lorrenia.quasato.feature.sing.bean.LibraryBean
import scheduler.RxSchedulers

/**
 * Holds the latest song-list result as ApiResult, so observers get success, API error or network
 * error through one stream.
 */
class LibraryViewModel : ViewModel() {

    private val songListLiveData = MutableLiveData<ApiResult<LibraryBean>>()

    fun getSongListLiveData(): MutableLiveData<ApiResult<LibraryBean>> = songListLiveData


    fun loadSongList(songListUrl: String) {
        // A fresh service is built on each call. Each of the three result callbacks replaces the
        // previous LiveData value, so observers see only the latest load.
        ServiceBuilder.Builder(App.INSTANCE).build(ApiService::class.java).getSelectionSongs(songListUrl)
            .compose(RxSchedulers.applySchedulers()).subscribe(object : ResponseCallback<LibraryBean>() {
                override fun onApiError(code: Int, message: String?) {
                    getSongListLiveData()
                        .setValue(ApiResult(null, code, message))
                }

                override fun onFinish() {

                }

                // The throwable is dropped, so observers get only a generic error result with no
                // data and no cause.
                override fun onNetworkError(tr: Throwable) {
                    getSongListLiveData()
                        .setValue(ApiResult.buildError(null))
                }

                override fun onSuccess(model: LibraryBean) {
                    getSongListLiveData()
                        .setValue(ApiResult(model))
                }

            })
    }

}
