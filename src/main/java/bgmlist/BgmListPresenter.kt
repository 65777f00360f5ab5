package bgmlist

import android.media.MediaPlayer
import android.os.SystemClock
import app.bgm.song.BgmSongAdapter.BgmSongModel
import com.lorrenia.quasato.general.base.PageDataSource
import com.lorrenia.quasato.general.base.PagePresenter

/**
 * Loads a music list a page at a time and previews one row's music at a time: the row is told when
 * its music loads, starts (with how long it took) and stops.
 */
open class BgmListPresenter(dataSource: PageDataSource<Any>) : PagePresenter<Any, BgmListView>(dataSource, { it }) {
    private var player: MediaPlayer? = null
    private var playing: BgmSongModel? = null

    /** Whether a load can start now. */
    open fun canLoad(): Boolean = true

    fun startPlay(item: BgmSongModel?) {
        stopPlay()
        val url = item?.songUrl ?: return
        playing = item
        getMvpView()?.onItemLoading(item)
        val asked = SystemClock.elapsedRealtime()
        player = MediaPlayer().apply {
            setOnPreparedListener {
                it.seekTo(item.startTimeMs)
                it.start()
                getMvpView()?.onItemPlayStart(item, SystemClock.elapsedRealtime() - asked)
                getMvpView()?.onItemPlaying(item)
            }
            setOnCompletionListener { stopPlay() }
            setOnErrorListener { _, _, _ -> stopPlay(); true }
            setDataSource(url)
            prepareAsync()
        }
    }

    fun stopPlay() {
        player?.release()
        player = null
        val item = playing ?: return
        playing = null
        getMvpView()?.onItemStopped(item)
    }
}
