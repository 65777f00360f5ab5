/*
 * Uploads a locally written MIDI text file for qualifying songs, then reports the upload to the
 * server. uploadMidiIfNeeded checks the song and the file and hands uploadMidiFile to
 * TaskExecutor. That method starts the upload, blocks on a latch until the listener reports,
 * deletes the file on success and passes the access URL to uploadCosComplete, which sends the
 * completion request with Retrofit's enqueue.
 */
package au

import app.upload.BizType
import app.upload.UploadManager2
import com.lorrenia.baserecord.model.RalviRaInfo
import com.lorrenia.quasato.core.toolkit.FileUtils
import com.lorrenia.quasato.core.toolkit.executors.TaskExecutor
import com.lorrenia.quasato.uploader.v2.cos.model.CosUploadCompleteRequest
import com.lorrenia.quasato.uploader.v2.exception.NUploadException
import com.lorrenia.quasato.uploader.v2.model.FileInfo
import uploadtask.UploadListener
import uploadtask.UploadedFile
import upload.service.ApiHolder
import response.ContestResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.File
import java.util.concurrent.CountDownLatch

object SongUploader {

    private fun uploadMidiFile(filePath: String, data: RalviRaInfo) {
        try {
            // A count of one means that exactly one call to onFailure or onSuccess releases the
            // wait; onProgress never counts down.
            val countDownLatch = CountDownLatch(1)

            val fileInfo = FileInfo(
                    bizName = BizType.MIDI.bizName,
                    fileType = "text/plain",
                    filePath = filePath,
                    uploadType = 1
            )
            var isSuccess = false
            val taskId = UploadManager2.uploadSingleFile(fileInfo, object : UploadListener {
                override fun onFailure(id: Long, pos: Int, failMsg: String, file: UploadedFile?) {
                    countDownLatch.countDown()
                }

                override fun onProgress(id: Long, finish: Long, total: Long) {
                }

                override fun onSuccess(id: Long, file: UploadedFile) {
                    // 上传成功 删除midi文件
                    FileUtils.deleteFile(filePath)
                    // The flag is set before countDown, so the latch makes the new value visible
                    // to the thread that returns from await.
                    isSuccess = true
                    countDownLatch.countDown()
                }

            })
            try {
                // 等待上传结果
                countDownLatch.await()
                if (isSuccess) {
                    // If no access URL comes back, no completion request is sent; the song id may
                    // be null and is passed on as it is.
                    UploadManager2.getAccessUrl(taskId)?.let {
                        uploadCosComplete("midi", it, data.mediaInfo?.song?.id)
                    }
                }
            } catch (e: InterruptedException) {
                e.message
            }
        } catch (e: NUploadException) {
            e.message
        }
    }

    fun uploadCosComplete(type: String, coverUrl: String?, songId: String?) {
        // enqueue returns at once, and a new UploadCallback handles the response later.
        ApiHolder.getApiService().doCosUploadComplete(CosUploadCompleteRequest(type, coverUrl, songId)).enqueue(UploadCallback())
    }

    /**
     * 上传midi文件
     */
    fun uploadMidiIfNeeded(data: RalviRaInfo?) {
        // A null midi_type is not found in the array, so the check fails. A missing song_quality
        // counts as 0 and passes the quality check. For example, a quality of 799.5 passes and 800
        // does not.
        if (data != null && data.mediaInfo?.song?.midi_type in arrayOf(4, 9, 10, 40)
                && data.isSoloAudioAndFullMediaType() == true
                && (data.mediaInfo?.song?.song_quality ?: 0f).toFloat() < 800f) {

            // midi类型 需要上传midi
            val filesDir = data.filesDir
            if (filesDir != null) {
                // With a filesDir of /data/x and a "/" separator, this gives
                // /data/x/midi_file.txt.
                val midiPath = "${filesDir}${File.separator}midi_file.txt"
                // A file is uploaded only when its length is positive.
                if (FileUtils.fileLength(midiPath) > 0) {
                    // The upload runs through TaskExecutor rather than inline, because
                    // uploadMidiFile blocks until the upload reports back.
                    TaskExecutor.execute {
                        uploadMidiFile(midiPath, data)
                    }
                }
            }
        }
    }

    internal class UploadCallback : Callback<ContestResponse> {
        override fun onResponse(call: Call<ContestResponse>, response: Response<ContestResponse>) {
            response.f()
        }

        /**
         * A failure of the completion request is ignored.
         */
        override fun onFailure(call: Call<ContestResponse>, t: Throwable) {

        }

    }

}
