/*
 * Builds the configuration request. toProto copies opUid, agreeMode, onlySeat, the optional gift
 * and the optional penalty text into a KTVNumberBombConfRequest, together with the caller's base
 * request and room token. getLogParam logs a reduced view without the gift or text.
 */
package com.lorrenia.quasato.online.smgateway.bean.numberbomb.request

import com.google.protobuf.GeneratedMessageLite
import com.lorrenia.quasato.online.proto.BaseRequest
import com.lorrenia.quasato.online.proto.ConfAgreeGift
import com.lorrenia.quasato.online.proto.KTVNumberBombConfRequest
import com.lorrenia.quasato.online.smgateway.bean.request.BaseSocketRequest

class NumberBombGameUpdateConfigReq(
    val opUid: Long,
    val agreeMode: Int,
    val gift: ConfAgreeGift?,
    val onlySeat: Boolean,
    val failurePenaltyText: String?
) : BaseSocketRequest() {
    override fun getMessageType(): Int = 33555353

    override fun toProto(baseRequest: BaseRequest, roomToken: String): GeneratedMessageLite<*, *> {
        val builder = KTVNumberBombConfRequest.newBuilder()
            .setBase(baseRequest)
            .setKtvToken(roomToken)
            .setOpUid(opUid)
            .setConfAgreeMode(agreeMode)
            .setConfOnlySeat(onlySeat)
            .setPunishText(failurePenaltyText ?: "")
        // Protobuf message setters reject null, so the gift is set only when present; otherwise
        // the field stays unset.
        gift?.let {
            builder.setConfAgreeGift(it)
        }
        // A null text was already sent as an empty string above. This step re-sets a non-empty
        // text to the same value, so the result is the given text, or an empty one when it is
        // null.
        failurePenaltyText?.takeIf { it.isNotEmpty() }?.let {
            builder.setPunishText(it)
        }
        return builder.build()
    }

    override fun getLogParam(baseRequest: BaseRequest, roomToken: String): Map<String, Any> {
        val map: MutableMap<String, Any> = LinkedHashMap()
        map["roomType"] = baseRequest.roomType
        map["ktvToken"] = roomToken
        map["opUid"] = opUid
        // agreeMode is logged as a boolean: 1 logs true, while 0, 2 or any other value logs false.
        map["autoAgree"] = agreeMode == 1
        map["onlySeat"] = onlySeat
        return map
    }
}
