package roomserver

import api.ApiServiceHolder
import com.lorrenia.quasato.ktv.network.ApiService

/** The party room server's API calls (the party rooms' API service). */
object RoomServerApiManager {
    fun getApi(): ApiService = ApiServiceHolder.apiService
}
