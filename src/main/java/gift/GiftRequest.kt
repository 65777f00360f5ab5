package gift

import com.lorrenia.quasato.online.gift.GiftSender
import com.lorrenia.quasato.user.model.UserModel

/**
 * A gift sent in a live room, as the live mode page builds it; it goes to the server through the
 * rooms' gift sender ([GiftSender]): the gift, its receiver, the anchor, the live, the count, the
 * gift's type and the page. The device, session and 3D values are kept on the request only: the
 * sender's body has no place for them.
 */
class GiftRequest private constructor(private val sender: GiftSender.Builder) {
    var cookieId: String? = null
        private set
    var deviceId: String? = null
        private set
    var support3d: Boolean = false
        private set
    var platform: String? = null
        private set
    var anchorAppVersion: String? = null
        private set
    var comboId: String? = null
        private set
    var roomSessionId: String? = null
        private set
    var enterSource: String? = null
        private set
    var source: String? = null
        private set

    fun send() = sender.sendGift()

    class Builder {
        private val sender = GiftSender.Builder()
        private val request = GiftRequest(sender)

        fun giftId(id: Int) = apply { sender.setGiftId(id) }
        fun targetUid(uid: Long) = apply { sender.setReceiverId(uid) }
        fun targetUser(user: UserModel?) = apply { sender.setReceiver(user) }
        fun anchorUid(uid: Long) = apply { sender.setOwnerId(uid) }
        fun sendType(type: Int) = apply { sender.setEntryType(type) }
        fun liveId(id: String?) = apply { sender.setRoomId(id) }
        fun roomType(type: Int) = apply { sender.setRoomType(type) }
        fun sendSource(source: String?) = apply { sender.setSource(source) }
        fun count(count: Int) = apply { sender.setCount(count) }
        fun giftType(type: Int) = apply { sender.setGiftType(type) }
        fun pageTag(page: String?) = apply { sender.setPage(page) }
        fun cookieId(id: String?) = apply { request.cookieId = id }
        fun deviceId(id: String?) = apply { request.deviceId = id }
        fun support3d(support: Boolean) = apply { request.support3d = support }
        fun platform(platform: String?) = apply { request.platform = platform }
        fun anchorAppVersion(version: String?) = apply { request.anchorAppVersion = version }
        fun comboId(id: String?) = apply { request.comboId = id }
        fun roomSessionId(id: String?) = apply { request.roomSessionId = id }
        fun enterSource(source: String?) = apply { request.enterSource = source }
        fun source(source: String?) = apply { request.source = source }
        fun callback(callback: GiftSendCallback?) = apply { sender.setCallback(callback) }

        fun send() = request.send()
    }
}
