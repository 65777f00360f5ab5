/*
 * download cancels any running call, starts an OkHttp call for bean.mediaUrl and streams the body
 * on a new thread. The file goes to the app's folder under the public Music or Movies directory.
 * Progress, success and error callbacks run on that worker thread, not on the caller's. call holds
 * the current request so that cancelDownload and onCleared can cancel it. The worker clears call
 * only while it still holds its own request, so a newer download's call is kept.
 */
package com.lorrenia.quasato.share.pro.viewmodel

import android.os.Environment
import androidx.lifecycle.ViewModel
import com.lorrenia.quasato.share.bean.ProDownloadRecordingIntentBean
import config.AppConfig
import okhttp3.Call
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import kotlin.concurrent.thread

/**
 * The Pro download dialog's download: the recording's media file fetched to the shared Music
 * folder (audio) or Movies folder (video), in the app's folder, with its progress (0 to 100).
 * One download at a time; a cancel stops it and nothing more is reported for it.
 */
class SongCategoriesPresenterImpl : ViewModel() {

    /**
     * One client, made on first use, serves every download.
     */
    private val client by lazy { OkHttpClient() }

    /**
     * Volatile because both the caller's thread and the worker thread read and write it.
     */
    @Volatile
    private var call: Call? = null

    fun download(
        taskId: Long,
        downloadType: String,
        bean: ProDownloadRecordingIntentBean,
        onStart: () -> Unit,
        onProgress: (Long, Float, String) -> Unit,
        onError: (Long, String) -> Unit,
        onSuccess: (Long, String) -> Unit
    ) {
        // Canceling the previous request makes its worker stop reporting, so only one download
        // reports at a time.
        cancelDownload()
        val request = client.newCall(Request.Builder().url(bean.mediaUrl).build())
        call = request
        // onStart runs on the caller's thread before the worker starts.
        onStart()
        thread(name = "pro-download") {
            val target = targetFile(downloadType, bean)
            try {
                request.execute().use { response ->
                    val body = response.body
                    // A non-2xx reply or a missing body goes to the catch: the file is deleted and
                    // onError gets "http <code>".
                    if (!response.isSuccessful || body == null) throw IllegalStateException("http ${response.code}")
                    // contentLength is -1 when unknown; then the loop reports nothing and only the
                    // final 100 is sent.
                    val total = body.contentLength()
                    target.parentFile?.mkdirs()
                    body.byteStream().use { input ->
                        target.outputStream().use { output ->
                            val buffer = ByteArray(8192)
                            var done = 0L
                            while (true) {
                                val read = input.read(buffer)
                                if (read < 0) break
                                output.write(buffer, 0, read)
                                done += read
                                // For example, 2,000,000 of 8,000,000 bytes gives 25f.
                                if (total > 0) onProgress(taskId, done * 100f / total, bean.songName)
                            }
                        }
                    }
                }
                // A cancel that lands after the last read keeps the file but reports nothing.
                if (request.isCanceled()) return@thread
                onProgress(taskId, 100f, bean.songName)
                onSuccess(taskId, target.absolutePath)
            } catch (e: Exception) {
                // The partial file is removed. A cancel during the read makes it throw, and no
                // error is reported for that.
                target.delete()
                if (!request.isCanceled()) onError(taskId, e.message ?: e.javaClass.simpleName)
            } finally {
                // The identity check leaves alone a call that a newer download has set.
                if (call === request) call = null
            }
        }
    }

    fun cancelDownload() {
        call?.cancel()
        call = null
    }

    override fun onCleared() {
        cancelDownload()
    }

    private fun targetFile(downloadType: String, bean: ProDownloadRecordingIntentBean): File {
        // Any type other than "video" goes to Music.
        val folder = if (downloadType == "video") Environment.DIRECTORY_MOVIES else Environment.DIRECTORY_MUSIC
        @Suppress("DEPRECATION")
        val root = File(Environment.getExternalStoragePublicDirectory(folder), AppConfig.DownloadConfig.getDirectoryName())
        val extension = bean.mediaUrl.substringBefore('?').substringAfterLast('.', "").takeIf { it.length in 1..4 }
            ?: if (downloadType == "video") "mp4" else "m4a"
        // An empty song name becomes "recording", and characters that file names can't hold become
        // "_": song "A/B" with id 7 gives "A_B_7".
        val name = (bean.songName.ifEmpty { "recording" } + "_" + bean.recordingId).replace(Regex("[\\\\/:*?\"<>|]"), "_")
        return File(root, "$name.$extension")
    }
}
