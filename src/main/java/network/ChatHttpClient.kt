package network

import chatapi.ChatApiClient

/** The chat module's server calls under the name the inbox's repository imports (`ChatHttpClient.API.service()`). */
object ChatHttpClient {
    object API {
        @JvmStatic
        fun service(): ChatApiClient.ChatApi = ChatApiClient.get()
    }
}
