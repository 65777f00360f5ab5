package network

import com.lorrenia.quasato.core.toolkit.App
import com.lorrenia.quasato.general.base.CollectionModel
import com.lorrenia.quasato.general.bean.tweet.GroupTplBean
import com.quasato.lorrenia.capturelib.ditto.DittoBean
import com.quasato.lorrenia.capturelib.group.bean.GroupDownloadBean
import com.quasato.lorrenia.capturelib.previewandedit.model.CaptureBgmRecommendSongModel
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/** The capture pages' server calls: the ditto videos to film along with, the group templates of a kind and one by id, and the music recommended for a capture. */
object CaptureHttpClient {
    interface CaptureApi {
        @GET("/api/v17/android/{flavor}/{language}/phone/{density}/sm/capture/ditto")
        fun ditto(): Observable<List<DittoBean>>

        @GET("/api/v17/android/{flavor}/{language}/phone/{density}/sm/capture/group-templates")
        fun getGroupTemplates(@Query("type") type: String): Observable<CollectionModel<GroupTplBean>>

        /** One group template's detail by id (a path no file names). */
        @GET("/api/v17/android/{flavor}/{language}/phone/{density}/sm/capture/group-templates/{id}")
        fun getGroupTemplateDetail(@Path("id") id: String): Observable<GroupDownloadBean>

        /** Music recommended for a capture being edited (a path no file names). */
        @GET("/api/v17/android/{flavor}/{language}/phone/{density}/sm/capture/recommend-bgm")
        fun recommendBgm(): Observable<CaptureBgmRecommendSongModel>
    }

    private val service: CaptureApi by lazy { ServiceBuilder.Builder(App).create(CaptureApi::class.java) }

    @JvmStatic
    fun getApi(): CaptureApi = service
}
