package viewmodel

import android.view.Surface
import android.view.TextureView
import androidx.lifecycle.ViewModel
import com.lorrenia.quasato.general.bean.SongBean
import com.lorrenia.quasato.general.recorder.performance.LyricInfo
import com.lorrenia.quasato.player.template.download.LyricDownloader
import com.lorrenia.quasato.player.AudioPlayerController
import com.lorrenia.quasato.player.PlayerManager
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import playlist.MediaSourceEntity
import playlist.PlayingHelper
import java.util.concurrent.TimeUnit

/**
 * The recording screen's player state: the media now playing, the playing position (for the seek
 * bar and the lyric), the lyric of the recording, and the video surface the player draws on.
 */
class RecordingViewModel : ViewModel() {
    private val mediaSource = BehaviorSubject.create<MediaSourceEntity>()
    private val lyric = BehaviorSubject.create<LyricInfo>()
    private val position = BehaviorSubject.create<Long>()
    private var progressUpdates: Disposable? = null
    private var surface: Surface? = null
    private val lyricDownloader = LyricDownloader()

    fun getMediaSource(): Observable<MediaSourceEntity> = mediaSource

    fun getLyric(): Observable<LyricInfo> = lyric

    fun getPlayProgress(): Observable<Long> = position

    fun getLyricProgress(): Observable<Long> = position

    /** The media the player holds now, if it holds one. */
    fun loadData() {
        PlayingHelper.getCurrentMedia()?.let { mediaSource.onNext(it) }
    }

    /** The lyric of [song], read from the lyric folder or downloaded; a song without one shows none. */
    fun loadLyric(song: SongBean?) {
        val url = song?.lyric_url ?: return
        lyricDownloader.cancelRequests()
        lyricDownloader.fetchLyric(url, song.id ?: "", object : LyricDownloader.LyricDownloadListener {
            override fun onLyricDownload(lyric: LyricInfo) {
                this@RecordingViewModel.lyric.onNext(lyric)
            }

            override fun onLyricDownloadFailed(errno: Int, message: String) {
            }
        })
    }

    /** Once the player is ready its position is followed. */
    fun onPlayerPrepared() {
        startProgressUpdate()
    }

    /** The playing position, read every half second until stopped. */
    fun startProgressUpdate() {
        if (progressUpdates?.isDisposed == false) return
        progressUpdates = Observable.interval(0L, 500L, TimeUnit.MILLISECONDS)
            .map { AudioPlayerController.getInstance().getCurrentPosition() }
            .subscribe { position.onNext(it) }
    }

    fun stopProgressUpdate() {
        progressUpdates?.dispose()
        progressUpdates = null
    }

    /** The player draws its video on [view] once the view's texture is there. */
    fun attachSurface(view: TextureView) {
        val texture = view.surfaceTexture ?: return
        surface?.release()
        surface = Surface(texture).also { PlayerManager.getPlayer().attachSurface(it) }
    }

    /** The player stops drawing on [view]'s texture. */
    fun detachSurface(view: TextureView) {
        if (surface == null) return
        PlayerManager.getPlayer().setSurface(null)
        surface?.release()
        surface = null
    }

    override fun onCleared() {
        lyricDownloader.cancelRequests()
        stopProgressUpdate()
    }
}
