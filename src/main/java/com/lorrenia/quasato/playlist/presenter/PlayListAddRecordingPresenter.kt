/*
 * Presenter that adds a picked recording to a playlist. It shows loading, sends the add request on
 * the schedulers from RxSchedulers and hands the result to an AddRecordingObserver, which clears
 * loading later.
 */
package com.lorrenia.quasato.playlist.presenter

import app.core.MelodiApplication as BaseApplication
import com.lorrenia.quasato.general.bean.Recordings
import com.lorrenia.quasato.playlist.model.PlayListAddRecordingBody
import reactive.RxSchedulers
import recordingpicker.BaseRecordingPresenter
import recordingsource.PlayListRecordingRepository

class PlayListAddRecordingPresenter(type: Int?, playListId: Long?) : BaseRecordingPresenter(PlayListRecordingRepository(type, playListId)) {

    private val repository = BaseApplication.getWorkConfiguration().getApiClient()

    override fun addRecording(recordings: Recordings?, onSuccess: () -> Unit) {
        view?.setLoading(true)

        // Reads the target id from the intent rather than from the constructor's playListId. It is
        // 0 when the extra is missing and null when there is no intent.
        val playListId = intent?.getLongExtra("play_list_id", 0L)
        repository.getApiService()
                .addRecordingToPlayList(PlayListAddRecordingBody(playListId, "", recordings?.recording?.smId))
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(AddRecordingObserver(recordings, onSuccess, this, playListId))
                ?.let { addDisposable(it.disposable()) }
    }
}
