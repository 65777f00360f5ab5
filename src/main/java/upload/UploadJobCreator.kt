/*
 * Turns FileInfo entries into saved upload jobs and returns their database ids in input order. An
 * entry whose id matches a stored job reuses that job, updating only its upload type; otherwise a
 * new job is built from the entry's fields. A failed save throws, and jobs already saved earlier
 * in the same call stay saved.
 */
package upload

import com.lorrenia.quasato.uploader.v2.exception.NUploadException
import com.lorrenia.quasato.uploader.v2.model.FileInfo
import com.lorrenia.quasato.uploader.v2.model.NUploadJob
import com.lorrenia.quasato.uploader.v2.model.NUploadJobDbUtils

internal abstract class UploadJobCreator {

    open fun createUploadJobs(fileInfos: List<FileInfo>): List<Long> {
        return mutableListOf<Long>().also { ids ->
            fileInfos.forEach { fileInfo ->
                val uploadJob = fileInfo.id?.let { NUploadJobDbUtils.getUploadJobByID(it)?.apply { uploadType = fileInfo.uploadType } }
                    ?: NUploadJob().apply {
                        businessType = fileInfo.businessType
                        path  = fileInfo.path
                        uploadType = fileInfo.uploadType
                        contentType = fileInfo.contentType
                        // recordingId is copied only when it parses as a Long; other values leave
                        // it unset.
                        fileInfo.recordingId?.toLongOrNull()?.also {
                            recordingId = java.lang.Long.parseLong(fileInfo.recordingId)
                        }
                    }
                if(!uploadJob.save()) throw NUploadException(-1, 70001, "Create Upload Job and save to db failed")
                ids.add(uploadJob.id)
            }
        }
    }
}
