/*
 * Loads a paged song list from URLs and publishes it with a request state. A refresh starts from
 * the URL given to setRefreshPageUrl, and each later page uses the callback URL from the previous
 * response. Every song is wrapped in a SongActionModel whose actionStatus is 1 if its id is in the
 * chorus manager's local profile list, otherwise 2. Each state update carries the same accumulated
 * items list, and updateSongState changes statuses in place and republishes them.
 */
package com.lorrenia.ktvlib.heartchorus.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.lorrenia.ktvlib.base.fragment.PageViewModel
import com.lorrenia.ktvlib.heartchorus.component.HeartbeatChorusSongActionComponent
import com.lorrenia.quasato.core.mvvm.base.BaseRepository
import com.lorrenia.quasato.core.mvvm.http.BaseRequest
import com.lorrenia.quasato.core.mvvm.http.BaseResponse
import com.lorrenia.quasato.core.toolkit.NumberFormatUtils
import com.lorrenia.quasato.general.bean.SongBean
import com.lorrenia.quasato.online.bean.ReqState
import com.lorrenia.quasato.online.bean.ReqStatusBean
import fw.HeartbeatChorusManager
import he.a_2
import he.c_2

class HeartBeatChorusMyPlaylistDisplayViewModel : PageViewModel() {

    private val TAG = "HeartBeatChorusMyPlaylistDisplayViewModel"
    private val items = mutableListOf<Any>()

    private val mutableReqStatus = MutableLiveData<ReqStatusBean>()
    val reqStatus: LiveData<ReqStatusBean> = mutableReqStatus

    private var nextPageUrl: String? = null
    private var refreshPageUrl: String? = null

    /**
     * Returns -1006 when no next-page URL is stored and -1005 otherwise, so the code depends only
     * on nextPageUrl.
     */
    private fun getEmptyStateCode(): Int {
        return if (NumberFormatUtils.isEmpty(nextPageUrl)) {
            -1006
        } else {
            -1005
        }
    }

    /**
     * A missing config or a missing list gives false, so the song gets status 2.
     */
    private fun containsSong(song: SongBean): Boolean {
        return HeartbeatChorusManager.getConfig()?.localProfileList?.contains(song.id) ?: false
    }

    /**
     * With an empty URL no request is sent: a refresh reports EMPTY, paging reports SUCCESS, both
     * with -1006 and the items unchanged.
     */
    private fun loadDataWithUrl(url: String?, isRefresh: Boolean) {
        if (NumberFormatUtils.isEmpty(url)) {
            // 没有可加载的地址
            updateState(
                if (isRefresh) ReqState.EMPTY else ReqState.SUCCESS,
                -1006,
                data = items
            )
            return
        }
        updateState(ReqState.LOADING, data = items)
        // Each load builds a new repository whose request path is the whole URL.
        launch(SongListRepositoryOld().apply { req.apiPath = url!! },
            error = {
                updateState(ReqState.FAIL, errorMsg = it.second, data = items)
            },
            success = {
                if (it != null && it.songs != null) {
                    this.nextPageUrl = it.callback
                    // 刷新
                    it.songs?.let { listSongs ->
                        if (isRefresh) {
                            // Only a refresh clears the list; next pages are added after the
                            // existing items.
                            this.items.clear()
                        }
                        this.items.addAll(
                            listSongs.asSequence().map { song -> song to containsSong(song) }.map { pair ->
                                HeartbeatChorusSongActionComponent.SongActionModel(pair.first).apply {
                                    // For example, a song whose id is in localProfileList gets 1;
                                    // any other song gets 2.
                                    actionStatus =
                                        if (pair.second) 1 else 2
                                }
                            }
                        )
                    }
                    updateState(ReqState.SUCCESS, getEmptyStateCode(), data = items)
                } else {
                    // A null response or a null song list reports FAIL, and both nextPageUrl and
                    // the items stay as they were.
                    updateState(ReqState.FAIL, data = items)
                }
            })
    }


    override fun loadData(isRefresh: Boolean) {
        if (isRefresh) {
            loadDataWithUrl(refreshPageUrl, isRefresh)
        } else {
            loadDataWithUrl(nextPageUrl, false)
        }
    }

    fun setRefreshPageUrl(refreshPageUrl: String?) {
        this.refreshPageUrl = refreshPageUrl
    }

    /**
     * Every model with a matching id is changed, and the state is republished as SUCCESS even when
     * nothing matched.
     */
    fun updateSongState(songId: String?, isAdded: Boolean) {
        items.forEach {
            if (it is HeartbeatChorusSongActionComponent.SongActionModel) {
                if (it.song.id == songId) {
                    it.actionStatus =
                        if (isAdded) 1 else 2
                }
            }
        }
        updateState(ReqState.SUCCESS, getEmptyStateCode(), data = items)
    }

    /**
     * The request's endpoint is apiPath, and the response maps song_list and callback.
     */
    class SongListRepositoryOld : BaseRepository<SongListRepositoryOld.Rsp> {
        override val req: Req = Req()
        override val rspClass: Class<Rsp> = Rsp::class.java

        class Req : BaseRequest() {
            @a_2(serialize = false, deserialize = false)
            var apiPath: String = ""

            override fun api(): String = apiPath
        }

        class Rsp : BaseResponse() {
            @JvmField
            @c_2("song_list")
            var songs: List<SongBean>? = null

            //下一页回调地址
            @JvmField
            @c_2("callback")
            var callback: String? = null

        }
    }
}
