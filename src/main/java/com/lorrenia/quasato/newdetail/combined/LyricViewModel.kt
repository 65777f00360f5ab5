/*
 * Downloads a song's lyric through LyricDownloader and publishes the resulting LyricInfo on
 * lyricLiveData; pending requests are cancelled when the view model is cleared.
 */
package com.lorrenia.quasato.newdetail.combined

import androidx.lifecycle.MutableLiveData
import com.lorrenia.quasato.core.mvvm.base.BaseViewModel
import com.lorrenia.quasato.general.bean.SongBean
import com.lorrenia.quasato.player.template.download.LyricDownloader
import com.lorrenia.quasato.general.recorder.performance.LyricInfo

class LyricViewModel : BaseViewModel() {
    private val lyricDownloader = LyricDownloader()

    val progressLiveData = MutableLiveData<Int>(0)
    val lyricLiveData = MutableLiveData<LyricInfo>()

    override fun onCleared() {
        lyricDownloader.cancelRequests()
        super.onCleared()
    }

    fun loadLyric(song: SongBean) {
        // A null lyric URL or id is passed on as an empty string rather than skipped.
        lyricDownloader.fetchLyric(song.lyric_url.orEmpty(), song.id.orEmpty(), object : LyricDownloader.LyricDownloadListener {
            override fun onLyricDownload(info: LyricInfo) {
                // postValue is used because it may be called from any thread, so the listener need
                // not run on the main thread.
                lyricLiveData.postValue(info)
            }

            override fun onLyricDownloadFailed(code: Int, msg: String) {

            }
        })
    }
}
