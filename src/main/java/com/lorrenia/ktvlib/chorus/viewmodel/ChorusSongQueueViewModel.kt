/*
 * Holds the room's chorus song queue, loaded through AppHolder, and exposes it together with a
 * song count. refresh marks the list as loading and then loads it. Deleting or moving a song to
 * the top reloads the queue after success, and message 700237 reloads it when the sync payload
 * asks for it. The per-user queries and the limit check work on the data of songListLiveData, so
 * they reflect the last loaded queue.
 */
package com.lorrenia.ktvlib.chorus.viewmodel

import android.os.Message
import androidx.lifecycle.b0_2 as z_2
import app.AppHolder
import com.lorrenia.ktvlib.base.viewmodel.BaseRoomViewModel
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.showShort
import com.lorrenia.quasato.online.bean.ReqState
import com.lorrenia.quasato.online.bean.RequestStatusBean
import com.lorrenia.quasato.online.smgateway.bean.Song
import com.lorrenia.ktvlib.chorus.bean.req.ChorusRoomSongDelReq
import com.lorrenia.ktvlib.chorus.bean.req.ChorusRoomSongTopReq
import com.lorrenia.quasato.online.smgateway.bean.incrsync.IncrSyncRoomChorusSong
import com.lorrenia.quasato.onlinelib.R
import com.lorrenia.quasato.online.utils.NotifyUtils
import scheduler.RxSchedulers

class ChorusSongQueueViewModel : BaseRoomViewModel() {
    companion object {}

    private val songListLiveData = z_2<RequestStatusBean<List<Song>>>()
    /**
     * Holds the queue size minus one, never below zero.
     */
    private val songCountLiveData = z_2<Int>()

    fun getSongListLiveData(): z_2<RequestStatusBean<List<Song>>> = songListLiveData
    fun getSongCountLiveData(): z_2<Int> = songCountLiveData

    fun refresh() {
        songListLiveData.m(RequestStatusBean(ReqState.LOADING))
        loadSongList()
    }

    private fun loadSongList() {
        AppHolder.getChorusSongList().compose(RxSchedulers.applySchedulers()).subscribe(ResultObserver(onSuccess = {
            val songs = it?.songList
            if (songs.isNullOrEmpty().not()) {
                this.songListLiveData.m(RequestStatusBean(ReqState.SUCCESS, data = songs))
                val songCount = songs?.size ?: 0
                // One entry is left out of the count: 4 songs give 3, and a single song gives 0.
                this.songCountLiveData.m(if (songCount > 1) songCount - 1 else 0)
            } else {
                this.songListLiveData.m(RequestStatusBean(ReqState.EMPTY))
                this.songCountLiveData.m(0)
            }
        }, onFailed = {
            this.songListLiveData.m(RequestStatusBean(ReqState.FAIL, msg = ResourceUtils.getString(R.string.q1)))
        }))
    }

    fun deleteSong(item: Song) {
        // Only a success handler is given; on success it shows the server's message and reloads
        // the queue, and topSong follows the same pattern.
        AppHolder.deleteChorusSong(ChorusRoomSongDelReq().also {
            it.singId = item.singId
        }).compose(RxSchedulers.applySchedulers()).subscribe(ResultObserver(onSuccess = {
            showShort(it?.msg)
            loadSongList()
        }))
    }

    fun topSong(item: Song) {
        AppHolder.topChorusSong(ChorusRoomSongTopReq().also {
            it.singId = item.singId
        }).compose(RxSchedulers.applySchedulers()).subscribe(ResultObserver(onSuccess = {
            showShort(it?.msg)
            loadSongList()
        }))
    }

    /**
     * Counts the songs added by this user; a uid of 0 never matches, and no list data gives 0.
     */
    fun countUserSongs(userInfo: com.lorrenia.quasato.online.smgateway.bean.UserInfo): Int = songListLiveData.f()?.data
        ?.count { it.addUid == userInfo.uid && it.addUid != 0L }
        ?: 0

    fun hasUserSong(userInfo: com.lorrenia.quasato.online.smgateway.bean.UserInfo): Boolean {
        val userId = userInfo.uid
        // The zero-uid check comes first, so songs with addUid 0 are never attributed to a user
        // without an id.
        if (userId == 0L) return false

        return songListLiveData.f()?.data
            ?.any { it.addUid == userInfo.uid }
            ?: false
    }

    fun isSongLimitReached(): Boolean {
        val limit =
            (AppHolder.getRoomManager().getRoomExtra()?.chorusSongNumberLimit ?: 3).takeIf { it > 0 }
                ?: 3  // 先取服务器的配置，如果获取不到，默认值为3
        // The limit counts as reached at equality: with 3 own songs and a limit of 3, the result
        // is true.
        return countUserSongs(NotifyUtils.getMyUserInfo()) >= limit
    }

    fun handleMessage(msg: Message) {
        when (msg.what) {
            // incremental sync of the chorus song queue
            700237 -> reloadIfNeedUpdate(msg.obj)
        }
    }

    private fun reloadIfNeedUpdate(data: Any?) {
        // Payloads of any other type are ignored.
        if (data !is IncrSyncRoomChorusSong) return
        if (data.needUpdateSongList) {
            loadSongList()
        }
    }

}
