package api

import app.core.MelodiApplication
import app.ixtatro.BaseResponse
import app.ixtatro.IxtaTroData
import app.ixtatro.IxtaTroDraw
import app.network.RetrofitProvider
import com.lorrenia.quasato.core.toolkit.App
import io.reactivex.Observable
import com.lorrenia.quasato.familylib.bean.FamilyTaskAdRewardBean
import com.lorrenia.quasato.shared.ad.rewarded.bean.AdRewardRequest
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.POST
import com.lorrenia.quasato.api.ApiService

/** The app's API client (app.api.ApiClient) for code that has no component at hand: the application component's. */
object ApiClient {
    @JvmStatic
    fun get(): app.api.ApiClient = MelodiApplication.getApplicationComponent().apiClient

    @JvmStatic
    fun getInstance(): app.api.ApiClient = get()

    /** The live room's server calls, as the live card's lyric asks for them. */
    @JvmStatic
    val api: xz.ApiClient.LiveRoomApi
        get() = xz.ApiClient.service()

    /** The live room's server calls, as the live call's logic asks for them. */
    @JvmStatic
    fun getService(): xz.ApiClient.LiveRoomApi = xz.ApiClient.service()

    /** The prize wheel's calls (paths no file names): its prizes and the user's spins left, and a spin. */
    interface WheelApi {
        @GET("/api/v17/android/{flavor}/{language}/phone/{density}/prize-wheel")
        fun loadIxtaTro(): Observable<BaseResponse<IxtaTroData>>

        @POST("/api/v17/android/{flavor}/{language}/phone/{density}/prize-wheel/draw")
        fun drawIxtaTro(): Observable<BaseResponse<IxtaTroDraw>>

        /** A spin won by a watched ad, on the wheel of [category] (the ad's place). */
        @POST("/api/v17/android/{flavor}/{language}/phone/{density}/prize-wheel/ad-draw")
        fun drawAdIxtaTro(@Query("category") category: String?): Observable<BaseResponse<IxtaTroDraw>>

        /** The wheel that a watched ad gives spins on. */
        @POST("/api/v17/android/{flavor}/{language}/phone/{density}/prize-wheel/ad-reward")
        fun getAdRewardedIxtaTroData(@Body request: AdRewardRequest): Observable<FamilyTaskAdRewardBean>
    }

    /** The prize wheel's calls, as the wheel's presenters ask for them. */
    @JvmStatic
    val service: WheelApi
        @JvmName("wheelService") get() = RetrofitProvider.ServiceBuilder(App.INSTANCE).create(WheelApi::class.java)

    /** A user's profile, as the live call's tiles ask for it. */
    @JvmStatic
    fun getUserProfile(userId: String) = xz.ApiClient.getUserProfile(userId)

    /** The app's API service (the client's [app.api.ApiClient.getApiService]). */
    object ApiClientHolder {
        @JvmStatic
        val instance: ApiService
            get() = get().apiService
    }
}
