package chatapi

/** The chat module's server calls under the name the family invites list imports (`ApiHolder.api`). */
object ApiHolder {
    @JvmStatic
    val api: ChatApiClient.ChatApi
        get() = ChatApiClient.get()
}
