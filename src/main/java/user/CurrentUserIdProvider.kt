package user

import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import com.lorrenia.quasato.user.UserManager

/**
 * The signed-in user as the room gateway names it: its uid, and its gateway user (UserInfo) built
 * from UserManager's account. Signed out, the uid is 0 and the user is empty.
 */
object CurrentUserIdProvider {

    @JvmStatic
    fun getUserId(): Long = UserManager.getUserId()?.toLongOrNull() ?: 0L

    @JvmStatic
    fun getCurrentUserId(): Long = getUserId()

    @JvmStatic
    fun currentUserInfo(): UserInfo = UserInfo.parseFromUserModel(UserManager.currentUser()) ?: UserInfo()

    @JvmStatic
    fun currentUser(): UserInfo = currentUserInfo()

    @JvmStatic
    fun getCurrentUser(): UserInfo = currentUserInfo()
}
