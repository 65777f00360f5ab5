/*
 * Two request states drive the page, each a LiveData of ReqStatusBean. refresh() moves the
 * playlist state from LOADING to SUCCESS with the list, or to FAIL; addSong() moves the song state
 * the same way while posting a remove for the item. A failure comes either from the launch's error
 * branch, carrying only its message, or from an answer with a nonzero dm_error, carrying that code
 * and error_msg. The remove reuses HeartbeatMyPlaylistViewModel's SongReq and SongRsp, so both
 * view models send one request shape.
 */
package com.lorrenia.ktvlib.heartchorus.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.gson.annotations.SerializedName
import com.lorrenia.ktvlib.heartchorus.bean.rsp.HeartbeatChorusUserSongListRsp
import com.lorrenia.quasato.core.mvvm.base.BaseRepository
import com.lorrenia.quasato.core.mvvm.base.BaseViewModel
import com.lorrenia.quasato.core.mvvm.http.BaseRequest
import com.lorrenia.quasato.core.mvvm.http.BaseResponse
import com.lorrenia.quasato.general.bean.SongBean
import com.lorrenia.quasato.online.bean.ReqState
import com.lorrenia.quasato.online.bean.ReqStatusBean
import http.HttpMethod

/**
 * The heartbeat chorus playlist page's requests: the user's playlist (`.../heartbeat-chorus/user-songs`, a path no
 * file names: its data is HeartbeatChorusUserSongListRsp), and a song's row action, which takes it out
 * (`.../user-songs/remove`; its success carries the song's id). Skip chooses no song and asks nothing.
 */
class HeartbeatSongAddViewModel : BaseViewModel() {
    private val song = MutableLiveData<ReqStatusBean>()
    private val playlist = MutableLiveData<ReqStatusBean>()

    fun songStatus(): LiveData<ReqStatusBean> = song

    fun playlistStatus(): LiveData<ReqStatusBean> = playlist

    fun refresh() {
        playlist.value = ReqStatusBean(ReqState.LOADING)
        // A dm_error of 0 is success, and a missing data still gives SUCCESS with an empty
        // HeartbeatChorusUserSongListRsp, so a success here never carries null data.
        launch(ListRepository(), error = { playlist.value = ReqStatusBean(ReqState.FAIL, message = it.second) }, success = {
            playlist.value = if (it.dmError == 0) ReqStatusBean(ReqState.SUCCESS, data = it.data ?: HeartbeatChorusUserSongListRsp())
            else ReqStatusBean(ReqState.FAIL, it.dmError, message = it.errorMsg)
        })
    }

    fun skip() {
        // No request is sent: the state goes straight to SUCCESS with no data, unlike addSong,
        // whose success carries the song's id.
        song.value = ReqStatusBean(ReqState.SUCCESS)
    }

    fun addSong(item: SongBean) {
        song.value = ReqStatusBean(ReqState.LOADING)
        launch(RemoveRepository(item.id), error = { song.value = ReqStatusBean(ReqState.FAIL, message = it.second) }, success = {
            song.value = if (it.dmError == 0) ReqStatusBean(ReqState.SUCCESS, data = item.id.orEmpty())
            else ReqStatusBean(ReqState.FAIL, it.dmError, message = it.errorMsg)
        })
    }

    private class ListRepository : BaseRepository<ListRsp> {
        override val req: BaseRequest = ListReq()
        override val rspClass: Class<ListRsp> = ListRsp::class.java
    }

    /**
     * Borrows the playlist view model's request and response, so the remove's path and dm_error
     * reading match that model's add and remove.
     */
    private class RemoveRepository(songId: String?) : BaseRepository<HeartbeatMyPlaylistViewModel.SongRsp> {
        override val req: BaseRequest = HeartbeatMyPlaylistViewModel.SongReq("remove", songId)
        override val rspClass: Class<HeartbeatMyPlaylistViewModel.SongRsp> = HeartbeatMyPlaylistViewModel.SongRsp::class.java
    }

    private class ListReq : BaseRequest() {
        override fun api(): String = "/api/v17/android/{flavor}/{language}/phone/{density}/heartbeat-chorus/user-songs"

        override fun requestMode(): HttpMethod = HttpMethod.GET
    }

    /**
     * Reads dm_error and error_msg itself; refresh treats any nonzero dm_error as a failure.
     */
    private class ListRsp : BaseResponse() {
        @SerializedName("dm_error")
        var dmError: Int = 0

        @SerializedName("error_msg")
        var errorMsg: String? = null

        @SerializedName("data")
        var data: HeartbeatChorusUserSongListRsp? = null
    }
}
