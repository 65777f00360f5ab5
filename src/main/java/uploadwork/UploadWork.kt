package uploadwork

import com.lorrenia.quasato.uploader.v2.model.NUploadJob

/** The outcome of one job's upload: the link the file can be read at, or the server's code and message. */
class UploadResult(val jobId: Long, val accessUrl: String?, val code: Int = 0, val message: String? = null)

/** Sends one prepared job's file, telling [callback] of its progress and how it ended. */
abstract class UploadWork(protected val job: NUploadJob, protected val callback: Callback) : Runnable {

    interface Callback {
        fun onProgress(id: Long, uploaded: Long, total: Long)
        fun onFailure(id: Long, errorCode: Int, msg: String, worker: UploadResult?)
        fun onSuccess(id: Long, worker: UploadResult?)
    }
}
