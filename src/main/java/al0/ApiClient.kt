/*
 * Declares the party home's two Retrofit GET endpoints and hands out one shared implementation of
 * them. Callers take get() and subscribe to the returned Observables, each wrapping the server's
 * response bean.
 */
package al0

import com.lorrenia.quasato.core.toolkit.App
import com.lorrenia.quasato.ktv.bean.feed.PartyQuickRoomEntity
import com.lorrenia.quasato.ktv.bean.square.HomePartySquareFastEntryResp
import com.lorrenia.quasato.online.bean.BaseResponseBean
import io.reactivex.Observable
import network.ServiceBuilder
import retrofit2.http.GET
import retrofit2.http.Query

/** The party home's server calls: its quick entries and the quick match into a room of a mode. */
object ApiClient {

    interface PartyHomeApi {
        @GET("/api/v17/android/{flavor}/{language}/phone/{density}/live-go-service-v1/ktv/fast-entry")
        fun getPartyHomeFastEntry(): Observable<BaseResponseBean<HomePartySquareFastEntryResp>>

        @GET("/api/v17/android/{flavor}/{language}/phone/{density}/live-go-service-v1/ktv/quick-match-v4")
        fun getQuickMatchV4(@Query("mode_key") modeKey: String): Observable<BaseResponseBean<PartyQuickRoomEntity>>
    }

    /**
     * Built from ServiceBuilder with the App on the first get() call, then reused by every later
     * call.
     */
    private val api: PartyHomeApi by lazy { ServiceBuilder.Builder(App).create(PartyHomeApi::class.java) }

    @JvmStatic
    fun get(): PartyHomeApi = api
}
