package livenet

import com.lorrenia.live.model.response.BaseResponse
import com.lorrenia.livelib.bean.LiveAdminListResponse
import com.lorrenia.livelib.bean.LiveAdminRequest
import com.lorrenia.quasato.core.toolkit.App
import io.reactivex.Observable
import network.ServiceBuilder
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/** The live room's admin calls (paths no file names). */
object LiveHttpClient {
    interface LiveApi {
        /** The room's admins and how many it may have. */
        @GET("/api/v17/android/{flavor}/{language}/phone/{density}/live-go-service-v1/room/admin-list")
        fun getLiveAdminList(@Query("room_id") roomId: Long): Observable<LiveAdminListResponse>

        /** Takes a user's admin role in the room away. */
        @POST("/api/v17/android/{flavor}/{language}/phone/{density}/live-go-service-v1/room/del-admin")
        fun delLiveAdmin(@Body request: LiveAdminRequest): Observable<BaseResponse>
    }

    private val api: LiveApi by lazy { ServiceBuilder.Builder(App).create(LiveApi::class.java) }

    @JvmStatic
    fun api(): LiveApi = api
}
