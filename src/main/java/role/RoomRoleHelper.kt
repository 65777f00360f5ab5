package role

import com.lorrenia.ktvlib.manage.KtvRoomManager
import com.lorrenia.quasato.user.UserManager

/** The current user's role in a room, as the room's click logs report it (0: none). */
object RoomRoleHelper {
    @JvmStatic
    fun getRole(roomId: Long): Int =
        KtvRoomManager.getRoom(roomId).getUserRoles(UserManager.currentUserIdLong()).firstOrNull() ?: 0
}
