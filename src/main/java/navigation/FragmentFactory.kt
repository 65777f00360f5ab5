package navigation

import android.content.Context
import app.deeplink.DeepLinks
import app.deeplink.DeeplinkRouter

/** The room chat's links under the name these importers use. */
object FragmentFactory {
    /** Enters the room for new users that a chat tip points at, by its party_room link. */
    @JvmStatic
    fun gotoNewUserRoom(context: Context?, roomId: Long) {
        DeeplinkRouter.open(context, DeepLinks.getPartyRoomUrlByRoomId(roomId.toString(), "new_user_tip"))
    }
}
