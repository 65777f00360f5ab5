package uploadlistener

import uploadwork.UploadResult

/** What an upload job's worker reports (its link, or the server's code and message). */
typealias UploadError = UploadResult

/** One job's progress and end, as the upload manager hands them on. */
interface UploadListener {
    fun onProgress(jobId: Long, progress: Long, currentPosition: Long)
    fun onJobFailed(jobId: Long, retryCount: Int, errorMessage: String?, errorCode: UploadError?)
    fun onJobSucceeded(jobId: Long, uploadError: UploadError?)
}

/** A batch of jobs as one: the bytes sent of all, then success once all are sent, else failure. */
interface UploadTotalityListener {
    fun onTotalProgress(jobIds: List<Long>, progress: Long, total: Long)
    fun onTotalFailed(jobIds: List<Long>)
    fun onTotalSuccess(jobIds: List<Long>)
}
