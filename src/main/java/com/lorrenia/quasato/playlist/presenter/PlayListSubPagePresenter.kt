/*
 * Sub-page presenter that adds a recording to the playlist named by the intent's "play_list_id"
 * extra. It reports the result through SubPageAddRecordingObserver.
 */
package com.lorrenia.quasato.playlist.presenter

import app.core.MelodiApplication as BaseApplication
import com.lorrenia.quasato.general.bean.Recordings
import com.lorrenia.quasato.playlist.model.PlayListAddRecordingBody
import reactive.RxSchedulers
import recordingpicker.BaseSubPagePresenter

class PlayListSubPagePresenter : BaseSubPagePresenter() {

    /**
     * Read on first use and then cached, so the request and the observer's analytics both get the
     * same id; it is 0 if the extra is absent.
     */
    private val lazyPlayListId = lazy {
        intent.getLongExtra("play_list_id", 0L)
    }

    private val repository = BaseApplication.getWorkConfiguration().getApiClient()

    override fun addRecordingToPlaylist(recordings: Recordings?, subPageName: String) {
        // The SubPageAddRecordingObserver passed below hides this indicator again in its onFinish.
        view?.setLoadingVisible(true)

        repository.getApiService()
                .addRecordingToPlayList(PlayListAddRecordingBody(getPlayListId(), "", recordings?.recording?.smId))
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(SubPageAddRecordingObserver(recordings, this, subPageName))
                ?.let { addDisposable(it.disposable()) }
    }

    /**
     * Also called by SubPageAddRecordingObserver.onFinish for the analytics "playlist_id".
     */
    override fun getPlayListId(): Long? {
        return lazyPlayListId.value
    }
}
