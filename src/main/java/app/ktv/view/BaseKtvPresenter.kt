/*
 * Declares the operations a room's multi-player playlist page asks of its presenter: adding,
 * playing, moving and deleting songs, the play mode and volume, refreshing the playlist, updating
 * roles, the manage-privilege check, and handling messages. Subclasses implement each one, and
 * getViewClass ties the presenter to KtvPlayerView.
 */
package app.ktv.view

import android.os.Message
import com.lorrenia.quasato.core.mvp.BasePresenter
import com.lorrenia.quasato.general.bean.SongList
import com.lorrenia.quasato.ktv.bean.RoomRelationBean
import com.lorrenia.quasato.online.smgateway.bean.MultiPlayerSongInfo

/** The presenter of a room's multi-player playlist page ([KtvPlayerView]): what the page asks of it. */
abstract class BaseKtvPresenter : BasePresenter<KtvPlayerView>() {

    override fun getViewClass(): Class<*> = KtvPlayerView::class.java

    abstract fun addSong(songBean: SongList.Song)
    abstract fun setMode(mode: Int)
    abstract fun setVolume(value: Int)
    abstract fun deleteAll()
    abstract fun deleteSong(info: MultiPlayerSongInfo)
    abstract fun handleMessage(msg: Message)
    abstract fun hasManagePrivilege(): Boolean
    abstract fun refreshPlaylist()
    abstract fun updateRoles(bean: RoomRelationBean)
    abstract fun playSong(bean: MultiPlayerSongInfo)
    abstract fun playNext()
    abstract fun playSongNow(bean: MultiPlayerSongInfo)
    abstract fun moveSongToTop(bean: MultiPlayerSongInfo)
}
