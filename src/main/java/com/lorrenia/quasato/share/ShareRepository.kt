package com.lorrenia.quasato.share

import app.core.MelodiApplication
import com.lorrenia.quasato.bean.SongPartyRecommendBean
import com.lorrenia.quasato.share.model.SongLiveRecommendResponse
import io.reactivex.Observer
import rx.RxSchedulers

/**
 * The share page's recommendations from the API: the live room recommended after a recording
 * (get-recording-recommend-live) and the KTV parties singing the song (singuserinfos), each
 * answered on the main thread to the given observer.
 */
class ShareRepository private constructor() {

    private val api get() = MelodiApplication.getApplicationComponent().apiClient.apiService

    fun fetchSongLiveRecommend(observer: Observer<SongLiveRecommendResponse>) {
        api.getRecordRecommendLive().observeOn(RxSchedulers.mainThread()).subscribe(observer)
    }

    fun fetchSongPartyRecommend(songId: String?, sceneType: String?, observer: Observer<SongPartyRecommendBean>) {
        api.songLivePeople(songId, sceneType).observeOn(RxSchedulers.mainThread()).subscribe(observer)
    }

    companion object {
        private val instance by lazy { ShareRepository() }

        @JvmStatic
        fun get(): ShareRepository = instance
    }
}
