package chatapi

/** The chat module's server calls under the name the chat input's GIF row imports. */
object ChatHttpClient {
    @JvmStatic
    fun getInstance(): ChatApiClient.ChatApi = ChatApiClient.get()
}
