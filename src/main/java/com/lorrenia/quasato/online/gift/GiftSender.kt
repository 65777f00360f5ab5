/*
 * Sends a gift or a gift box in one shot: the Builder gathers every field, and `sendGift` or
 * `sendBox` makes a GiftSender that posts one request through RxSchedulers.applyIoToMain. The
 * callback first gets the play model and then code 0 with the response. On failure it gets an HTTP
 * status or -1, and it always gets the Disposable.
 */
package com.lorrenia.quasato.online.gift

import api.GiftApiClient
import com.lorrenia.live.model.GiftInfoModel
import com.lorrenia.live.model.GiftPlayModel
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.quasato.user.model.BaseUserModel
import io.reactivex.Observable
import threading.RxSchedulers
import java.util.UUID

/**
 * Sends a gift (or a gift box) to a user of a room through the gift API, with the room and the
 * page it was sent from; the callback hears the result and, when the server took it, the gift to
 * play. Made by its Builder.
 */
class GiftSender private constructor(private val b: Builder) {

    /**
     * Every setter returns the builder. Nothing is checked before sending, so an unset field goes
     * out at its default, for example receiver id 0 and count 1.
     */
    class Builder {
        internal var giftId = 0
        internal var receiverId = 0L
        internal var ownerId = 0L
        internal var entryType = 0
        internal var receiver: BaseUserModel? = null
        internal var roomId: String? = null
        internal var roomType = 0
        internal var source: String? = null
        internal var page: String? = null
        internal var count = 1
        internal var giftType = 0
        internal var giftExtra: String? = null
        internal var trackType: String? = null
        internal var trackId: String? = null
        internal var roomMode = 0
        internal var subRoomMode = 0
        internal var callback: GiftSendCallback? = null

        fun setGiftId(id: Int) = apply { giftId = id }
        fun setReceiverId(id: Long) = apply { receiverId = id }
        fun setOwnerId(id: Long) = apply { ownerId = id }
        fun setEntryType(type: Int) = apply { entryType = type }
        fun setReceiver(user: BaseUserModel?) = apply { receiver = user }
        fun setRoomId(id: String?) = apply { roomId = id }
        fun setRoomType(type: Int) = apply { roomType = type }
        fun setSource(source: String?) = apply { this.source = source }
        fun setPage(page: String?) = apply { this.page = page }
        fun setCount(count: Int) = apply { this.count = count }
        fun setGiftType(type: Int) = apply { giftType = type }
        fun setGiftExtra(extra: String?) = apply { giftExtra = extra }
        fun setTrackType(type: String?) = apply { trackType = type }
        fun setTrackId(id: String?) = apply { trackId = id }
        fun setRoomMode(mode: Int) = apply { roomMode = mode }
        fun setSubRoomMode(mode: Int) = apply { subRoomMode = mode }
        fun setCallback(callback: GiftSendCallback?) = apply { this.callback = callback }

        /**
         * Each call builds a new GiftSender and sends once, so one builder may send again, each
         * time with a fresh uuid.
         */
        fun sendGift() = GiftSender(this).send(false)

        fun sendBox() = GiftSender(this).send(true)
    }

    /**
     * Built anew for each request, so its uuid differs per send. `trackId` travels as "r_info",
     * and null fields stay in the map as null.
     */
    private fun body(): Map<String, Any?> = mapOf(
        "to_uid" to b.receiverId, "count" to b.count, "uuid" to UUID.randomUUID().toString(),
        "room_id" to b.roomId, "owner_id" to b.ownerId, "room_type" to b.roomType, "room_mode" to b.roomMode,
        "sub_room_mode" to b.subRoomMode, "entry_type" to b.entryType, "source" to b.source, "page" to b.page,
        "gift_type" to b.giftType, "gift_extra" to b.giftExtra, "track_type" to b.trackType, "r_info" to b.trackId
    )

    private fun send(box: Boolean) {
        val service = GiftApiClient.Api.getService()
        // Both endpoints get the same body and differ only in the id's key: `giftId` goes as
        // "box_id" for a box and as "gift_id" for a gift.
        val request: Observable<out Any> = if (box) service.sendGiftBox(body() + ("box_id" to b.giftId))
        else service.sendGift(body() + ("gift_id" to b.giftId))
        val callback = b.callback
        // On success the gift to play is handed over before the result, and the raw response rides
        // along as extra data.
        val disposable = request.compose(RxSchedulers.applyIoToMain()).subscribe({ response ->
            callback?.onPlayGift(playModel())
            callback?.onSendResult(0, null, response)
        }, { error ->
            val code = (error as? retrofit2.HttpException)?.code() ?: -1
            callback?.onSendResult(code, error.message)
        })
        // Handed over right after subscribing, so the owner can cancel the request while it runs.
        callback?.onDispose(disposable)
    }

    /**
     * Built only from the builder's fields. The gift carries just its id, and the sender is
     * whoever is current when the reply arrives.
     */
    private fun playModel() = GiftPlayModel().apply {
        gift = GiftInfoModel().also { it.gift_id = b.giftId }
        count = b.count
        fromUser = UserManager.getCurrentUser()
        toUserId = b.receiverId
        toUser = b.receiver
    }
}
