package uploadmedia

import com.lorrenia.quasato.uploader.v2.model.FileInfo
import com.lorrenia.quasato.uploader.v2.model.NUploadJobDbUtils

/** Creates the jobs of media sent to the storage's signed links (upload type 1); returns their ids in order. */
class MediaJobCreator {
    fun create(fileInfos: List<FileInfo>): List<Long> = fileInfos.map { NUploadJobDbUtils.createJob(it) }
}
