package network

import com.lorrenia.quasato.core.toolkit.App
import com.lorrenia.quasato.general.props.model.PropsList
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query

/** The props' server calls: the props of a scene (video, recording, live, group) for the video SDK's type. */
object GiftServiceHolder {
    interface PropsApi {
        @GET("/api/v17/android/{flavor}/{language}/phone/{density}/app/config/props")
        fun getProps(@Query("type") type: Long?, @Query("scene") scene: String?, @Query("sdk_type") sdkType: Long): Observable<PropsList>

        @GET("/api/v17/android/{flavor}/{language}/phone/{density}/app/config/props")
        fun getPropList(@Query("sdk_type") sdkType: Long, @Query("scene") scene: String?): Observable<PropsList>
    }

    private val api: PropsApi by lazy { ServiceBuilder.Builder(App).create(PropsApi::class.java) }

    @JvmStatic
    fun api(): PropsApi = api
}
