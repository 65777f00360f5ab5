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

    /** A short tip to the user (a toast). */
    @JvmStatic
    fun showTip(text: String) = com.lorrenia.quasato.core.toolkit.ToastUtils.showText(text)

    @JvmStatic
    fun currentUserId(): Long = getUserId()

    /** A chat row in the live ([inLive]) shows the user's custom room flag when the user is known. */
    @JvmStatic
    fun canShowCustomRoomFlag(inLive: Boolean, following: Boolean, anchorTypes: List<String>?, user: UserInfo?): Boolean =
        inLive && user != null

    /** The text a gateway error shows: its message (none for an empty one). */
    @JvmStatic
    fun getErrorMessage(errCode: Int, message: String): String =
        com.lorrenia.quasato.online.utils.NotifyUtils.getErrorMessage(errCode, message)

    @JvmStatic
    fun formatDuration(millis: Long): String = com.lorrenia.quasato.core.toolkit.date.DateFormatter.formatDuration(millis)

    /** The server's text of [code], or [default] when the app holds none. */
    @JvmStatic
    fun resolveText(code: Int, default: String): String =
        com.lorrenia.quasato.online.smgateway.IntimacyLevelTextUtils.getTextByCode(code.toString()) ?: default

    @JvmStatic
    fun currentUserInfo(): UserInfo = UserInfo.parseFromUserModel(UserManager.currentUser()) ?: UserInfo()

    @JvmStatic
    fun currentUser(): UserInfo = currentUserInfo()

    @JvmStatic
    fun getCurrentUser(): UserInfo = currentUserInfo()
}
