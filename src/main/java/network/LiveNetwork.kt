package network

import com.lorrenia.livelib.bean.LiveRoomExclusiveConfig
import com.lorrenia.quasato.core.toolkit.App
import io.reactivex.Observable
import retrofit2.http.GET

/** The live rooms' server calls that the live config loaders make. */
object LiveNetwork {
    interface LiveApiService {
        /** The rooms' exclusive settings by key (a path no file names). */
        @GET("/api/v17/android/{flavor}/{language}/phone/{density}/live-go-service-v1/room/exclusive-config")
        fun getLiveRoomExclusiveConfig(): Observable<LiveRoomExclusiveConfig>
    }

    @JvmStatic
    val liveApiService: LiveApiService by lazy { ServiceBuilder.Builder(App).create(LiveApiService::class.java) }
}
