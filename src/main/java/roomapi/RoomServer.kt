package roomapi

import com.lorrenia.quasato.ktv.bean.RoomExtraBean
import io.reactivex.Observable

/** The party rooms' API ([ktvapi.HttpClient]) as the gateway's developer page calls it. */
object RoomServer {
    @JvmStatic
    fun get(): RoomServer = this

    /** Room [roomId] with its extras ([fromCache] is not sent: the API has no such choice). */
    fun getKtvRoom(roomId: Long, fromCache: Boolean): Observable<RoomExtraBean> = ktvapi.HttpClient.api.getKtvRoom(roomId)
}
