/*
 * Lists the calls a playlist presenter makes on its page: the loading, error and empty states, the
 * loaded list, each song operation's result, editing, the play-pause button, volume and mode.
 * hasSongs and isManager let the presenter ask the page.
 */
package app.ktv.view

import com.lorrenia.ktvlib.feature.mutliplayer.bean.rsp.KTVMultiPlayerGetListRes
import com.lorrenia.quasato.core.mvp.MvpView
import com.lorrenia.quasato.online.smgateway.bean.MultiPlayerSongInfo

/** A room's multi-player playlist page, as its presenter ([BaseKtvPresenter]) drives it. */
interface KtvPlayerView : MvpView {
    fun hasSongs(): Boolean
    fun isManager(): Boolean
    fun showLoading()
    fun showError(msg: String)
    fun showEmptyState()
    fun removeSong(opSong: MultiPlayerSongInfo): Boolean
    fun onListLoaded(res: KTVMultiPlayerGetListRes)
    fun onSongOperation(opSong: MultiPlayerSongInfo, status: Int)
    fun setEditable(isCanAddSong: Boolean)
    fun updatePlayPauseButtonVisibility(isPlaying: Boolean)
    fun setVolumeProgress(volumePercent: Int)
    fun onModeChanged(mode: Int)
}
