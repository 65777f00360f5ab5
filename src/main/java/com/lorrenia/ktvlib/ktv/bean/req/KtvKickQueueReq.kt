/*
 * Asks the gateway to remove a song entry from the queue. toProto copies the app's QueueItem bean
 * field by field into the proto QueueItem, and getLogParam logs the bean alongside room type and
 * token.
 */
package com.lorrenia.ktvlib.ktv.bean.req

import com.google.protobuf.GeneratedMessageLite
import com.lorrenia.quasato.online.proto.BaseRequest
import com.lorrenia.quasato.online.proto.KTVKickQueueRequest
import com.lorrenia.quasato.online.smgateway.bean.QueueItem
import com.lorrenia.quasato.online.smgateway.bean.request.BaseSocketRequest

class KtvKickQueueReq(val queueItem: QueueItem) : BaseSocketRequest() {


    override fun getMessageType(): Int {
        return 33554701
    }

    override fun toProto(baseRequest: BaseRequest, roomToken: String): GeneratedMessageLite<*, *> {
        // Fully qualified because the imported QueueItem is the bean; only uid, userName, song_id,
        // duration and song_name are copied.
        val queue = com.lorrenia.quasato.online.proto.QueueItem.newBuilder().
        setUid(queueItem.uid).setUserName(queueItem.userName).setSongId(queueItem.song_id).setDuration(queueItem.duration).setSongName(
                queueItem.song_name)
        return KTVKickQueueRequest.newBuilder().setBase(baseRequest).setRoomToken(roomToken).setQueueItem(queue.build()).build()
    }

    override fun getLogParam(baseRequest: BaseRequest, roomToken: String): MutableMap<String, Any>? {
        // Logs the bean object itself, not its toString.
        return mutableMapOf(Pair("roomType", baseRequest.roomType),
                Pair("ktvToken", roomToken),
                Pair("queueItem", queueItem)
        )
    }
}
