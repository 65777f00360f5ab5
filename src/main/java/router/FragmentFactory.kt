package router

import android.app.Activity
import com.lorrenia.ktvlib.manage.KtvRoomController
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.quasato.user.model.FollowResponseBean
import com.lorrenia.quasato.user.tourist.LoginGuard
import io.reactivex.Observable

/** What a party room's user card asks before it acts: restrictions, the login for chat, and a follow from the room. */
object FragmentFactory {
    /** Whether the app's restriction is on, under which the card opens no other page. */
    @JvmStatic
    fun isRestricted(room: KtvRoomController?): Boolean = UserManager.isRestricted()

    /** A guest can't chat: the login is asked for instead, and true says the chat was stopped. */
    @JvmStatic
    fun interceptChat(activity: Activity, roomId: Long): Boolean {
        if (!UserManager.isGuest()) return false
        LoginGuard(activity).checkLogin(true, "room_user_card").subscribe({}, {})
        return true
    }

    /** The follow of [uid] from room [roomId], logged under [event]. */
    @JvmStatic
    fun followSource(uid: String, event: String, roomId: Long): Observable<FollowResponseBean> =
        UserManager.follow("room_user_card", uid, event, mapOf("room_id" to roomId))
}
