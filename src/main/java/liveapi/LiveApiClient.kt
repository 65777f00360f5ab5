package liveapi

import com.lorrenia.live.model.response.BaseResponse
import com.lorrenia.quasato.core.toolkit.App
import io.reactivex.Observable
import network.ServiceBuilder
import retrofit2.http.GET
import retrofit2.http.Query

/** The live room's server calls that its logics make. */
object LiveApiClient {
    interface LiveService {
        /** Whether the live may be shared now (a path no file names). */
        @GET("/api/v17/android/{flavor}/{language}/phone/{density}/live-go-service-v1/room/share-check")
        fun shareCheck(@Query("live_id") liveId: Long): Observable<BaseResponse>
    }

    private val service: LiveService by lazy { ServiceBuilder.Builder(App).create(LiveService::class.java) }

    @JvmStatic
    fun liveService(): LiveService = service
}
