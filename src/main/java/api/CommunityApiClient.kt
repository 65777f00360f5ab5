package api

import com.lorrenia.quasato.core.toolkit.App
import com.seldarel.community.network.ApiService
import network.ServiceBuilder

/** The community module's way to its API service. */
object CommunityApiClient {
    private val service: ApiService by lazy { ServiceBuilder.Builder(App).create(ApiService::class.java) }

    @JvmStatic
    fun getApi(): ApiService = service
}
