/*
 * Downloads a list of media URLs in parallel with FileDownloader, moves each finished file into
 * the gallery, and reports progress to a RechargeView. startDownload builds one task for each URL
 * not yet found in the app's DCIM folder, writes it to a timestamped name in the download cache,
 * and starts all the tasks as one queue. A shared listener keeps a per-task percent map. On each
 * completion it runs saveFinishedMedia on the IO scheduler and updates the view on the main
 * scheduler. downloadTasks is shared state: startDownload refills it, the listener reads its size
 * for percentages, and pauseDownloads pauses every task in it after any failure.
 */
package com.lorrenia.quasato.fragment

import android.graphics.Bitmap
import androidschedulers.RxSchedulers
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadListener
import com.liulishuo.filedownloader.FileDownloadQueueSet
import com.liulishuo.filedownloader.FileDownloader
import com.lorrenia.quasato.core.toolkit.App
import com.lorrenia.quasato.core.toolkit.BitmapUtils
import com.lorrenia.quasato.core.toolkit.FileUtils
import com.lorrenia.quasato.core.toolkit.ImageUtils
import com.lorrenia.quasato.core.toolkit.MediaScanUtils
import com.lorrenia.quasato.core.toolkit.StringUtils
import com.lorrenia.quasato.core.toolkit.ext.isEmptyOrNull
import com.lorrenia.quasato.share.ShareFileUtils
import com.lorrenia.quasato.util.MediaUtils
import observable.Observable2
import schedulers.IoScheduler
import java.io.File
import kotlin.math.roundToInt

class MediaSavePresenter : BaseMediaSavePresenter() {

    /**
     * Holds the tasks from the latest startDownload call; it is cleared and refilled there, so
     * pauseDownloads only reaches that batch.
     */
    val downloadTasks = ArrayList<BaseDownloadTask>()

    override fun pauseDownloads() {
        for (task in downloadTasks) {
            task.pause()
        }
    }

    /**
     * True when filterUnsavedUrls finds a DCIM file for every URL, including when the list is null
     * or empty.
     */
    override fun isAllDownloaded(downloadUrls: ArrayList<String>?): Boolean {
        return filterUnsavedUrls(downloadUrls).isEmpty();
    }

    /**
     * Builds one DCIM path per URL from a freshly timestamped name, so results can differ between
     * calls; a null list gives an empty list.
     */
    override fun getTargetPaths(downloadUrls: ArrayList<String>?): List<String> {
        return downloadUrls?.mapIndexed { index, url -> buildDcimPath(buildFileName(index, url)) } ?: emptyList()
    }

    /**
     * Progress starts at 25, the same base that getOverallPercent adds, so downloads fill only the
     * remaining range.
     */
    override fun startDownload(downloadUrls: ArrayList<String>?) {
        view?.setProgress(25)
        if (isEmptyOrNull(downloadUrls)) {view?.showCompleted()}
        downloadTasks.clear()
        var index = 0
        // Only URLs whose indexed DCIM file is missing are downloaded; index counts these URLs,
        // not positions in downloadUrls.
        val unsavedUrls = filterUnsavedUrls(downloadUrls)
        if (unsavedUrls.isEmpty()) {
            view?.showCompleted()
        }
        for (url in unsavedUrls) {
            val filePath = buildTempFilePath(index, url)
            StringBuilder().append("filepath:").append(filePath)
            // The tag is the running index, but the listener keys percentages by task id instead.
            val downloadTask = FileDownloader.getImpl().create(url).setTag(index++).setPath(filePath)
            downloadTasks.add(downloadTask)
        }

        // Maps task id to that task's share of the overall percent; it is read and written only
        // from the listener callbacks.
        val percentMap = HashMap<Int, Int>()
        val queue = FileDownloadQueueSet(object : FileDownloadListener() {

            override fun paused(
                task: BaseDownloadTask?,
                soFar: Int,
                total: Int
            ) {
            }

            override fun pending(
                task: BaseDownloadTask?,
                soFar: Int,
                total: Int
            ) {
            }

            override fun warn(task: BaseDownloadTask?) {

            }

            override fun progress(task: BaseDownloadTask?, soFar: Int, total: Int) {
                task?.let {
                    StringBuilder().append(it.tag).append("<--->").append(soFar).append("<--->")
                        .append(total)
                        .append("<--->").append(Thread.currentThread().name)

                    // Each task contributes up to 70 percent divided by the task count. With two
                    // tasks and 50 of 100 bytes: 50*100*0.7/(100*2) = 17.5, stored as 18, so the
                    // overall percent is 25 + 18 = 43.
                    val percent = soFar * 100f * 0.7f / (total * downloadTasks.size)
                    StringBuilder().append("downloadpercent: ").append(it.id).append("<--->")
                        .append(percent.roundToInt())
                    percentMap[it.id] = percent.roundToInt()
                    view?.setProgress(getOverallPercent())
                }
            }

            override fun completed(task: BaseDownloadTask?) {
                StringBuilder().append(task?.tag).append(" <---> ").append(task?.targetFilePath)
                    .append(" download complete!!!")
                task?.let {
                    // Saving runs on IoScheduler and the result is handled on RxSchedulers.main(),
                    // so the view calls below happen there; the subscription is passed to
                    // addSubscription.
                    addSubscription(
                        Observable2.fromCallable {
                            saveFinishedMedia(buildDcimPath(it.filename), it)
                        }
                            .subscribeOn(IoScheduler.io())
                            .observeOn(RxSchedulers.main())
                            .subscribe({ result ->
                                if (result) {
                                    // After a successful save the task's entry becomes its full
                                    // share, 100 divided by the task count. With two tasks each
                                    // becomes 50, so 25 + 50 + 50 = 125, which is clamped to 100.
                                    percentMap[it.id] =
                                        (100f / downloadTasks.size).roundToInt()
                                    view?.setProgress(getOverallPercent())
                                    var finish = true
                                    for (task in downloadTasks) {
                                        // -3 is the completed download status
                                        if (task.status.toInt() != -3) {
                                            finish = false
                                        }
                                    }
                                    if (finish) {
                                        view?.showCompleted()
                                    }
                                } else {
                                    // A failed save stops every task in downloadTasks, not only
                                    // this one.
                                    pauseDownloads()
                                    view?.showError()
                                }
                            }, { error ->
                                pauseDownloads()
                                view?.showError()
                            })
                    )
                }
            }

            // Adds every stored share to the base of 25.
            private fun getOverallPercent(): Int {
                var total = 25
                for (value in percentMap.values) {
                    total += value
                }
                if (total > 100) {
                    total = 100
                }
                return total
            }

            // Any task error, once the automatic retry set below is used, pauses the whole batch.
            override fun error(task: BaseDownloadTask, e: Throwable) {
                pauseDownloads()
                view?.showError()
            }
        })
        // FileDownloader calls progress up to 50 times per task and retries each failed task once;
        // downloadTogether runs the tasks in parallel rather than one after another.
        queue.setCallbackProgressTimes(50)
        queue.setAutoRetryTimes(1)
        queue.downloadTogether(downloadTasks)
        queue.start()
    }

    /**
     * The name is an IMG_ or VID_ prefix chosen from the URL, the current milliseconds, an
     * underscore, the index and the URL's extension. For an image URL at index 2 it reads
     * IMG_<millis>_2.<extension>.
     */
    private fun buildFileName(index: Int, url: String, isOnly: Boolean = false): String {
        val fileName = StringBuilder()
        val now = System.currentTimeMillis().toString()
        if (StringUtils.isImage(url)) {
            fileName.append("IMG_")
        }
        if (StringUtils.isVideo(url)) {
            fileName.append("VID_")
        }
        // isOnly inserts a second millisecond timestamp and underscore ahead of the main one.
        if (isOnly) {
            fileName.append(System.currentTimeMillis().toString()).append("_")
        }
        fileName.append(now).append("_").append(index).append(".")
            .append(StringUtils.getExtension(url))
        return fileName.toString()
    }

    /**
     * The temp path lives in the app's download cache directory; saveFinishedMedia deletes this
     * file once it has been handled.
     */
    private fun buildTempFilePath(index: Int, url: String, isOnly: Boolean = false): String {
        return FileUtils.getDownloadCacheDir(App.INSTANCE.applicationContext).getAbsolutePath() + File.separator +
                buildFileName(index, url, isOnly)
    }

    /**
     * Keeps, in order, the URLs whose DCIM file does not exist. That file is named from the
     * prefix, the list position and the extension, with no timestamp. For an image at position 0
     * it checks IMG_0.<extension>.
     */
    private fun filterUnsavedUrls(downloadUrls: ArrayList<String>?): ArrayList<String> {
        val temp = ArrayList<String>();
        downloadUrls?.forEachIndexed { index, string ->
            val fileName = StringBuilder()
            if (StringUtils.isImage(string)) {
                fileName.append("IMG_")
            }
            if (StringUtils.isVideo(string)) {
                fileName.append("VID_")
            }
            fileName.append(index).append(".")
                .append(StringUtils.getExtension(string))
            if (!File(buildDcimPath(fileName.toString())).exists()) {
                temp.add(string)
            }
        }
        return temp
    }

    /**
     * Uses the current milliseconds as the name when the task reports no file name.
     */
    private fun buildDcimPath(filename: String?): String {
        val fileNameWithoutPath = filename ?: System.currentTimeMillis().toString()
        return ShareFileUtils.getDCIMAppNamePath(fileNameWithoutPath)
    }

    /**
     * Publishes one downloaded file to the media store according to its URL type. It returns the
     * GIF bitmap save result; the other branches leave the result true.
     */
    private fun saveFinishedMedia(finalFilePath: String, task: BaseDownloadTask): Boolean {
        var result = true
        // GIF URLs are decoded as a bitmap, copied, compressed and written to finalFilePath, and
        // then scanned.
        if (StringUtils.isGif(task.url)) {
            val originBitmap =
                BitmapUtils.loadBitmap(task.targetFilePath)
            val bitmap: Bitmap? = Bitmap.createBitmap(originBitmap)
            val finalBitmap = MediaUtils.compressBitmap(bitmap, "")
            result = ImageUtils.saveBitmap(finalBitmap, finalFilePath)
            BitmapUtils.recycle(finalBitmap)

            MediaScanUtils.scanFile(
                App.INSTANCE,
                finalFilePath
            )
        } else if (StringUtils.isVideo(task.url)) {
            // Videos are converted from the temp file into finalFilePath. On success the converted
            // file is inserted; otherwise the original download is inserted.
            val success = MediaUtils.convertVideo(
                task.targetFilePath,
                null, 0, null,
                finalFilePath
            )
            if (success) {
                MediaScanUtils.insertVideo(
                    App.INSTANCE,
                    finalFilePath
                )
                FileUtils.deleteFile(finalFilePath)
            } else {
                MediaScanUtils.insertVideo(
                    App.INSTANCE,
                    task.targetFilePath
                )
            }
        } else {
            // Other types are scanned straight from the temp download path.
            MediaScanUtils.scanFile(
                App.INSTANCE,
                task.targetFilePath
            )
        }

        //删除下载和压缩中转文件
        FileUtils.deleteFile(task.targetFilePath)
        // Both the download path and the final path are removed whichever branch ran.
        FileUtils.deleteFile(finalFilePath)
        return result
    }

}
