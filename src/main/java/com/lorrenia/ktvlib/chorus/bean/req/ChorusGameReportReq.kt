/*
 * Builds the chorus game report message from score fields the caller sets before sending. toProto
 * reads songScore, songLevel, leaderScore, leaderLevel and the optional singScoreDetail at
 * conversion time, so any change made after conversion is not carried.
 */
package com.lorrenia.ktvlib.chorus.bean.req

import com.google.protobuf.GeneratedMessageLite
import com.lorrenia.quasato.online.proto.BaseRequest
import com.lorrenia.quasato.online.proto.KTVChorusGameReportRequest
import com.lorrenia.quasato.online.proto.KtvSingScoreDetail
import com.lorrenia.quasato.online.smgateway.bean.SingScoreDetail
import com.lorrenia.quasato.online.smgateway.bean.request.BaseSocketRequest

class ChorusGameReportReq : BaseSocketRequest() {
    /**
     * Message type id handed to BaseSocketRequest; each request class in this package returns a
     * different value.
     */
    override fun getMessageType(): Int {
        return 33555289
    }

    override fun toProto(
        baseRequest: BaseRequest,
        roomToken: String
    ): GeneratedMessageLite<*, *> {
        // Copies the six counters into a proto detail only when a detail is present; otherwise
        // this stays null.
        val ktvSingScoreDetail =
            singScoreDetail?.run {
                KtvSingScoreDetail.newBuilder()
                    .setPerfect(perfect)
                    .setGreat(great)
                    .setCool(cool)
                    .setBad(bad)
                    .setMiss(miss)
                    .setTotalCombo(totalCombo)
                    .build()
            }
        // String setters on the generated builder reject null, so both nullable levels go through
        // nonNullString() first.
        return KTVChorusGameReportRequest.newBuilder()
            .setBaseRequest(baseRequest)
            .setRoomToken(roomToken)
            .setSongScore(songScore)
            .setSongLevel(songLevel.nonNullString())
            .setLeaderScore(leaderScore)
            .setLeaderLevel(leaderLevel.nonNullString())
            .apply {
                // Sets the detail only when one was built, so a report without a detail leaves
                // that field unset instead of passing null.
                ktvSingScoreDetail?.let { setSingScoreDetail(it) }
            }
            .build()
    }

    /**
     * 本次唱的分数
     */
    var songScore: Int = 0

    /**
     * 本次唱的等级
     */
    var songLevel: String? = null

    /**
     * 组队者的分数
     */
    var leaderScore: Int = 0

    /**
     * 组队者的等级
     */
    var leaderLevel: String? = null

    /**
     * 发送的评分细节
     */
    var singScoreDetail: SingScoreDetail? = null

    /**
     * Leaves singScoreDetail out of the text.
     */
    override fun toString(): String {
        return "ChorusGameReportReq(songScore=$songScore, songLevel=$songLevel, leaderScore=$leaderScore, leaderLevel=$leaderLevel)"
    }
}
