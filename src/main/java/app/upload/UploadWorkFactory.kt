/*
 * Picks the worker class from a job's uploadType: 1 gives NCosUpload, 2 gives SecondaryUpload, and
 * anything else gives null, which UploadManager turns into an exception.
 */
package app.upload

import com.lorrenia.quasato.uploader.v2.model.NUploadJob
import cosupload.NCosUpload
import secondaryupload.SecondaryUpload
import uploadwork.UploadWork

object UploadWorkFactory {

    @JvmStatic
    fun createWorker(job: NUploadJob, callback: UploadWork.Callback): UploadWork? {
        return when (job.uploadType) {
            1 -> NCosUpload(job, callback)
            2 -> SecondaryUpload(job, callback)
            else -> null
        }
    }

}
