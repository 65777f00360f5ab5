package api

import app.core.MelodiApplication
import com.lorrenia.quasato.api.ApiService

/** The app's API client (app.api.ApiClient) for code that has no component at hand: the application component's. */
object ApiClient {
    @JvmStatic
    fun get(): app.api.ApiClient = MelodiApplication.getApplicationComponent().apiClient

    @JvmStatic
    fun getInstance(): app.api.ApiClient = get()

    /** The app's API service (the client's [app.api.ApiClient.getApiService]). */
    object ApiClientHolder {
        @JvmStatic
        val instance: ApiService
            get() = get().apiService
    }
}
