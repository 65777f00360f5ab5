/*
 * Builds the request reporting a new status for the singing entry given by singingId. The optional
 * scoreInfo, chorusUid and reason are set on the instance before sending, then copied into the
 * proto by toProto along with the room token.
 */
package com.lorrenia.ktvlib.roommode.ktv.bean.req

import com.google.protobuf.GeneratedMessageLite
import com.lorrenia.quasato.online.proto.BaseRequest
import com.lorrenia.quasato.online.proto.KTVQueueScoreInfo
import com.lorrenia.quasato.online.proto.KTVUpdateSingerStatusRequest
import com.lorrenia.quasato.online.smgateway.bean.ScoreInfo
import com.lorrenia.quasato.online.smgateway.bean.request.BaseSocketRequest

class UpdateSingerStatusReq(val singingId: Long, val status: Int) :
    BaseSocketRequest() {

    var scoreInfo: ScoreInfo? = null

    var chorusUid: Long = 0

    private var streamType = 0

    var reason: Int = 0

    override fun getMessageType(): Int {
        return 33554695
    }

    override fun toProto(baseRequest: BaseRequest, roomToken: String): GeneratedMessageLite<*, *> {

        // The initializer still reads the nullable property, not this new local; with no
        // ScoreInfo, both max and user score are sent as zero.
        val scoreInfo =
            com.lorrenia.quasato.online.proto.KTVQueueScoreInfo.newBuilder()
                .setMaxScore(scoreInfo?.maxScore ?: 0)
                .setUserScore(scoreInfo?.userScore ?: 0).build()

        return KTVUpdateSingerStatusRequest.newBuilder()
            .setBase(baseRequest)
            .setRoomToken(roomToken)
            .setSingingId(singingId)
            .setStatus(status)
            .setScoreInfo(scoreInfo)
            .setChorusUid(chorusUid)
            .setReason(reason)
            .build()
    }
}
