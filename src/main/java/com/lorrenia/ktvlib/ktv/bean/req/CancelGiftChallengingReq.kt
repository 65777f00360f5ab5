/*
 * Builds the socket request that cancels one gift challenge; challengeId defaults to 0L when
 * omitted. toProto joins the shared base request and room token with the current user's identity.
 */
package com.lorrenia.ktvlib.ktv.bean.req

import com.google.protobuf.GeneratedMessageLite
import com.lorrenia.quasato.online.proto.BaseRequest
import com.lorrenia.quasato.online.proto.KTVCancelGiftChallengingRequest
import com.lorrenia.quasato.online.smgateway.bean.request.BaseSocketRequest

class CancelGiftChallengingReq(val challengeId: Long = 0L) : BaseSocketRequest() {

    override fun getMessageType(): Int = 33555726

    override fun toProto(baseRequest: BaseRequest, roomToken: String): GeneratedMessageLite<*, *> {
       // Read once so that uid and nickname come from the same user object.
       val currentUserInfo = this.currentUserInfo
       return KTVCancelGiftChallengingRequest.newBuilder().setBase(baseRequest).setRoomToken(roomToken).setChallengeId(challengeId).setUid(currentUserInfo.uid).setNickName(nonNullString(currentUserInfo.nickName)).build()
    }
}
