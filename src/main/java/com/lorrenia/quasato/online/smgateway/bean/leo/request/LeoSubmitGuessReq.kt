package com.lorrenia.quasato.online.smgateway.bean.leo.request

import com.google.protobuf.GeneratedMessageLite
import com.lorrenia.quasato.online.proto.BaseRequest
import com.lorrenia.quasato.online.proto.KTVLeoSubmitGuessRequest
import com.lorrenia.quasato.online.smgateway.bean.request.BaseSocketRequest

/**
 * A user's guess in a room's Leo game (answered by LeoSubmitGuessRes): the punch picked, the
 * diamonds staked on it and the diamonds in the pot, for the round [leoId].
 */
class LeoSubmitGuessReq(
    val roomId: Long,
    val totalDiamond: Int,
    val punchType: Int,
    val diamondReward: Int,
    val leoId: Long
) : BaseSocketRequest() {
    override fun getMessageType(): Int = 33554729

    override fun toProto(baseRequest: BaseRequest, roomToken: String): GeneratedMessageLite<*, *> =
        KTVLeoSubmitGuessRequest.newBuilder().setBase(baseRequest).setKtvToken(roomToken)
            .setRoomId(roomId).setTotalDiamond(totalDiamond).setPunchType(punchType)
            .setDiamondReward(diamondReward).setLeoId(leoId).build()

    override fun toString(): String =
        "LeoSubmitGuessReq(roomId=$roomId, totalDiamond=$totalDiamond, punchType=$punchType, diamondReward=$diamondReward, leoId=$leoId)"
}
