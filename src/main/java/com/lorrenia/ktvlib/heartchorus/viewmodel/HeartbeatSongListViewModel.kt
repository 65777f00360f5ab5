package com.lorrenia.ktvlib.heartchorus.viewmodel

import com.lorrenia.ktvlib.base.fragment.PageViewModel
import com.lorrenia.quasato.general.bean.SongBean
import com.lorrenia.quasato.online.bean.ReqState

/**
 * A song tab's list on the heartbeat chorus standby page (no file held it): the songs at the tab's URL, then the
 * next pages at each answer's callback URL (the codes as the chorus room's song list gives them: -1005 more to come, -1006 none).
 */
class HeartbeatSongListViewModel : PageViewModel() {
    private var url: String? = null
    private var callback: String? = null
    private val songs = ArrayList<SongBean>()

    fun loadSongList(url: String?) {
        this.url = url
        loadData(true)
    }

    override fun loadData(refresh: Boolean) {
        val path = if (refresh) url else callback
        if (path.isNullOrEmpty()) {
            updateState(if (refresh) ReqState.EMPTY else ReqState.SUCCESS, -1006, data = songs)
            return
        }
        updateState(ReqState.LOADING, data = songs)
        launch(ObtainRecommendSongListRepository().apply { req.apiPath = path },
            error = { updateState(ReqState.FAIL, errorMsg = it.second, data = songs) },
            success = {
                callback = it.callback
                if (refresh) songs.clear()
                it.songs?.let { list -> songs.addAll(list) }
                updateState(ReqState.SUCCESS, if (callback.isNullOrEmpty()) -1006 else -1005, data = songs)
            })
    }
}
