package feedback

import app.upload.UploadManager2
import com.lorrenia.quasato.shared.analytics.AnalyticsLogger
import com.lorrenia.quasato.uploader.v2.model.FileInfo
import java.io.File

/**
 * Sends a recording's vocal with a user's feedback: the vocal is copied to the output path and
 * uploaded under the given business, and the recording's parameters are logged with the upload's id.
 */
object VoiceFeedbackUploader {
    private var extraParams: Map<String, Any?> = emptyMap()

    fun setExtraParams(params: Map<String, Any?>) {
        extraParams = params
    }

    fun upload(path: String, outputPath: String, md5: String, bizName: String) {
        val output = File(path).copyTo(File(outputPath), overwrite = true)
        val jobId = UploadManager2.uploadSingleFile(FileInfo(bizName, path = output.absolutePath, md5 = md5.ifEmpty { null }), null)
        val params = AnalyticsLogger.Params().put("job_id", jobId)
        extraParams.forEach { (key, value) -> params.put(key, value) }
        AnalyticsLogger.log("record_voice_feedback", params)
    }
}
