/*
 * Asks the server to remove one entry from a KTV room's song queue. toProto rebuilds the app-side
 * QueueItem as a protobuf QueueItem from its uid, user name, song id, duration and song name, then
 * wraps it with the base request and room token. getLogParam logs the whole app-side item.
 */
package com.lorrenia.quasato.online.smgateway.bean.multichat.sing

import com.google.protobuf.GeneratedMessageLite
import com.lorrenia.quasato.online.proto.BaseRequest
import com.lorrenia.quasato.online.proto.KTVChatKickQueueRequest
import com.lorrenia.quasato.online.smgateway.bean.QueueItem
import com.lorrenia.quasato.online.smgateway.bean.request.BaseSocketRequest

/**
 * 房主删除点歌
 */
class KtvChatKickQueueReq(val queueItem: QueueItem) : BaseSocketRequest() {

    override fun getMessageType(): Int = 33554797

    override fun toProto(baseRequest: BaseRequest, roomToken: String): GeneratedMessageLite<*, *> {
        // The protobuf QueueItem is fully qualified because the app-side QueueItem is imported
        // under the same simple name. run returns the built message rather than the builder.
        val item = com.lorrenia.quasato.online.proto.QueueItem.newBuilder().run {
            setUid(queueItem.uid)
            setUserName(queueItem.userName)
            setSongId(queueItem.song_id)
            setDuration(queueItem.duration)
            setSongName(queueItem.song_name)
            build()
        }
        return KTVChatKickQueueRequest.newBuilder()
                .setBase(baseRequest)
                .setKtvToken(roomToken)
                .setItem(item).build()
    }

    override fun getLogParam(baseRequest: BaseRequest, roomToken: String): MutableMap<String, Any?> = mutableMapOf(
            "roomType" to baseRequest.roomType,
            "ktvToken" to roomToken,
            "queueItem" to queueItem
    )
}
