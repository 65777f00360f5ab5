/*
 * Sends a quit-queue request for one song entry, built the same way as the kick request. The
 * app-side item becomes a protobuf QueueItem, which is then wrapped with the base request and room
 * token.
 */
package com.lorrenia.quasato.online.smgateway.bean.multichat.sing

import com.google.protobuf.GeneratedMessageLite
import com.lorrenia.quasato.online.proto.BaseRequest
import com.lorrenia.quasato.online.proto.KTVChatQuitQueueRequest
import com.lorrenia.quasato.online.smgateway.bean.QueueItem
import com.lorrenia.quasato.online.smgateway.bean.request.BaseSocketRequest

/**
 * 点歌退出
 */
class KtvChatQuitQueueReq(val queueItem: QueueItem) : BaseSocketRequest() {

    override fun getMessageType() = 33554790

    override fun toProto(baseRequest: BaseRequest, roomToken: String): GeneratedMessageLite<*, *> {
        val item = com.lorrenia.quasato.online.proto.QueueItem.newBuilder().run {
            setUid(queueItem.uid)
            setUserName(queueItem.userName)
            setSongId(queueItem.song_id)
            setDuration(queueItem.duration)
            setSongName(queueItem.song_name)
            build()
        }
        // Both builders use run, so each block's last expression, build(), becomes its value.
        return KTVChatQuitQueueRequest.newBuilder().run {
            setBase(baseRequest)
            setKtvToken(roomToken)
            setItem(item)
            build()
        }
    }
}
