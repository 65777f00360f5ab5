package uploader

import app.upload.UploadManager2
import com.lorrenia.quasato.uploader.v2.model.FileInfo
import uploadtask.UploadListener
import uploadwork.UploadResult

/** Uploads one file (off the main thread) through the app's upload manager and tells [UploadListener] of it. */
object UploadManager {
    @JvmStatic
    fun upload(fileInfo: FileInfo, listener: UploadListener): Long =
        UploadManager2.uploadSingleFile(fileInfo, object : uploadlistener.UploadListener {
            override fun onProgress(jobId: Long, progress: Long, currentPosition: Long) =
                listener.onProgress(jobId, currentPosition, progress)

            override fun onJobFailed(jobId: Long, retryCount: Int, errorMessage: String?, errorCode: UploadResult?) =
                listener.onFailure(jobId, errorCode?.code ?: 0, errorMessage, errorCode)

            override fun onJobSucceeded(jobId: Long, uploadError: UploadResult?) = listener.onSuccess(jobId, uploadError)
        })

    /** Uploads the files together and tells [listener] of them as one batch. */
    @JvmStatic
    fun upload(fileInfos: List<FileInfo>, listener: listener.ButtonKeyOrBuilder) {
        UploadManager2.uploadAllFiles(fileInfos, object : uploadlistener.UploadTotalityListener {
            override fun onTotalProgress(jobIds: List<Long>, progress: Long, total: Long) = listener.onProgress(jobIds, progress, total)
            override fun onTotalFailed(jobIds: List<Long>) = listener.onFailure(jobIds)
            override fun onTotalSuccess(jobIds: List<Long>) = listener.onSuccess(jobIds)
        })
    }

    @JvmStatic
    fun getFileUrl(fileId: Long): String? = getUploadUrl(fileId)

    /** The link the uploaded file is kept at. */
    @JvmStatic
    fun getUploadUrl(fileId: Long): String? = UploadManager2.getAccessUrl(fileId)
}
