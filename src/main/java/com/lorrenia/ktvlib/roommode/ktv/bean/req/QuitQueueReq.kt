/*
 * Builds the request to leave the queue by converting the gateway QueueItem bean into its protobuf
 * counterpart, then wrapping it with the base request and room token.
 */
package com.lorrenia.ktvlib.roommode.ktv.bean.req

import com.google.protobuf.GeneratedMessageLite
import com.lorrenia.quasato.online.proto.BaseRequest
import com.lorrenia.quasato.online.proto.KTVQuitQueueRequest
import com.lorrenia.quasato.online.smgateway.bean.QueueItem
import com.lorrenia.quasato.online.smgateway.bean.request.BaseSocketRequest

/**
 * 退出队列的请求
 */
class QuitQueueReq(val queueItem: QueueItem) : BaseSocketRequest() {
    override fun getMessageType(): Int {
        return 33554694
    }

    override fun toProto(baseRequest: BaseRequest, roomToken: String): GeneratedMessageLite<*, *> {
        // Fully qualified because the bean QueueItem is imported under the same simple name; only
        // uid, user name, song id, duration and song name are copied.
        val item = com.lorrenia.quasato.online.proto.QueueItem.newBuilder()
            .setUid(queueItem.uid)
            .setUserName(queueItem.userName)
            .setSongId(queueItem.song_id)
            .setDuration(queueItem.duration)
            .setSongName(queueItem.song_name)
            .build()

        return KTVQuitQueueRequest
            .newBuilder()
            .setBase(baseRequest)
            .setRoomToken(roomToken)
            .setItem(item)
            .build()
    }
}
