package cosupload

import api.ApiClientHolder
import com.lorrenia.quasato.uploader.v2.cos.model.CosGetUploadUrlsRequest
import com.lorrenia.quasato.uploader.v2.exception.NUploadException
import com.lorrenia.quasato.uploader.v2.model.NUploadJobDbUtils
import uploadwork.HttpUploadWork

/**
 * Asks the app's API for one signed storage link a job (by the files' content types and their
 * business) and gives each job its link. Runs on the upload thread.
 */
class CosJobPreparer {

    fun prepare(jobIds: List<Long>) {
        val jobs = jobIds.mapNotNull { NUploadJobDbUtils.getUploadJobByID(it) }
        for ((bizName, group) in jobs.groupBy { it.fileInfo.bizName }) {
            val urls = try {
                ApiClientHolder.get()
                    .getCosUploadUrls(CosGetUploadUrlsRequest(group.map { HttpUploadWork.contentType(it.fileInfo.fileName) }, bizName))
                    .blockingFirst().urls
            } catch (e: Exception) {
                throw NUploadException(group.first().id, 90003, e.message.orEmpty())
            }
            if (urls.size < group.size) throw NUploadException(group.first().id, 90004, "Got ${urls.size} upload links for ${group.size} files")
            group.forEachIndexed { index, job -> job.uploadUrl = urls[index] }
        }
    }
}
