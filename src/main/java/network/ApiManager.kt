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

        private val purchase: api.PurchaseApi by lazy { ServiceBuilder.Builder(App).create(api.PurchaseApi::class.java) }

        /** The coin recharge's calls. */
        @JvmStatic
        fun purchaseApi(): api.PurchaseApi = purchase

        /** The pages' banners. */
        @JvmStatic
        fun bannerApi(): api.BannerApi = api.BannerApi(manager.apiHolder.getApiService())

        /** What a page says when a request failed for a reason it does not name. */
        @JvmStatic
        fun defaultErrorMessage(): String = App.getString(com.melodi.android.melodi.R.string.network_error)
    }
}
