package chatnet

import api.ChatApiClient
import com.lorrenia.chatlib.network.ApiService

/** The chat screens' way to the app's API service. */
object ChatHttpClient {
    @JvmStatic
    fun getApi(): ApiService = ChatApiClient.getApiService()
}
