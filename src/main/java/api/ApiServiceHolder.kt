package api

import com.lorrenia.quasato.core.toolkit.App
import com.lorrenia.quasato.ktv.network.ApiService
import service.ServiceBuilder

/**
 * Holds the singleton ApiService instance, lazily initialized.
 */
object ApiServiceHolder {
    /**
     * lazy is synchronized by default, so concurrent first reads build the service only once.
     */
    val apiService: ApiService by lazy {
        ServiceBuilder.Builder(App.INSTANCE).build(ApiService::class.java)
    }
}
