package network

import com.lorrenia.quasato.api.ApiService
import com.lorrenia.quasato.core.toolkit.App

/** Hands callers the app's shared API service, made once on first use. */
class ApiManager private constructor() {

    private val apiHolder = ApiHolder()

    fun getApiHolder(): ApiHolder = apiHolder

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
