/*
 * Downloads the given urls in order into the app cache, each under share/<businessId, or
 * "unknown">/<index>_<last path segment>, and reports overall progress, success or failure to
 * view. download clears the cancel flag and starts downloadFrom at index 0. Each finished task
 * renames its ".part" file and moves on to the next index, so only one task runs at a time and
 * task always holds the current one for cancelDownload. getLocalPaths and isDownloaded work out
 * the same paths without any network access.
 */
package com.lorrenia.quasato.share.presenter

import android.net.Uri
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadLargeFileListener
import com.liulishuo.filedownloader.FileDownloader
import com.lorrenia.quasato.core.toolkit.App
import com.lorrenia.quasato.share.SearchTypedComponent
import java.io.File

/**
 * Downloads a post's share files one after another into the share folder of the app's cache (one
 * folder a post), telling the view of the progress over all of them.
 */
class DownloadSharePresenter : SearchTypedComponent() {
    private var task: BaseDownloadTask? = null
    private var cancelled = false

    /**
     * The index prefix keeps apart urls that share a last segment, and an url with no last segment
     * gets "file". For example, index 2 of ".../a/clip.mp4" for post "42" becomes
     * share/42/2_clip.mp4.
     */
    private fun localFile(businessId: String?, index: Int, url: String): File {
        val name = Uri.parse(url).lastPathSegment?.takeIf { it.isNotEmpty() } ?: "file"
        return File(File(File(App.getContext().cacheDir, "share"), businessId ?: "unknown"), "${index}_$name")
    }

    override fun getLocalPaths(businessId: String?, urls: List<String>?): List<String> =
        urls?.mapIndexed { index, url -> localFile(businessId, index, url).absolutePath } ?: emptyList()

    /**
     * False for a null or empty list; true only when every mapped path exists.
     */
    override fun isDownloaded(businessId: String?, urls: List<String>?): Boolean =
        !urls.isNullOrEmpty() && getLocalPaths(businessId, urls).all { File(it).exists() }

    override fun download(businessId: String?, userName: String?, userSid: Long, userAvatar: String?, urls: List<String>?) {
        if (urls.isNullOrEmpty()) {
            view?.showFailed()
            return
        }
        // Resets a previous cancel so a new download can run after cancelDownload.
        cancelled = false
        downloadFrom(businessId, urls, 0)
    }

    /** The video alone: the app ships no closing clip to join to it. */
    override fun downloadWithTrailer(businessId: String?, userSid: Long, url: String?) {
        // A null url gives an empty list, which download reports as a failure.
        download(businessId, null, userSid, null, listOfNotNull(url))
    }

    private fun downloadFrom(businessId: String?, urls: List<String>, index: Int) {
        // Stops the chain after cancelDownload, even when a late completed callback calls it.
        if (cancelled) return
        if (index >= urls.size) {
            view?.showSuccess()
            return
        }
        val file = localFile(businessId, index, urls[index])
        // A file left by an earlier run is reused without fetching, and no progress is set for it.
        if (file.exists()) {
            downloadFrom(businessId, urls, index + 1)
            return
        }
        file.parentFile?.mkdirs()
        // Writing to a ".part" path means an unfinished file never has the final name that
        // isDownloaded and the skip above look for.
        task = FileDownloader.getImpl().create(urls[index]).setPath(file.absolutePath + ".part")
            .setListener(object : FileDownloadLargeFileListener() {
                override fun pending(task: BaseDownloadTask, soFar: Long, total: Long) {}

                override fun paused(task: BaseDownloadTask, soFar: Long, total: Long) {}

                override fun progress(task: BaseDownloadTask, soFar: Long, total: Long) {
                    // Overall percent is the index plus this file's fraction, divided by the file
                    // count: with 4 urls and the second (index 1) half done, (1 + 0.5) * 100 / 4 =
                    // 37. An unknown or zero total sets nothing.
                    if (total > 0) view?.setProgress(((index + soFar.toFloat() / total) * 100 / urls.size).toInt())
                }

                override fun completed(task: BaseDownloadTask) {
                    File(task.targetFilePath).renameTo(file)
                    view?.setProgress((index + 1) * 100 / urls.size)
                    downloadFrom(businessId, urls, index + 1)
                }

                override fun error(task: BaseDownloadTask, e: Throwable) {
                    // No failure is shown once the download was cancelled.
                    if (!cancelled) view?.showFailed()
                }

                override fun warn(task: BaseDownloadTask) {}
            })
        task?.start()
    }

    override fun cancelDownload() {
        cancelled = true
        // The pause stops the current task; the cancelled flag keeps the chain from starting the
        // next one.
        task?.pause()
    }
}
