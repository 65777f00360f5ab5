package com.lorrenia.quasato.online.utils

import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import user.CurrentUserIdProvider
import java.util.Locale

/**
 * What the rooms' notify handlers need: the signed-in user as the gateway names it (see
 * [CurrentUserIdProvider]), the text to show for a server error or notify code, and countdowns.
 * A code that has no text of its own shows the caller's text.
 */
object NotifyUtils {

    @JvmStatic fun getCurrentUser(): UserInfo = CurrentUserIdProvider.currentUserInfo()
    @JvmStatic fun currentUser(): UserInfo = getCurrentUser()
    @JvmStatic fun currentUserInfo(): UserInfo = getCurrentUser()
    @JvmStatic fun getMyUserInfo(): UserInfo = getCurrentUser()
    @JvmStatic fun getSelfInfo(): UserInfo = getCurrentUser()

    @JvmStatic fun getUserId(): Long = CurrentUserIdProvider.getUserId()
    @JvmStatic fun currentUserId(): Long = getUserId()
    @JvmStatic fun getCurrentUserId(): Long = getUserId()
    @JvmStatic fun getMyUserId(): Long = getUserId()
    @JvmStatic fun getSelfUid(): Long = getUserId()
    @JvmStatic fun getCurrentUid(): Long = getUserId()
    @JvmStatic fun currentUid(): Long = getUserId()
    @JvmStatic fun getMyUid(): Long = getUserId()

    /** The text for a server error code: the caller's text, as no code has one of its own here. */
    @JvmStatic fun getErrorMessage(errCode: Int, defaultMessage: String?): String = defaultMessage ?: ""
    @JvmStatic fun errorMessage(errCode: Int, defaultMessage: String?): String = getErrorMessage(errCode, defaultMessage)
    @JvmStatic fun formatErrorTip(errCode: Int, tip: String?): String = getErrorMessage(errCode, tip)
    @JvmStatic fun formatErrorMessage(errCode: Int, message: String?): String = getErrorMessage(errCode, message)

    /** The text of a public-screen notify by its code, else the caller's text. */
    @JvmStatic fun getNotifyText(code: Any?, defaultText: String): String = defaultText

    /** A gift from one room user to another, to play over the room (one of it). */
    @JvmStatic
    fun createGiftPlayModel(gift: com.lorrenia.live.model.GiftInfoModel, fromUser: UserInfo, toUser: UserInfo) =
        com.lorrenia.live.model.GiftPlayModel().apply {
            this.gift = gift
            count = 1
            this.fromUser = fromUser.transformToUserModel()
            toUserId = toUser.uid
            this.toUser = toUser.transformToUserModel()
        }

    /** Opens the shop, where the user gets barrages (the room's message 800004), from [source]. */
    @JvmStatic
    fun openBarrage(activity: android.app.Activity?, source: String) {
        activity ?: return
        activity.startActivity(android.content.Intent(activity, com.lorrenia.shoplib.ui.SMShopActivity::class.java).putExtra("source", source))
    }

    /** A countdown as minutes and seconds ("mm:ss"). */
    @JvmStatic
    fun formatTime(millis: Long): String {
        val seconds = (millis.coerceAtLeast(0L) + 999) / 1000
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60)
    }

    @JvmStatic fun formatDuration(millis: Long): String = formatTime(millis)
}
