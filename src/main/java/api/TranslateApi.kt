package api

import com.lorrenia.quasato.core.toolkit.App
import com.lorrenia.quasato.general.bean.TranslateReqInfo
import com.lorrenia.quasato.general.bean.TranslateResp
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import network.ServiceBuilder
import retrofit2.http.Body
import retrofit2.http.POST

/** The message translation call (the translate dialog's): texts in, one result a text out. */
object TranslateApi {

    interface Service {
        /** Translates the body's texts ("text") into its target language; a path no file names. */
        @POST("/api/v17/android/{flavor}/{language}/phone/{density}/translate")
        fun translate(@Body body: Map<String, @JvmSuppressWildcards Any?>): Observable<TranslateResp>
    }

    private val service: Service by lazy { ServiceBuilder.Builder(App).create(Service::class.java) }

    @JvmStatic
    fun translate(info: TranslateReqInfo): Observable<TranslateResp> =
        service.translate(
            mapOf(
                "tag" to info.tag,
                "text" to info.text.map { it.toString() },
                "target" to info.target,
                "target_uid" to info.targetUid
            )
        ).subscribeOn(Schedulers.io())
}
