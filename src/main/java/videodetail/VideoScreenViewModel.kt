package videodetail

import android.graphics.SurfaceTexture
import android.view.Surface
import androidx.lifecycle.ViewModel
import app.player.core.AudioPlayerManager
import com.lorrenia.quasato.general.bean.tweet.TweetBean
import com.lorrenia.quasato.player.template.download.LyricDownloader
import com.lorrenia.quasato.shared.models.bean.LyricInfo
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit

/**
 * The video detail screen's state: the surface the shared player draws on, the tweet shown, its
 * lyric, and the play position, read from the player on the main thread every 200 ms.
 */
class VideoScreenViewModel : ViewModel() {

    /** The player's position; the lyric follows the video from the tweet's lyric start. */
    class Progress(val position: Long, val lyricPosition: Long)

    private var surface: Surface? = null
    private var tweet: TweetBean? = null
    private val lyric = BehaviorSubject.create<LyricInfo>()
    private val lyricDownloader = LyricDownloader()
    private val infoRefresh = PublishSubject.create<TweetBean>()
    private val progress = Observable.interval(200L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
        .map {
            val position = AudioPlayerManager.getPlayer().getProgress()
            Progress(position, position + (tweet?.bgm?.lyricStart ?: 0L))
        }
        .share()

    fun setSurface(texture: SurfaceTexture) {
        releaseSurface()
        surface = Surface(texture).also { AudioPlayerManager.getPlayer().setSurface(it) }
    }

    fun releaseSurface() {
        surface?.release()
        surface = null
    }

    fun setTweet(tweet: TweetBean) {
        this.tweet = tweet
        loadLyric(tweet)
    }

    /** The lyric of the tweet's song, read from the lyric folder or downloaded; a tweet without one shows none. */
    private fun loadLyric(tweet: TweetBean) {
        val song = tweet.bgm?.songBean ?: return
        val url = song.lyric_url ?: return
        lyricDownloader.cancelRequests()
        lyricDownloader.fetchLyric(url, song.id ?: "", object : LyricDownloader.LyricDownloadListener {
            override fun onLyricDownload(lyric: LyricInfo) {
                this@VideoScreenViewModel.lyric.onNext(lyric)
            }

            override fun onLyricDownloadFailed(errno: Int, message: String) {
            }
        })
    }

    /** A newly prepared tweet refreshes the screen's info views. */
    fun prepareTweet(tweet: TweetBean) {
        this.tweet = tweet
        infoRefresh.onNext(tweet)
    }

    /** The lyric of the tweet shown, loaded when the tweet is set. */
    fun lyricObservable(): Observable<LyricInfo> = lyric

    fun infoRefreshObservable(): Observable<TweetBean> = infoRefresh

    fun progressObservable(): Observable<Progress> = progress

    override fun onCleared() {
        lyricDownloader.cancelRequests()
        releaseSurface()
    }
}
