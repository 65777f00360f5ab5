package joinroom

import com.lorrenia.quasato.online.smgateway.bean.response.JoinRoomRes
import roomlistener.RoomJoinListener

/**
 * A room page that hears its room's messages ([RoomJoinListener]) and the room's join answers: the answer received,
 * a failed join and the room joined. A page takes only the ones it needs.
 */
interface JoinRoomListener : RoomJoinListener {
    fun onRoomResultReceived(res: JoinRoomRes) {}

    fun onJoinRoomFailed(res: JoinRoomRes) {}

    fun onRoomJoined(res: JoinRoomRes) {}
}
