package api

import com.lorrenia.quasato.api.ApiService

/** The chat module's way to the app's API service (the application component's client). */
object ChatApiClient {
    @JvmStatic
    val instance: ChatApiClient get() = this

    fun getApiService(): ApiService = ApiClient.get().apiService
}
