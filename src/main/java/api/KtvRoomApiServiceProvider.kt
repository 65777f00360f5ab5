package api

import com.lorrenia.quasato.ktv.network.ApiService

/** The party rooms' API ([ApiService], as [ktvapi.HttpClient] gives it) under the name the room list developer page calls. */
object KtvRoomApiServiceProvider {
    @JvmStatic
    fun getService(): ApiService = ktvapi.HttpClient.api
}
