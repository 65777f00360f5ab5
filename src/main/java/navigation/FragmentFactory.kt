package navigation

import android.content.Context
import app.deeplink.DeepLinks
import app.deeplink.DeeplinkRouter
import com.lorrenia.quasato.online.smgateway.bean.UserInfo

/** The room chat's links under the name these importers use. */
object FragmentFactory {
    /** Enters the room for new users that a chat tip points at, by its party_room link. */
    @JvmStatic
    fun gotoNewUserRoom(context: Context?, roomId: Long) {
        DeeplinkRouter.open(context, DeepLinks.getPartyRoomUrlByRoomId(roomId.toString(), "new_user_tip"))
    }

    /** A user's name in a chat row: a tap opens the user's card in the room ([zx.FragmentFactory.createUserSpan]). */
    @JvmStatic
    fun clickableSpan(user: UserInfo, useDiffColor: Boolean = false, roomId: Long = 0L) =
        zx.FragmentFactory.createUserSpan(user, forceNight = useDiffColor, roomId = roomId)
}
