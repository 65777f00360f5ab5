/*
 * Asks the server to move one queued song, sending the item together with an integer diff that is
 * passed through as given. The item is rebuilt as a protobuf QueueItem from the same fields the
 * kick and quit requests use. It stays a builder until it is attached to the outer request.
 */
package com.lorrenia.quasato.online.smgateway.bean.multichat.sing

import com.google.protobuf.GeneratedMessageLite
import com.lorrenia.quasato.online.proto.BaseRequest
import com.lorrenia.quasato.online.proto.KTVChatModifyQueueRequest
import com.lorrenia.quasato.online.smgateway.bean.QueueItem
import com.lorrenia.quasato.online.smgateway.bean.request.BaseSocketRequest

/**
 * 修改点歌顺序
 */
class KtvChatModifyQueueRequest(val queueItem: QueueItem, val diff: Int) : BaseSocketRequest() {

    override fun getMessageType() = 33554799

    override fun toProto(baseRequest: BaseRequest, roomToken: String): GeneratedMessageLite<*, *> {
        // apply returns the builder itself, so build() is called only later, when setItem runs
        // below.
        val item = com.lorrenia.quasato.online.proto.QueueItem.newBuilder().apply {
            setUid(queueItem.uid)
            setUserName(queueItem.userName)
            setSongId(queueItem.song_id)
            setSongName(queueItem.song_name)
            setDuration(queueItem.duration)
            setSongName(queueItem.song_name)
        }
        return KTVChatModifyQueueRequest.newBuilder().apply {
            setBase(baseRequest)
            setKtvToken(roomToken)
            setItem(item.build())
            setDiff(diff)
        }.build()
    }

    /**
     * The map is typed with non-null Any values, so the queue item is logged as its toString text
     * rather than as the object.
     */
    override fun getLogParam(baseRequest: BaseRequest, roomToken: String) = mutableMapOf<String, Any>(
            "roomType" to baseRequest.roomType,
            "ktvToken" to roomToken,
            "queueItem" to queueItem.toString(),
            "diff" to diff
    )
}
