package api

import com.lorrenia.quasato.ktv.network.ApiService

/** The party rooms' server calls, as the party pages reach them. */
object PartyApi {
    @JvmStatic
    fun getService(): ApiService = ApiServiceHolder.apiService
}
