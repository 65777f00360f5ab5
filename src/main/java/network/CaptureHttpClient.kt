package network

import com.lorrenia.quasato.core.toolkit.App
import com.lorrenia.quasato.general.base.CollectionModel
import com.lorrenia.quasato.general.bean.tweet.GroupTplBean
import com.quasato.lorrenia.capturelib.ditto.DittoBean
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query

/** The capture page's server calls: the ditto videos to film along with, and the group templates of a kind. */
object CaptureHttpClient {
    interface CaptureApi {
        @GET("/api/v17/android/{flavor}/{language}/phone/{density}/sm/capture/ditto")
        fun ditto(): Observable<List<DittoBean>>

        @GET("/api/v17/android/{flavor}/{language}/phone/{density}/sm/capture/group-templates")
        fun getGroupTemplates(@Query("type") type: String): Observable<CollectionModel<GroupTplBean>>
    }

    private val service: CaptureApi by lazy { ServiceBuilder.Builder(App).create(CaptureApi::class.java) }

    @JvmStatic
    fun getApi(): CaptureApi = service
}
