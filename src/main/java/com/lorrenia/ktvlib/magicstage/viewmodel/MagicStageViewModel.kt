/*
 * Keeps a room's magic-stage song queue in LiveData. fetchSongList loads the list through
 * AppHolder and posts SUCCESS with the songs or EMPTY, together with the number of waiting songs;
 * on error it posts FAIL. topSong and deleteSong send a request keyed by singId and reload the
 * list in their success callback. A sync message reloads the list only when it is flagged
 * needUpdateSongList. countUserSongs, hasUserSong and isChorusLimitReached read whatever list
 * value was last delivered.
 */
package com.lorrenia.ktvlib.magicstage.viewmodel

import android.os.Message
import androidx.lifecycle.MutableLiveData
import app.AppHolder
import com.lorrenia.ktvlib.base.viewmodel.BaseRoomViewModel
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.online.bean.ReqState
import com.lorrenia.quasato.online.bean.RequestStatusBean
import com.lorrenia.quasato.online.smgateway.bean.Song
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import com.lorrenia.quasato.online.smgateway.bean.incrsync.IncrSyncRoomMagicStageSong
import com.lorrenia.quasato.online.smgateway.bean.magicstage.request.MagicStageSongOperateReq
import com.lorrenia.quasato.online.utils.NotifyUtils
import com.lorrenia.quasato.onlinelib.R
import fz.RxSchedulers

/**
 * 歌单ViewModel.
 */
class MagicStageViewModel : BaseRoomViewModel() {

    /** 歌曲信息 */
    val requestStatusLiveData = MutableLiveData<RequestStatusBean<List<Song>>>()

    /** 等待歌曲数量(不包含当前歌曲) */
    val songCountLiveData = MutableLiveData<Int>()

    /**
     * 获取歌曲列表
     */
    private fun fetchSongList() {
        AppHolder.getMagicStageSongList()
            .compose(RxSchedulers.applySchedulers())
            .subscribe(ResultObserver({
                // A null list and an empty list both take the EMPTY branch.
                if (!it?.songList.isNullOrEmpty()) {
                    requestStatusLiveData.postValue(RequestStatusBean(ReqState.SUCCESS, data = it?.songList))
                    // The first song is the current one, so 4 songs give 3 waiting and 1 song
                    // gives 0.
                    val skip = it?.songList?.size ?: 0
                    if (skip > 1) {
                        songCountLiveData.postValue(skip - 1)
                    } else {
                        songCountLiveData.postValue(0)
                    }
                } else {
                    requestStatusLiveData.postValue(RequestStatusBean(ReqState.EMPTY))
                    songCountLiveData.postValue(0)
                }
            }, {
                // songCountLiveData is not posted on failure and keeps its previous count.
                requestStatusLiveData.postValue(RequestStatusBean(ReqState.FAIL, message = ResourceUtils.getString(R.string.q1)))
            }))
    }

    fun topSong(item: Song) {
        AppHolder.topMagicStageSong(MagicStageSongOperateReq().apply {
            // Only the song's singId is sent. The list is reloaded only through the success lambda
            // passed to ResultObserver.
            singId = item.singId
        }).compose(RxSchedulers.applySchedulers()).subscribe(ResultObserver({
            ToastUtils.showShort(it?.msg)
            fetchSongList()
        }))
    }

    fun deleteSong(item: Song) {
        AppHolder.deleteMagicStageSong(MagicStageSongOperateReq().apply {
            singId = item.singId
        }).compose(RxSchedulers.applySchedulers()).subscribe(ResultObserver({
            ToastUtils.showShort(it?.msg)
            fetchSongList()
        }))
    }

    fun handleMessage(msg: Message) {
        when (msg.what) {
            // Only code 700238 is handled, and any other message code is ignored.
            700238 -> handleSongSyncMessage(msg.obj)
        }
    }

    private fun handleSongSyncMessage(obj: Any?) {
        if (obj is IncrSyncRoomMagicStageSong && obj.needUpdateSongList) {
            fetchSongList()
        }
    }

    fun countUserSongs(userInfo: UserInfo): Int {
        var count = 0

        // postValue is applied later on the main thread, so this can lag behind a fetch. Before
        // the first delivery it returns 0.
        val request = requestStatusLiveData.value ?: return 0
        request.data?.forEach {
            // A song with addUid 0 is never counted, even when the user's uid is also 0.
            if (it.addUid == userInfo.uid && it.addUid != 0L) {
                count++
            }
        }
        return count
    }

    fun hasUserSong(userInfo: UserInfo): Boolean {
        if (userInfo.uid == 0L) return false

        val request = requestStatusLiveData.value ?: return false
        request.data?.forEach {
            if (it.addUid == userInfo.uid) return true
        }
        return false
    }

    fun isChorusLimitReached(): Boolean {
        // A missing extra or a limit of 0 or below falls back to 3, while a limit of 5 stays 5.
        val limit = AppHolder.getRoomManager().getRoomExtra()?.chorusSongNumberLimit ?: 3
        val limitFixed = if (limit > 0) limit else 3

        val userInfo = NotifyUtils.getCurrentUser()
        // With a limit of 3, a user who already has 3 songs counts as having reached it.
        return countUserSongs(userInfo) >= limitFixed
    }

    fun refreshSongs() {
        // If both posts land before the main thread runs, LiveData delivers only the later value.
        requestStatusLiveData.postValue(RequestStatusBean(ReqState.LOADING))
        fetchSongList()
    }

    companion object
}
