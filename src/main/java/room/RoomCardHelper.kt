package room

import android.content.Context
import app.deeplink.DeepLinks
import app.deeplink.DeeplinkRouter
import com.lorrenia.quasato.core.log.model.LogRecordBean
import com.lorrenia.quasato.shared.models.search.SearchRoomBean

/** Opens a party room from a room card: the room's party_room link, with the page it was opened from as its source. */
class RoomCardHelper {
    companion object {
        /** A room without an id opens nothing. */
        fun openRoom(context: Context, room: SearchRoomBean, log: LogRecordBean?, source: String) {
            val roomId = room.roomId?.takeIf { it.isNotEmpty() } ?: return
            DeeplinkRouter.open(context, DeepLinks.getPartyRoomUrlByRoomId(roomId, source))
        }
    }
}
