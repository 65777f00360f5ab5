package com.lorrenia.quasato.trend.mixfeed.viewmodel

import androidx.lifecycle.ViewModel
import com.lorrenia.quasato.general.bean.PublishRecordingTemplateInfo
import com.lorrenia.quasato.general.bean.tweet.TrendTweetMusicViewModel
import com.lorrenia.quasato.pag.PagPlayerContainer
import com.lorrenia.quasato.player.template.PlayerController
import io.reactivex.disposables.CompositeDisposable
import pag.PagFileLoader

/**
 * A template recording card's template: [prepare] loads the recording's PAG template (its audio template's
 * file, else its template resource) and hands it to the card, which plays it at the audio's progress
 * ([bindProgress]).
 */
class MusicAudioPlayViewModel : ViewModel() {
    private val disposables = CompositeDisposable()
    private var progress: (() -> Long)? = null

    /** Where the card's audio is, in ms. */
    fun bindProgress(progress: () -> Long) {
        this.progress = progress
    }

    fun prepare(data: TrendTweetMusicViewModel, callback: PlayerController.PlayCallback) {
        val recording = data.realTweet?.recoding?.recording
        val url = recording?.templateBean?.templateDownloadUrl
            ?: recording?.templateInfoList?.firstOrNull { it.type == PublishRecordingTemplateInfo.TYPE_TEMPLATE }?.url
        disposables.add(
            PagFileLoader.load(url).subscribe(
                { callback.onPagLoaded(PagPlayerContainer(it)) },
                { callback.onError(it.message) }
            )
        )
    }

    fun release() {
        disposables.clear()
        progress = null
    }

    override fun onCleared() = release()
}
