/*
 * Pages through a recommended song list: setUrl gives the first address, and each successful
 * response may carry a callback URL for the next page. loadData(true) requests the set URL and
 * replaces the list, while loadData(false) requests the stored callback and appends to it. Every
 * state update hands over the same accumulated songs list.
 */
package com.lorrenia.ktvlib.chorus.viewmodel

import com.lorrenia.ktvlib.base.fragment.PageViewModel
import com.lorrenia.quasato.core.mvvm.base.launch
import com.lorrenia.quasato.core.toolkit.StringUtils
import com.lorrenia.quasato.online.bean.ReqState
import com.lorrenia.quasato.sing.bean.SongBean

class ChorusRoomSongListViewModel : PageViewModel() {

    private var url: String? = null
    private var callback: String? = null

    private val tag = "ChorusRoomSongListViewModel"

    /**
     * Shared with observers through every updateState call; it is cleared only on a successful
     * refresh, so failed loads keep the items already shown.
     */
    private val songs = ArrayList<SongBean>()

    // the error code depends on whether a follow-up callback URL is present
    private fun resolveErrorCode() = if (StringUtils.isEmpty(callback)) {
        -1006
    } else {
        -1005
    }

    fun setUrl(dst: String?) {
        url = dst
    }

    private fun loadDataWithUrl(url: String?, refresh: Boolean) {

        // An empty address on refresh means nothing can be loaded, giving EMPTY; when paging it
        // means no further page, so SUCCESS is reported again with the current songs and -1006.
        if (StringUtils.isEmpty(url)) {
            updateState(if (refresh) ReqState.EMPTY else ReqState.SUCCESS, errorCode = -1006, data = songs)
            return
        }

        updateState(ReqState.LOADING, data = songs)

        launch(
            dataRepository = ObtainRecommendSongListRepository().apply {
                req.apiPath = url!!
            },
            doFailed = {
                updateState(state = ReqState.FAIL, errorMsg = it.k(), data = songs)
            },

            doSuccess = {
                if (it != null && it.songs != null) {
                    // Each successful response replaces the callback, so a page with no callback
                    // ends paging.
                    callback = it.callback
                    it.songs?.let { data ->
                        if (refresh) {
                            // The list is cleared only once new data has arrived, so old items
                            // stay during a reload.
                            songs.clear()
                        }
                        this.songs.addAll(data)
                    }

                    updateState(ReqState.SUCCESS, errorCode = resolveErrorCode(), data = songs)
                } else {
                    // A null response or null song list counts as a failure and leaves the
                    // callback unchanged.
                    updateState(ReqState.FAIL, data = songs)
                }

            },
        )
    }

    // a refresh starts again from the set URL, otherwise loading continues from the callback URL
    override fun loadData(refresh: Boolean) {
        if (refresh) {
            loadDataWithUrl(url, refresh)
        } else {
            loadDataWithUrl(callback, false)
        }
    }

}
