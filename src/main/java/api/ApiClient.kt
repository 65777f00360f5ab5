package api

import app.core.MelodiApplication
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
