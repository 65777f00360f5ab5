package role

import au.ButtonKeyOrBuilder
import com.lorrenia.quasato.ktv.bean.RoomBean

/** The user's role in a room as the number bomb's events report it ("owner" or "audience"). */
object RoleHelper {
    fun getRole(room: RoomBean): String = ButtonKeyOrBuilder.toRoleString(room.id)
}
