package liveapi

/** The app's APIs by name: LIVE is the live service. */
object ApiManager {
    @JvmField
    val LIVE: xz.ApiClient.LiveRoomApi = xz.ApiClient.getApi()
}
