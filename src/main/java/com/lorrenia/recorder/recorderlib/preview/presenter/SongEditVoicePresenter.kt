package com.lorrenia.recorder.recorderlib.preview.presenter

import com.lorrenia.baserecord.bean.AiVoiceInfoBean
import com.lorrenia.baserecord.bean.AiVoiceInfoBody
import com.lorrenia.baserecord.model.RalviRaInfo
import com.lorrenia.quasato.core.mvp.BasePresenter
import com.lorrenia.quasato.core.mvp.MvpView
import com.lorrenia.quasato.core.mvvm.ext.ErrorMapper
import com.lorrenia.quasato.uploader.v2.model.FileInfo
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import recorderapi.RecorderHttpClient
import retrofit2.HttpException
import uploader.UploadManager
import uploadtask.TaskCompletionInfo
import uploadtask.UploadListener
import java.util.concurrent.TimeUnit

/** What the voice page's presenter tells it: the AI voice of its take, made or failed. */
interface SongEditVoiceView : MvpView {
    /** [errorCode] 0: the AI voice is made ([bean] holds its scores); another code: the server could not make it. */
    fun onAiVoiceResult(errorCode: Int, bean: AiVoiceInfoBean?)

    /** The upload or the request failed: the server's error [code] and [message], or -1 without a server answer. */
    fun onAiVoiceError(code: Int?, message: String?)
}

/**
 * The publish page's voice page's presenter: the take's processed vocal is uploaded, then the server makes its AI
 * voice (`recordings/ai-voice-info`, asked again each second while it is in progress).
 */
class SongEditVoicePresenter(private val recordInfo: RalviRaInfo?) : BasePresenter<SongEditVoiceView>() {
    override fun getViewClass(): Class<*> = SongEditVoiceView::class.java

    /** Uploads [fileInfo] (off the main thread, as the uploader needs) and asks for its AI voice. */
    fun uploadFile(fileInfo: FileInfo) {
        UploadManager.upload(fileInfo, object : UploadListener {
            override fun onProgress(fileId: Long, currentSize: Long, totalSize: Long) = Unit

            override fun onSuccess(fileId: Long, pulseTaskCompletionInfo: TaskCompletionInfo?) =
                requestAiVoice(UploadManager.getUploadUrl(fileId))

            override fun onFailure(fileId: Long, errorCode: Int, errorInfo: String?, pulseTaskCompletionInfo: TaskCompletionInfo?) {
                AndroidSchedulers.mainThread().scheduleDirect { view?.onAiVoiceError(-1, null) }
            }
        })
    }

    private fun requestAiVoice(url: String?) {
        val vocal = recordInfo?.audioInfo?.audioVocal
        val body = AiVoiceInfoBody(
            url, vocal?.startTime, vocal?.endTime, vocal?.loudness, recordInfo?.mediaInfo?.songId,
            recordInfo?.scoreModel?.score, recordInfo?.scoreModel?.grade, recordInfo?.scoreModel?.userSentences
        )
        addDisposable(
            RecorderHttpClient.getApi().aiVoiceInfo(body)
                .repeatWhen { it.delay(1, TimeUnit.SECONDS) }
                .takeUntil { it.status != AiVoiceInfoBean.STATUS_IN_PROGRESS }
                .filter { it.status != AiVoiceInfoBean.STATUS_IN_PROGRESS }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    view?.onAiVoiceResult(if (it.status == AiVoiceInfoBean.STATUS_FINISH) 0 else it.status ?: -1, it)
                }, {
                    val error = (it as? HttpException)?.let { e -> runCatching { ErrorMapper.serverError(e) }.getOrNull() }
                    view?.onAiVoiceError(error?.code ?: -1, error?.message)
                })
        )
    }
}
