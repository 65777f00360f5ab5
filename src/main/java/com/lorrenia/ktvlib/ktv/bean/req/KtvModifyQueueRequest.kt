/*
 * Modifies an existing queue entry: the QueueItem bean is turned into its proto counterpart and
 * sent together with diff. getLogParam records the same two values with roomType and room token,
 * logging the item as a string.
 */
package com.lorrenia.ktvlib.ktv.bean.req

import com.google.protobuf.GeneratedMessageLite
import com.lorrenia.quasato.online.proto.BaseRequest
import com.lorrenia.quasato.online.proto.KTVModifyQueueRequest
import com.lorrenia.quasato.online.smgateway.bean.QueueItem
import com.lorrenia.quasato.online.smgateway.bean.request.BaseSocketRequest

/**
 * diff is an Int passed through unchanged; no range check happens here.
 */
class KtvModifyQueueRequest(val queueItem: QueueItem, // 点歌内容
                            val diff: Int
) : BaseSocketRequest() {

    override fun getMessageType(): Int {
        return 33554703
    }

    override fun getLogParam(baseRequest: BaseRequest, roomToken: String): MutableMap<String, Any>? {

        return mutableMapOf(Pair("roomType", baseRequest.roomType),
                Pair("ktvToken", roomToken),
                Pair("queueItem", queueItem.toString()),
                Pair("diff", diff)
        )
    }

    override fun toProto(baseRequest: BaseRequest, roomToken: String): GeneratedMessageLite<*, *> {
        // Rebuilds the proto QueueItem from uid, userName, song_id, song_name and duration on
        // every call; diff is set after the item is attached.
        return KTVModifyQueueRequest.newBuilder().setBase(baseRequest).setRoomToken(roomToken).setQueueItem(
                com.lorrenia.quasato.online.proto.QueueItem.newBuilder().setUid(queueItem.uid).setUserName(
                        queueItem.userName).setSongId(queueItem.song_id).setSongName(queueItem.song_name).setDuration(queueItem.duration).setSongName(
                        queueItem.song_name).build()).
                setDiff(diff).build()
    }

}
