package secondaryupload

import com.lorrenia.quasato.core.mvvm.base.RepositoryHttp
import com.lorrenia.quasato.uploader.v2.model.NUploadJobDbUtils

/** Gives each job its link on the app's own upload path: upload/<business>/<job id>-<file name>. */
class SecondaryJobPreparer {

    fun prepare(jobIds: List<Long>) {
        for (id in jobIds) {
            val job = NUploadJobDbUtils.getUploadJobByID(id) ?: continue
            job.uploadUrl = RepositoryHttp.url("/api/v17/android/mld/{language}/phone/{density}/upload/${job.fileInfo.bizName}/$id-${job.fileInfo.fileName}")
        }
    }
}
