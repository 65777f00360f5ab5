package com.lorrenia.quasato.trend.mixfeed.viewmodel

import androidx.lifecycle.ViewModel
import com.lorrenia.quasato.general.bean.SongBean
import com.lorrenia.quasato.player.template.download.LyricDownloader
import com.lorrenia.quasato.shared.models.bean.LyricInfo

/**
 * The mix feed page's store of its cards' lyrics, shared by the cards of one feed page: a song's lyric is
 * downloaded once and kept by song id for every card that plays it.
 */
class FeedViewModel : ViewModel() {
    private val lyrics = HashMap<String, LyricInfo>()
    private val waiting = HashMap<String, MutableList<(LyricInfo) -> Unit>>()
    private val downloaders = ArrayList<LyricDownloader>()

    /** Hands [onLoaded] the lyric of [song]: at once when kept, else once downloaded (nothing on failure). */
    fun loadLyric(song: SongBean, onLoaded: (LyricInfo) -> Unit) {
        val songId = song.id ?: return
        val url = song.lyric_url?.takeIf { it.isNotEmpty() } ?: return
        lyrics[songId]?.let { return onLoaded(it) }
        val queue = waiting[songId]
        if (queue != null) {
            queue.add(onLoaded)
            return
        }
        waiting[songId] = mutableListOf(onLoaded)
        val downloader = LyricDownloader()
        downloaders.add(downloader)
        downloader.fetchLyric(url, songId, object : LyricDownloader.LyricDownloadListener {
            override fun onLyricDownload(info: LyricInfo) {
                lyrics[songId] = info
                waiting.remove(songId)?.forEach { it(info) }
            }

            override fun onLyricDownloadFailed(code: Int, msg: String) {
                waiting.remove(songId)
            }
        })
    }

    override fun onCleared() {
        downloaders.forEach { it.cancelRequests() }
        downloaders.clear()
        waiting.clear()
    }
}
