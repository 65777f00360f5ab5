/*
 * Loads a post by its sm_id or its recording id, then downloads that recording's media and lyric
 * into the cache folder "share_video" for the cut page. The post request and both downloads run in
 * one Rx chain, so a failure at any step reaches the same error branch. Loading, percent progress,
 * the result and the error are all published as LiveData. Work still pending is dropped when the
 * view model is cleared.
 */
package viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.lorrenia.quasato.core.mvvm.ext.ErrorMapper
import com.lorrenia.quasato.core.toolkit.App
import com.lorrenia.quasato.general.bean.tweet.TweetBean
import com.lorrenia.quasato.general.bean.tweet.TweetContainerBean
import com.lorrenia.quasato.share.video.bean.ExportShareDownloadResourceParams
import com.lorrenia.quasato.share.video.bean.ExportShareDownloadResourceResult
import com.lorrenia.quasato.shared.models.bean.LyricInfo
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import network.ApiManager
import okhttp3.OkHttpClient
import okhttp3.Request
import retrofit2.HttpException
import shareutils.ShareLogger
import shareutils.ShareMonitor
import java.io.File
import java.io.IOException

/**
 * The video cut page's data: the post (by its sm_id, else its recording id) and its recording's
 * media and lyric, fetched to local files for the preview and the export. An error is its code
 * (negative: no network) and message.
 */
class ShareCutViewModel : ViewModel() {

    private val loading = MutableLiveData<Boolean>()
    /**
     * The code is the HTTP status for an HttpException, "-1" for any IOException (a failed
     * download in fetch also ends here), and "0" for anything else.
     */
    private val error = MutableLiveData<Pair<String, String?>?>()
    private val downloadResult = MutableLiveData<ExportShareDownloadResourceResult?>()
    /**
     * Percent from 0 to 100, posted from the io thread while the media file downloads; the lyric
     * download does not update it.
     */
    private val downloadProgress = MutableLiveData<Int?>()
    private val disposables = CompositeDisposable()
    private val client by lazy { OkHttpClient() }
    private var tweetBean: TweetBean? = null

    fun getLoading(): LiveData<Boolean> = loading

    fun getError(): LiveData<Pair<String, String?>?> = error

    fun getDownloadResult(): LiveData<ExportShareDownloadResourceResult?> = downloadResult

    fun getDownloadProgress(): LiveData<Int?> = downloadProgress

    fun getTweetBean(): TweetBean? = tweetBean

    /** Loads the post and fetches its media and lyric; [type] is the share's kind, as the share log names it. */
    fun loadResource(smId: String?, recordingId: String?, type: Int) {
        loading.value = true
        val api = ApiManager.getInstance().getApiHolder().getApiService()
        // A non-empty sm_id wins; otherwise the recording id is used, even when it is null.
        val request: Observable<TweetContainerBean> =
            if (!smId.isNullOrEmpty()) api.getTweet(smId) else api.getTweetByRecordingId(recordingId)
        disposables.add(request
            .subscribeOn(Schedulers.io())
            .map { container -> container to download(container) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ (container, result) ->
                tweetBean = container.tweetBean
                // tweetBean is set only on success; a failed load keeps the previous post.
                loading.value = false
                downloadResult.value = result
            }, { th ->
                loading.value = false
                ShareLogger.log(smId, recordingId, "loadResource($type)", th.toString())
                error.value = when (th) {
                    is HttpException -> th.code().toString() to
                        (ErrorMapper.serverMessage(th) ?: th.message())
                    is IOException -> "-1" to th.message
                    else -> "0" to th.message
                }
            }))
    }

    private fun download(container: TweetContainerBean): ExportShareDownloadResourceResult {
        // An IllegalStateException thrown here reaches the error branch with code "0".
        val tweet = container.tweetBean ?: throw IllegalStateException("no post")
        val params = ExportShareDownloadResourceParams.convert(tweet)
        if (params.mediaUrl.isEmpty()) throw IllegalStateException("no media")
        val dir = File(App.getAppContext().cacheDir, "share_video").apply { mkdirs() }
        // The file name is keyed by recording id, so loading the same recording again overwrites
        // the same files.
        val media = fetch(params.mediaUrl, File(dir, "${params.recordingId}_media"), true)
        ShareMonitor.add(params.recordingId, media.path)
        val lyricInfo = if (params.songLyricUrl.isEmpty()) {
            LyricInfo()
        } else {
            val lyric = fetch(params.songLyricUrl, File(dir, "${params.recordingId}_lyric"), false)
            ShareMonitor.add(params.recordingId, lyric.path)
            // A lyric file that cannot be parsed gives an empty LyricInfo, not an error.
            LyricInfo.fromFile(lyric.path) ?: LyricInfo()
        }
        return ExportShareDownloadResourceResult(media.path, lyricInfo, tweetContainerBean = container)
    }

    private fun fetch(url: String, target: File, reportProgress: Boolean): File {
        client.newCall(Request.Builder().url(url).build()).execute().use { response ->
            if (!response.isSuccessful) throw IOException("${response.code} $url")
            val body = response.body ?: throw IOException("empty $url")
            // contentLength is -1 when the length is unknown, and then no progress is posted.
            val total = body.contentLength()
            var read = 0L
            body.byteStream().use { input ->
                target.outputStream().use { output ->
                    val buffer = ByteArray(8192)
                    while (true) {
                        val n = input.read(buffer)
                        if (n < 0) break
                        output.write(buffer, 0, n)
                        read += n
                        // Both values are Long, so the multiplication cannot overflow Int; for
                        // example, 4,096 of 16,384 bytes read gives 25.
                        if (reportProgress && total > 0) downloadProgress.postValue((read * 100 / total).toInt())
                    }
                }
            }
        }
        return target
    }

    override fun onCleared() {
        // Clearing disposes the chain, so no result or error is posted after the view model is
        // gone.
        disposables.clear()
        super.onCleared()
    }
}
