package network

/** The live room's server calls, as the PK page's logic asks for them (the live room's [xz.ApiClient]). */
object ApiClient {
    @JvmStatic
    fun getApi(): xz.ApiClient.LiveRoomApi = xz.ApiClient.service()
}
