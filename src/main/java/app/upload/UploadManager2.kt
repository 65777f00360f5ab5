/*
 * Creates upload jobs for lists of files and relays their progress and results to listeners.
 * startUpload must run off the main thread. It splits the files by uploadType, creates jobs for
 * each group and hands the job ids to UploadManager on a background executor. observeJobs forwards
 * every callback to the registered listeners and to the per-call listener. uploadAllFiles wraps a
 * call in UploadProgressAggregator, which sums bytes per job, throttles progress and reports the
 * overall outcome once every file has finished.
 */
package app.upload

import android.os.Looper
import app.util.collections.ParamMap
import com.lorrenia.quasato.uploader.v2.model.FileInfo
import com.lorrenia.quasato.uploader.v2.model.NUploadJobDbUtils
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong
import upload.BackgroundExecutor
import uploadfile.FileJobCreator
import uploadlistener.UploadError
import uploadlistener.UploadListener
import uploadlistener.UploadTotalityListener
import uploadmedia.MediaJobCreator

object UploadManager2 {

    private val listeners = CopyOnWriteArrayList<UploadListener>()

    private val listenersById = ParamMap<Long, UploadListener>()

    var uploadType: Int = 0

    /**
     * 计算多个文件的整体大小
     * @param fileInfos FileInfo 信息
     * @return Long 文件整体的大小 单位为Byte
     */
    private fun totalFileSize(fileInfos: List<FileInfo>): Long {
        // File.length returns 0 for a missing path, so such a file adds nothing to the total.
        return fileInfos.fold(0L) { acc: Long, fileInfo: FileInfo ->
            val tmp = File(fileInfo.path)
            acc + tmp.length()
        }
    }


    /**
     * 开始上传，在这里创建上传任务
     */
    private fun startUpload(fileInfos: List<FileInfo>, listener: UploadListener?): List<Long> {
        // Job creation is refused on the main thread with a RuntimeException.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw RuntimeException("Can't upload file on MainThread Now!!!")
        } else {
            //在这里把文件Info信息按上传类型分成 媒体文件和非媒体文件
            val mediaFileInfo = ArrayList<FileInfo>()

            // Only uploadType 1 goes to media jobs and only 2 goes to file jobs. A file with any
            // other value gets no job.
            fileInfos.forEach {
                if (it.uploadType == 1) {
                    mediaFileInfo.add(it)
                }
            }

            val otherFileInfo = ArrayList<FileInfo>()

            fileInfos.forEach {
                if (it.uploadType == 2) {
                    otherFileInfo.add(it)
                }
            }

            // The returned ids list media jobs first, then file jobs, each in creation order.
            val jobList: ArrayList<Long> = arrayListOf()

            if (mediaFileInfo.isNotEmpty()) {
                //先创建上传任务
                val mediaJobCreator = MediaJobCreator()
                val mediaJobIds = mediaJobCreator.create(mediaFileInfo)
                jobList.addAll(mediaJobIds)
            }

            if (otherFileInfo.isNotEmpty()) {
                //先创建上传任务
                val fileJobCreator = FileJobCreator()
                val fileJobIds = fileJobCreator.create(otherFileInfo)

                jobList.addAll(fileJobIds)
            }

            // Observation is queued on the background executor, so startUpload returns the ids
            // before any callback can arrive.
            BackgroundExecutor.execute { observeJobs(jobList, listener) }

            return jobList
        }
    }

    private fun observeJobs(jobIds: ArrayList<Long>, listener: UploadListener?) {
        UploadManager.upload(jobIds, object : UploadManager.UploadCallback {
            override fun onProgress(progress: Long, indeterminate: Long, currentPosition: Long) {
                // Registered listeners are notified before the per-call listener, with the
                // arguments passed in the same order.
                listeners.forEach { it.onProgress(progress, indeterminate, currentPosition) }
                listener?.onProgress(progress, indeterminate, currentPosition)
            }

            override fun onFailure(jobId: Long, retryCount: Int, errorMessage: String, errorCode: UploadError?) {
                listeners.forEach { it.onJobFailed(jobId, retryCount, errorMessage, errorCode) }
                listener?.onJobFailed(jobId, retryCount, errorMessage, errorCode)
            }

            override fun onSuccess(jobId: Long, uploadError: UploadError?) {
                listeners.forEach { it.onJobSucceeded(jobId, uploadError) }
                listener?.onJobSucceeded(jobId, uploadError)
            }
        })
    }

    fun addListener(listener: UploadListener) {
        // Registering the same listener again has no effect.
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    fun isUploadSuccess(id: Long) = NUploadJobDbUtils.isUploadSuccess(id)

    fun getAccessUrl(id: Long) = NUploadJobDbUtils.getJobAccessUrlById(id)

    fun getAccessUrls(ids: List<Long>) = NUploadJobDbUtils.getAccessUrlsByID(ids)

    fun removeListener(listener: UploadListener) {
        listeners.remove(listener)
    }


    fun uploadSingleFile(fileInfo: FileInfo, listener: UploadListener?): Long {
        // Returns the first created job id. If the file's uploadType is neither 1 nor 2, no job
        // exists and indexing the empty list throws IndexOutOfBoundsException.
        return startUpload(listOf(fileInfo), listener)[0]
    }

    fun uploadAllFiles(fileInfos: List<FileInfo>, totalityListener: UploadTotalityListener): List<Pair<FileInfo, Long>> {
        val jobIds = arrayListOf<Long>()
        val result = arrayListOf<Pair<FileInfo, Long>>()

        // Measured once up front; this is the denominator of every total progress report.
        val totalBytes = totalFileSize(fileInfos)
        val currentBytesSnap = ConcurrentHashMap<Long, Long>()

        val successCount = AtomicInteger(0)
        val failCount = AtomicInteger(0)

        val startJobIds = startUpload(fileInfos, UploadProgressAggregator(successCount, failCount, fileInfos, totalityListener, jobIds, AtomicLong(System.currentTimeMillis()), totalBytes, currentBytesSnap))

        jobIds.addAll(startJobIds)
        // Each job starts at 0 bytes so that the sum covers all jobs.
        jobIds.forEach { currentBytesSnap[it] = 0L }

        // Pairs files and job ids by position. Files past the number of ids get no pair.
        fileInfos.forEachIndexed { index, fileInfo -> if (index < jobIds.size) result.add(Pair(fileInfo, jobIds[index])) }

        return result
    }

    /**
     * Combines per-job callbacks into totals for one uploadAllFiles call. Its counters, id list
     * and byte map are shared objects created by that call.
     */
    class UploadProgressAggregator(
        private val successCount: AtomicInteger,
        private val failCount: AtomicInteger,
        private val fileInfos: List<FileInfo>,
        private val listener: UploadTotalityListener,
        private val jobIds: ArrayList<Long>,
        private val lastNotifyTime: AtomicLong,
        private val totalSize: Long,
        private val currentBytesMap: ConcurrentHashMap<Long, Long>
    ) : UploadListener {

        /**
         * Replaces this job's latest byte count and sums every entry: jobs at 100 and 300 bytes
         * give 400.
         */
        private fun updateTotalBytes(jobId: Long, currentBytes: Long): Long {
            currentBytesMap[jobId] = currentBytes
            return currentBytesMap.values.fold(0L, { acc: Long, fl: Long -> acc + fl })
        }

        override fun onProgress(jobId: Long, progress: Long, currentPosition: Long) {
            val totalRealSize = updateTotalBytes(jobId, progress)
            // Reports go out at most once per 50 ms. Updates inside that window only refresh the
            // map, so the last few updates may never be reported.
            if ((System.currentTimeMillis() - lastNotifyTime.get()) > 50) {
                listener.onTotalProgress(jobIds, totalRealSize, totalSize)
                lastNotifyTime.set(System.currentTimeMillis())
            }
        }

        override fun onJobFailed(jobId: Long, retryCount: Int, errorMessage: String?, errorCode: UploadError?) {
            // Completion is counted against fileInfos.size. When the last outstanding job fails,
            // the whole batch is reported as failed.
            if (isAllDone(successCount.get(), failCount.addAndGet(1), fileInfos.size)) {
                listener.onTotalFailed(jobIds)
            }
        }

        override fun onJobSucceeded(jobId: Long, uploadError: UploadError?) {
            if (isAllDone(successCount.addAndGet(1), failCount.get(), fileInfos.size)) {
                // When a success is the last result, overall success needs every file to have
                // succeeded. With 3 files, 2 successes and 1 failure give onTotalFailed whichever
                // callback comes last.
                if (successCount.get() == fileInfos.size) {
                    listener.onTotalSuccess(jobIds)
                } else {
                    listener.onTotalFailed(jobIds)
                }
            }
        }

        private fun isAllDone(successSize: Int, failSize: Int, size: Int): Boolean {
            return successSize + failSize == size
        }
    }


}
