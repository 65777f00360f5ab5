package network

import com.lorrenia.quasato.api.ApiService
import com.lorrenia.quasato.core.toolkit.App

/** Hands callers the app's shared API service, made once on first use. */
class ApiManager private constructor() {

    private val apiHolder = ApiHolder()

    fun getApiHolder(): ApiHolder = apiHolder

    /** The app's API client, whose calls the task page makes (task info, reward claims). */
    fun taskApi(): app.api.ApiClient = provider.ServiceProvider.get()

    class ApiHolder {
        private val service: ApiService by lazy { ServiceBuilder.Builder(App).create(ApiService::class.java) }

        fun getApiService(): ApiService = service
    }

    companion object {
        private val manager by lazy { ApiManager() }

        @JvmStatic
        fun getInstance(): ApiManager = manager
    }
}
