package lyric

import com.lorrenia.live.model.response.BaseResponse
import com.lorrenia.quasato.core.toolkit.App
import com.lorrenia.quasato.detail.SongModel
import com.lorrenia.quasato.player.template.download.LyricDownloader
import com.google.gson.annotations.SerializedName
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import network.ServiceBuilder
import retrofit2.http.GET
import retrofit2.http.Path

/**
 * Loads a live room's song lyric by the song's id: the song's lyric link from the server (a path
 * no file names), then the lyric file through [LyricDownloader]. One song at a time: a new
 * download or [cancel] drops the one before.
 */
class LyricLoader {
    interface SongApi {
        @GET("/api/v17/android/{flavor}/{language}/phone/{density}/songs/{song_id}")
        fun getSong(@Path("song_id") songId: String): Observable<SongResponse>
    }

    class SongResponse : BaseResponse() {
        @SerializedName("data")
        var data: SongModel? = null
    }

    private val downloader = LyricDownloader()
    private var songId: String? = null
    private var request: Disposable? = null

    /** The loader is loading (or has just loaded) [songId]'s lyric. */
    fun isCurrentSong(songId: String): Boolean = songId.isNotEmpty() && songId == this.songId

    fun download(songId: String, listener: LyricDownloader.LyricDownloadListener) {
        cancel()
        this.songId = songId
        request = api.getSong(songId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                downloader.fetchLyric(response.data?.lyricUrl.orEmpty(), songId, listener)
            }, { error ->
                listener.onLyricDownloadFailed(4, error.message ?: "song request failed, songId:$songId")
            })
    }

    fun cancel() {
        request?.dispose()
        request = null
        downloader.cancelRequests()
        songId = null
    }

    companion object {
        private val api: SongApi by lazy { ServiceBuilder.Builder(App).create(SongApi::class.java) }
    }
}
