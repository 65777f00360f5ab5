package secondaryupload

import com.lorrenia.quasato.uploader.v2.model.NUploadJob
import uploadwork.HttpUploadWork

/** Sends a job's file to the app's own upload path that [SecondaryJobPreparer] gave it. */
class SecondaryUpload(job: NUploadJob, callback: Callback) : HttpUploadWork(job, callback)
