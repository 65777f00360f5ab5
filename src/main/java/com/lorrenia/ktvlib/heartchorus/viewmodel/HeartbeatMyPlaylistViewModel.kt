package com.lorrenia.ktvlib.heartchorus.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.gson.annotations.SerializedName
import com.lorrenia.quasato.core.mvvm.base.BaseRepository
import com.lorrenia.quasato.core.mvvm.base.BaseViewModel
import com.lorrenia.quasato.core.mvvm.http.BaseRequest
import com.lorrenia.quasato.core.mvvm.http.BaseResponse
import com.lorrenia.quasato.general.bean.SongBean
import com.lorrenia.quasato.online.bean.ReqState
import com.lorrenia.quasato.online.bean.ReqStatusBean
import http.HttpMethod

/**
 * The user's heartbeat chorus playlist, shared by the playlist sheet (HeartbeatMyPlaylistWrapFragment) and its
 * pages: the list as the playlist page loaded it, less the songs taken out, plus the recommended songs added
 * (`.../heartbeat-chorus/user-songs/add`, a path no file names, beside the settings'), whose request is [reqStatus];
 * a category's list page (HeartbeatMyPlaylistDisplayFragment) adds or takes out its songs ([updatePlaylist]).
 */
class HeartbeatMyPlaylistViewModel : BaseViewModel() {
    private val songs = MutableLiveData<List<SongBean>>()
    private val status = MutableLiveData<ReqStatusBean>()
    private val songAction = MutableLiveData<ReqStatusBean>()

    val songList: LiveData<List<SongBean>> = songs
    val reqStatus: LiveData<ReqStatusBean> = status

    fun songList(): LiveData<List<SongBean>> = songs

    fun setSongs(list: List<SongBean>?) {
        songs.value = list.orEmpty()
    }

    fun removeSong(song: SongBean?) {
        songs.value = songs.value.orEmpty().filter { it !== song }
    }

    fun addSong(song: SongBean) {
        status.value = ReqStatusBean(ReqState.LOADING)
        launch(AddRepository(song.id), error = { status.value = ReqStatusBean(ReqState.FAIL, message = it.second) }, success = {
            if (it.dmError != 0) {
                status.value = ReqStatusBean(ReqState.FAIL, it.dmError, message = it.errorMsg)
                return@launch
            }
            songs.value = songs.value.orEmpty() + song
            status.value = ReqStatusBean(ReqState.SUCCESS)
        })
    }

    /** A song's add ([add]) to or removal from the playlist: its outcome, with the song as data and code 1 once added. */
    fun songActionLiveData(): LiveData<ReqStatusBean> = songAction

    fun updatePlaylist(song: SongBean, add: Boolean, category: String?) {
        launch(AddRepository(song.id, if (add) "add" else "remove"), error = { songAction.value = ReqStatusBean(ReqState.FAIL, message = it.second) }, success = {
            if (it.dmError != 0) {
                songAction.value = ReqStatusBean(ReqState.FAIL, it.dmError, message = it.errorMsg)
                return@launch
            }
            songs.value = if (add) songs.value.orEmpty() + song else songs.value.orEmpty().filter { s -> s.id != song.id }
            songAction.value = ReqStatusBean(ReqState.SUCCESS, if (add) 1 else 0, data = song)
        })
    }

    private class AddRepository(songId: String?, action: String = "add") : BaseRepository<SongRsp> {
        override val req: BaseRequest = SongReq(action, songId)
        override val rspClass: Class<SongRsp> = SongRsp::class.java
    }

    /** A change to the user's playlist ([action]: add, remove) of one song. */
    class SongReq(action: String, @SerializedName("song_id") val songId: String?) : BaseRequest() {
        @Transient
        private val path = "/api/v17/android/{flavor}/{language}/phone/{density}/heartbeat-chorus/user-songs/$action"

        override fun api(): String = path

        override fun requestMode(): HttpMethod = HttpMethod.POST
    }

    class SongRsp : BaseResponse() {
        @SerializedName("dm_error")
        var dmError: Int = 0

        @SerializedName("error_msg")
        var errorMsg: String? = null
    }
}
