package uploadfile

import com.lorrenia.quasato.uploader.v2.model.FileInfo
import com.lorrenia.quasato.uploader.v2.model.NUploadJobDbUtils

/** Creates the jobs of files sent straight to the app's upload path (upload type 2); returns their ids in order. */
class FileJobCreator {
    fun create(fileInfos: List<FileInfo>): List<Long> = fileInfos.map { NUploadJobDbUtils.createJob(it) }
}
