package ktvapi

import api.ApiServiceHolder
import com.lorrenia.quasato.ktv.network.ApiService

/** The party rooms' API under the name the new-user invitation calls. */
object KtvApiClient {
    @JvmStatic
    fun get(): ApiService = ApiServiceHolder.apiService

    /** [get] under the name the family rooms' list calls. */
    @JvmStatic
    fun getService(): ApiService = get()
}
