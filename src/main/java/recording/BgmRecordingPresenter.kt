package recording

import android.media.MediaPlayer
import com.lorrenia.quasato.general.base.PageDataSource
import com.lorrenia.quasato.general.base.PagePresenter
import com.quasato.lorrenia.capturelib.talrivia.component.BgmComponent.BgmItem

/**
 * Loads the capture module's music list a page at a time and previews one row's music at a time,
 * from the row's start: the row is told when its music loads, plays and stops.
 */
open class BgmRecordingPresenter(dataSource: PageDataSource<Any>) : PagePresenter<Any, BgmRecordingView>(dataSource, { it }) {
    private var player: MediaPlayer? = null
    private var playing: BgmItem? = null

    fun startPlaying(item: BgmItem?) {
        stopPlaying()
        val url = item?.bgmUrl ?: return
        playing = item
        getMvpView()?.updatePlaying(item)
        player = MediaPlayer().apply {
            setOnPreparedListener {
                it.seekTo(item.soundStartTime)
                it.start()
                getMvpView()?.refreshSelection(item)
            }
            setOnCompletionListener { stopPlaying() }
            setOnErrorListener { _, _, _ -> stopPlaying(); true }
            setDataSource(url)
            prepareAsync()
        }
    }

    fun stopPlaying() {
        player?.release()
        player = null
        val item = playing ?: return
        playing = null
        getMvpView()?.onItemDeselect(item)
    }
}
