package cosupload

import com.lorrenia.quasato.uploader.v2.model.NUploadJob
import uploadwork.HttpUploadWork

/** Sends a job's file to the signed storage link [CosJobPreparer] gave it. */
class NCosUpload(job: NUploadJob, callback: Callback) : HttpUploadWork(job, callback)
