/*
 * Creates the ApiService lazily through ServiceBuilder on first access and returns that same
 * instance on every later read.
 */
package app.network

import com.lorrenia.quasato.core.toolkit.App
import com.lorrenia.quasato.shared.web.offline.ApiService
import service.ServiceBuilder

object ApiProvider {
    private val apiImpl by lazy {
        ServiceBuilder.Builder(App.INSTANCE)
            .create(ApiService::class.java)
    }

    val api: ApiService
        get() = apiImpl
}
