/*
 * Downloads a recording's audio to filePath with FileDownloader and reports to the view: progress
 * as a percentage, then success or a failure message. Each start pauses any earlier download and
 * deletes the old file before creating a new task. cancel only pauses the current task. Without a
 * path, start reports that storage is unavailable and downloads nothing.
 */
package app.prompts

import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadLargeFileListener
import com.liulishuo.filedownloader.FileDownloader
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.FileUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import mx.DownloadPresenter

/**
 * 分享单首歌音频任务: downloads a recording's audio into filePath for a share (type is the share
 * type the dialog was opened with; the singer's name, sid and avatar say whose recording it is).
 */
class ShareAudioTask(
    private val type: Int,
    private val filePath: String?,
    private val waterMark: Boolean,
    private val stageName: String?,
    private val sid: Long,
    private val avatar: String?
) : DownloadPresenter() {
    private var downloadTask: BaseDownloadTask? = null

    override fun start(mediaUrl: String) {
        val path = filePath
        if (path.isNullOrEmpty()) {
            getView()?.onStorageUnavailable()
            return
        }
        // The earlier task is paused and any old file deleted, so the new download starts from an
        // empty file at 0%.
        downloadTask?.pause()
        getView()?.onProgress(0)
        FileUtils.deleteFile(path)
        downloadTask = FileDownloader.getImpl().create(mediaUrl).setPath(path).setListener(object : FileDownloadLargeFileListener() {
            override fun pending(task: BaseDownloadTask, soFar: Long, total: Long) {}

            override fun paused(task: BaseDownloadTask, soFar: Long, total: Long) {}

            override fun progress(task: BaseDownloadTask, soFar: Long, total: Long) {
                // A total of zero or less is skipped, which avoids dividing by zero; for example,
                // 512 of 2048 bytes gives 25.
                if (total > 0) getView()?.onProgress((soFar * 100f / total).toInt())
            }

            override fun completed(task: BaseDownloadTask) {
                getView()?.onSuccess()
            }

            override fun error(task: BaseDownloadTask, e: Throwable) {
                getView()?.onFailure(ResourceUtils.getString(R.string.share_video_fail))
            }

            override fun warn(task: BaseDownloadTask) {}
        }).also { it.start() }
    }

    override fun cancel() {
        downloadTask?.pause()
    }
}
