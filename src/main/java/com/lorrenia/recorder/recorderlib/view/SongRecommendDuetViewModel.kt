package com.lorrenia.recorder.recorderlib.view

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.lorrenia.quasato.core.mvvm.base.BaseRepository
import com.lorrenia.quasato.core.mvvm.base.BaseViewModel
import com.lorrenia.quasato.core.mvvm.http.BaseRequest
import com.lorrenia.quasato.core.toolkit.App
import com.lorrenia.quasato.core.toolkit.Gsons
import com.lorrenia.quasato.general.bean.Recordings
import com.lorrenia.quasato.player.MediaEntity
import com.lorrenia.quasato.player.MediaPlayer
import com.lorrenia.quasato.player.MediaPlayerCore
import com.lorrenia.quasato.shared.models.bean.LyricInfo
import com.lorrenia.quasato.utils.LoginUtils
import com.lorrenia.recorder.recorderlib.view.component.SongRecommendDuetComponent
import com.quasato.app.model.GetUserSongResponse
import http.HttpMethod
import java.io.File
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The recommended duets of a song (SongRecommendDuetRepo, paged by the answer's callback), the song's lyric for the
 * rows' preview, and one player for the row being listened to. [invites] and [inviteResult] carry whether the answer
 * is the first page's (the page reports only that one).
 */
class SongRecommendDuetViewModel : BaseViewModel() {

    val invites = MutableLiveData<Pair<Boolean, List<Any>>>()
    val loading = MutableLiveData<Boolean>()
    val inviteResult = MutableLiveData<Pair<Boolean, String>>()
    val lyric = MutableLiveData<LyricInfo>()

    private var songId = ""
    private var nextPage: String? = null
    private var paging = false
    private val models = ArrayList<Any>()

    private var player: MediaPlayerCore? = null
    private var playing: Recordings? = null
    private var playerView: DuetPlayerView? = null

    fun loadSongId(songId: String) {
        this.songId = songId
        loading.value = true
        load(null)
        loadLyric()
    }

    /** The next page, when the last answer named one and none is on its way. */
    fun loadMore() {
        val next = nextPage
        if (next.isNullOrEmpty() || paging) return
        load(next)
    }

    private fun load(callback: String?) {
        val first = callback == null
        paging = true
        launch(SongRecommendDuetRepo(songId, callback),
            complete = {
                paging = false
                if (first) loading.value = false
            },
            error = { inviteResult.value = Pair(first, it.second) },
            success = { result ->
                nextPage = result.callback
                result.recordingList.orEmpty().mapTo(models) { SongRecommendDuetComponent.DuetModel(it.recording?.id, it) }
                invites.value = Pair(first, ArrayList(models))
            })
    }

    /** The song's lyric file (its link from songs/<id>/addition), kept in the lyric folder; none when it can't be had. */
    private fun loadLyric() {
        val song = object : BaseRepository<GetUserSongResponse> {
            override val req: BaseRequest = object : BaseRequest() {
                override fun api() = "/api/v17/android/{flavor}/{language}/phone/{density}/songs/$songId/addition"

                override fun requestMode() = HttpMethod.GET
            }
            override val rspClass = GetUserSongResponse::class.java
        }
        viewModelScope.launch {
            val info = try {
                val answer = Gsons.gson.fromJson(song.execute(song.req), song.rspClass)
                withContext(Dispatchers.IO) {
                    val link = answer?.lyrics ?: return@withContext null
                    val name = LoginUtils.getFileNameFromUrl(link) ?: return@withContext null
                    val file = File(LoginUtils.getLyricDirPath(App.INSTANCE), name)
                    if (!file.isFile) {
                        file.parentFile?.mkdirs()
                        URL(link).openStream().use { input -> file.outputStream().use { input.copyTo(it) } }
                    }
                    LyricInfo.fromFile(file.absolutePath)
                }
            } catch (e: Exception) {
                null
            }
            info?.let { lyric.value = it }
        }
    }

    /** The page turned to [bean]: what played stops, and [bean] plays in its row when the row is laid out. */
    fun onCurrentItemChanged(bean: Recordings?, holder: SongRecommendDuetComponent.ViewHolder?) {
        if (playing !== bean) stop()
        if (bean != null && holder != null) playRecording(bean, holder)
    }

    /** Plays [bean]'s recording, told to [view]; a second tap on the one playing pauses it. */
    fun playRecording(bean: Recordings, view: DuetPlayerView) {
        val url = bean.recording?.media_url
        if (url.isNullOrEmpty()) return
        val player = player ?: MediaPlayerCore(App.INSTANCE).also { created ->
            created.addMediaStateListener(object : MediaPlayer.MediaStateListener {
                override fun onStateChanged(mp: MediaPlayer, state: Int) {
                    playerView?.onStateChanged(state)
                }
            })
            created.addProgressListener(object : MediaPlayer.ProgressListener {
                override fun onProgress(mp: MediaPlayer, position: Long, duration: Long) {
                    playerView?.onProgress(position, duration)
                }
            })
            player = created
        }
        if (playing === bean && playerView === view) {
            if (player.state == STATE_PLAYING) player.pause() else player.resume()
            return
        }
        stop()
        playing = bean
        playerView = view
        player.setDataSource(MediaEntity(url), true, true)
    }

    fun stop() {
        player?.stop()
        playerView?.onStateChanged(STATE_IDLE)
        playerView = null
        playing = null
    }

    override fun onCleared() {
        super.onCleared()
        stop()
        player?.release()
    }

    private companion object {
        const val STATE_IDLE = 0
        const val STATE_PLAYING = 21
    }
}
