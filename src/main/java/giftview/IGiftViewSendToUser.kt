package giftview

import com.lorrenia.quasato.user.model.BaseUserModel

/**
 * Whom the gift selector view sends to, and where from: the receiver, the users listed as
 * receivers, the live, room and song, and extra data for the send.
 */
interface IGiftViewSendToUser {
    val userModel: BaseUserModel?
    val listener: List<BaseUserModel?>?

    fun getLiveId(): Long
    fun getUserId(): Long
    fun getUserName(): String?
    fun getRoomId(): Long
    fun getSongId(): String?
    fun getUserType(): Int
    fun getExtraData(): Void?
    fun getExtraInfo(): String?
    fun onDismiss()
}
