package viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.core.MelodiApplication
import com.lorrenia.quasato.player.template.download.LyricDownloader
import com.lorrenia.quasato.shared.models.bean.LyricInfo
import io.reactivex.disposables.CompositeDisposable
import playlist.MediaSourceEntity
import playlist.PlayingHelper
import rx.RxSchedulers

/**
 * The player page's song: the item playing, its lyric and whether the user likes it. The page's
 * fragments share it through their activity.
 */
class PlayerViewModel : ViewModel() {

    @JvmField
    val songInfo = MutableLiveData<MediaSourceEntity>()
    @JvmField
    val lyricInfo = MutableLiveData<LyricInfo>()
    val isPraised = MutableLiveData<Boolean>()
    /** Whether the playing song has no lyric to show (none given, or its download failed or held no lines). */
    val emptyLyricData = MutableLiveData<Boolean>()
    /** Where the recording's lyric starts against its audio, in ms (the recording's lyric start offset). */
    var lyricOffset = 0L

    private val lyricDownloader = LyricDownloader()
    private val disposables = CompositeDisposable()

    fun getSongInfo(): MutableLiveData<MediaSourceEntity> = songInfo

    fun lyricData(): MutableLiveData<LyricInfo> = lyricInfo

    fun loadData() = fetchSongData()

    /** Reads the playing item, its like and, when its song has one, downloads its lyric. */
    fun fetchSongData() {
        val media = PlayingHelper.getCurrentMedia() ?: return
        songInfo.value = media
        isPraised.value = media.isLiked
        lyricOffset = media.getRecordings()?.lyricStartOffsetTime ?: 0L
        val song = media.getRecordings()?.song
        val lyricUrl = song?.lyric_url
        if (song == null || lyricUrl.isNullOrEmpty()) {
            emptyLyricData.value = true
            return
        }
        lyricDownloader.fetchLyric(lyricUrl, song.id.orEmpty(), object : LyricDownloader.LyricDownloadListener {
            override fun onLyricDownload(lyric: LyricInfo) {
                lyricInfo.postValue(lyric)
                emptyLyricData.postValue(lyric.lyric.isNullOrEmpty())
            }

            override fun onLyricDownloadFailed(errno: Int, message: String) {
                emptyLyricData.postValue(true)
            }
        })
    }

    /** Turns the like of the playing item over: liked (as [liked] says it is) is taken back, else it is liked. */
    fun setPraised(liked: Boolean) {
        val media = PlayingHelper.getCurrentMedia() ?: return
        val api = MelodiApplication.applicationComponent.apiClient.apiService
        val request = if (liked) api.unlikeWithResponse(media.getRecordingId()) else api.likeWithResponse(media.getRecordingId())
        disposables.add(request.compose(RxSchedulers.applySchedulers()).subscribe({ response ->
            if (response.isSuccessful) {
                media.getRecordings()?.updateLike(!liked)
                isPraised.value = !liked
            }
        }, {}))
    }

    override fun onCleared() {
        lyricDownloader.cancelRequests()
        disposables.clear()
        super.onCleared()
    }
}
