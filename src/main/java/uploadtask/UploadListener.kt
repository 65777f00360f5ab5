package uploadtask

/** One file's upload as the community create page hears it: its progress, then its success or failure. */
interface UploadListener {
    fun onProgress(fileId: Long, currentSize: Long, totalSize: Long)

    fun onSuccess(fileId: Long, pulseTaskCompletionInfo: TaskCompletionInfo?)

    fun onFailure(fileId: Long, errorCode: Int, errorInfo: String?, pulseTaskCompletionInfo: TaskCompletionInfo?)
}
