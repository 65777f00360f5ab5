package e20

import app.AppHolder
import com.lorrenia.quasato.online.smgateway.bean.UserInfo

/** Room roles as the live chat checks them (1: admin, 2: the room's master). */
object RoleChecker {
    @JvmStatic
    fun isModerator(user: UserInfo?): Boolean = user?.getRoles()?.contains(1) == true

    /** The signed-in user is the joined room's master. */
    @JvmStatic
    fun isOwner(): Boolean = AppHolder.getMemberRole() == 2
}
