/*
 * Runs one upload job. It checks for a link and a real file, then PUTs the file with a content
 * type picked from its extension. On success it stores the link without its query as the job's
 * access URL, then reports. A missing link or file gives code 90001, a refusal gives the HTTP
 * code, and any thrown exception gives 90002.
 */
package uploadwork

import com.lorrenia.quasato.core.mvvm.base.RepositoryHttp
import com.lorrenia.quasato.uploader.v2.model.NUploadJob
import java.io.File
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody

/**
 * Sends a prepared job's file by PUT to the link the job was given; the file can then be read at
 * that link, without its query.
 */
abstract class HttpUploadWork(job: NUploadJob, callback: Callback) : UploadWork(job, callback) {

    override fun run() {
        val url = job.uploadUrl
        val file = File(job.fileInfo.path)
        // An empty link, or a path that is missing or is a directory, fails before any request is
        // made.
        if (url.isNullOrEmpty() || !file.isFile) {
            callback.onFailure(job.id, 90001, "No upload link or file for job ${job.id}", null)
            return
        }
        // Only whole-file progress is reported, once after success as total of total; no partial
        // progress is sent.
        val total = file.length()
        try {
            val request = Request.Builder().url(url)
                .put(file.asRequestBody(contentType(file.name).toMediaTypeOrNull())).build()
            RepositoryHttp.client.newCall(request).execute().use { response ->
                if (response.isSuccessful) {
                    callback.onProgress(job.id, total, total)
                    job.accessUrl = url.substringBefore('?')
                    callback.onSuccess(job.id, UploadResult(job.id, job.accessUrl))
                } else {
                    // The refusal's body text becomes the message, or is empty when there is no
                    // body.
                    val message = response.body?.string().orEmpty()
                    callback.onFailure(job.id, response.code, message, UploadResult(job.id, null, response.code, message))
                }
            }
        } catch (e: Exception) {
            // Any exception in the try is caught here, including one thrown by the callbacks
            // above.
            callback.onFailure(job.id, 90002, e.message.orEmpty(), null)
        }
    }

    /**
     * For example, "Photo.JPG" gives "jpg" and image/jpeg. A name with no dot gives "", and so
     * does an unlisted extension's fallthrough to application/octet-stream.
     */
    companion object {
        /** The content type of a file by its extension. */
        fun contentType(fileName: String): String = when (fileName.substringAfterLast('.', "").lowercase()) {
            "jpg", "jpeg" -> "image/jpeg"
            "png" -> "image/png"
            "gif" -> "image/gif"
            "webp" -> "image/webp"
            "mp4" -> "video/mp4"
            "m4a" -> "audio/mp4"
            else -> "application/octet-stream"
        }
    }
}
