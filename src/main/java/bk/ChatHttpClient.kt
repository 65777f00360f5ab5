package bk

import chatapi.ChatApiClient

/** The chat module's server calls under the name the family invites list's source imports. */
object ChatHttpClient {
    @JvmStatic
    fun api(): ChatApiClient.ChatApi = ChatApiClient.get()
}
