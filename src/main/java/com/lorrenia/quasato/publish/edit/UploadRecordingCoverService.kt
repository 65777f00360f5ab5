/*
 * Uploads a recording's new cover image in the background and reports the outcome to stats. launch
 * packs its arguments into intent extras and starts the service, logging rather than throwing if
 * startService fails. onHandleIntent copies the extras into fields and uploads only when a cover
 * path is present. The upload callback reads those fields again in onComplete to report the
 * change. As an IntentService it handles intents one at a time on a worker thread, and each intent
 * overwrites the fields.
 */
package com.lorrenia.quasato.publish.edit

import android.app.IntentService
import android.content.Context
import android.content.Intent
import app.api.ApiClient
import app.AppComponent
import logger.AppLogger
import model.ContestResponse
import network.ResponseCallback
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import stats.RecordingStats
import java.io.File

class UploadRecordingCoverService : IntentService(UploadRecordingCoverService::class.java.simpleName) {


    /**
     * Lazy, so the API client is fetched from the app component only on first use.
     */
    val api: ApiClient by lazy {
        AppComponent.instance().apiClient
    }

    override fun onHandleIntent(intent: Intent?) {
        recordingId = intent?.getStringExtra("recordingId")
        coverPath = intent?.getStringExtra("coverPath")
        source = intent?.getStringExtra("source")
        songId = intent?.getStringExtra("songId")
        // Missing extras or a null intent fall back to 0 and false.
        changeCoverType = intent?.getIntExtra("changeCoverType", 0) ?: 0
        isChangeCover = intent?.getBooleanExtra("isChangeCover", false) ?: false
        needAddToMv = intent?.getBooleanExtra("needAddToMv", false) ?: false
        // With no cover path, nothing is uploaded and no stats are reported.
        coverPath?.let {
            uploadCover(it)
        }
    }

    /**
     * 上传封面
     */
    private fun uploadCover(path: String) {
        val file = File(path)
        val body = RequestBody.create("image/*".toMediaTypeOrNull(), file)

        // The second argument is 0 when the cover should also go to the MV, and 1 otherwise.
        api.apiService
                .uploadRecordingCover(recordingId, if (needAddToMv) 0 else 1, body)
                .subscribe(object : ResponseCallback<ContestResponse>() {
                    // The outcome callbacks are left empty; the result is reported only through
                    // getSuccess in onComplete.
                    override fun onSuccess(model: ContestResponse) {

                    }

                    override fun onFailure(code: Int, message: String?) {

                    }

                    override fun onNetError(tr: Throwable) {

                    }

                    override fun onComplete() {
                        // The stats report uses the fields set in onHandleIntent together with the
                        // success flag tracked by the callback.
                        RecordingStats.reportCoverChanged(source,
                                recordingId,
                                songId,
                                getSuccess(),
                                changeCoverType)
                    }
                })
    }

    /**
     * 录唱id
     */
    private var recordingId: String? = null
    /**
     * 封面地址
     */
    private var coverPath: String? = null

    /**
     * 来源
     */
    private var source: String? = null


    private var songId: String? = null
    /**
     * 封面修改类型
     */
    private var changeCoverType = 0

    /**
     * 是否更改封面
     */
    private var isChangeCover = false

    /**
     * 是否添加到MV
     */
    private var needAddToMv = false

    companion object Launcher {

        fun launch(context: Context,
                   recordingId: String?,
                   coverPath: String?,
                   source: String?,
                   songId: String?,
                   changeCoverType: Int,
                   isChangeCover: Boolean,
                   needAddToMv: Boolean) {
            val intent = Intent(context, UploadRecordingCoverService::class.java)
            intent.putExtra("recordingId", recordingId)
            intent.putExtra("coverPath", coverPath)
            intent.putExtra("source", source)
            intent.putExtra("songId", songId)
            intent.putExtra("changeCoverType", changeCoverType)
            intent.putExtra("isChangeCover", isChangeCover)
            intent.putExtra("needAddToMv", needAddToMv)

            // A failed start is only logged, so callers never see an exception and the cover is
            // simply not uploaded.
            try {
                context.startService(intent)
            } catch (e: Exception) {
                AppLogger.d(e)
            }

        }
    }
}
