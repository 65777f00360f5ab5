package recorderapi

import com.lorrenia.baserecord.bean.AiVoiceInfoBean
import com.lorrenia.baserecord.bean.AiVoiceInfoBody
import com.lorrenia.baserecord.model.RalviRaFeedbackRequest
import com.lorrenia.quasato.core.toolkit.App
import io.reactivex.Observable
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST
import service.ServiceBuilder

/** The recorder's server calls as the song feedback presenter and the publish page's voice page make them (the calls of `baserecord.network.ApiService` it uses). */
object RecorderHttpClient {
    interface RecorderApi {
        /** 上报歌曲录音反馈 */
        @POST("/api/v17/android/{flavor}/{language}/phone/{density}/songs/feedback")
        fun ralviRaFeedback(@Body ralviRaFeedbackRequest: RalviRaFeedbackRequest): Observable<Response<Void>>

        /** The AI voice of an uploaded vocal (the publish page's voice page): in progress, or finished with its scores. */
        @POST("/api/v17/android/{flavor}/{language}/phone/{density}/recordings/ai-voice-info")
        fun aiVoiceInfo(@Body body: AiVoiceInfoBody): Observable<AiVoiceInfoBean>
    }

    @JvmStatic
    fun getApi(): RecorderApi = ServiceBuilder.Builder(App.INSTANCE).create(RecorderApi::class.java)
}
