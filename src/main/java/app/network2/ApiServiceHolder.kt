/*
 * Creates the ApiService through ServiceBuilder on the first getApiService call and returns that
 * same instance afterwards; Kotlin's default lazy mode synchronizes that first creation across
 * threads.
 */
package app.network2

import com.lorrenia.quasato.core.toolkit.App
import com.lorrenia.quasato.general.network.ApiService
import network.ServiceBuilder

object ApiServiceHolder {

    private class ApiServiceFactory : () -> ApiService {
        override fun invoke(): ApiService {
            return ServiceBuilder.Builder(App).create(ApiService::class.java)
        }

        companion object {
            internal val instance = ApiServiceFactory()
        }
    }

    private val apiServiceLazy = lazy(ApiServiceFactory.instance)

    fun getApiService(): ApiService {
        return apiServiceLazy.value
    }

}
