package onlineapi

import com.lorrenia.quasato.core.toolkit.App
import com.lorrenia.quasato.online.bean.AnchorRoomTagData
import com.lorrenia.quasato.online.bean.BaseResponseBean
import io.reactivex.Observable
import network.ServiceBuilder
import retrofit2.http.GET
import retrofit2.http.Query

/** The live room's online calls on the API. */
object OnlineApiClient {

    interface OnlineApi {
        /** The tags of an anchor ([scene] "live") or of a room. */
        @GET("/api/v17/android/{flavor}/{language}/phone/{density}/live-go-service-v1/room/anchor-tag")
        fun getAnchorOrRoomTag(@Query("scene") scene: String, @Query("uid") uid: String): Observable<BaseResponseBean<AnchorRoomTagData>>
    }

    private val api: OnlineApi by lazy { ServiceBuilder.Builder(App).create(OnlineApi::class.java) }

    @JvmStatic
    fun getService(): OnlineApi = api
}
