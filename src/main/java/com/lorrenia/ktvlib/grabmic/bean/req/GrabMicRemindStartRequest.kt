/*
 * Asks the gateway for a reminder that the game should start. The message built is a
 * KTVReminderToStartRequest rather than a KTVGrabMic one, and it holds only the base request and
 * room token.
 */
package com.lorrenia.ktvlib.grabmic.bean.req

import com.google.protobuf.GeneratedMessageLite
import com.lorrenia.quasato.online.proto.BaseRequest
import com.lorrenia.quasato.online.proto.KTVReminderToStartRequest
import com.lorrenia.quasato.online.smgateway.bean.request.BaseSocketRequest

/**
 * @Desc 开启游戏提醒
 */
class GrabMicRemindStartRequest : BaseSocketRequest() {

    override fun getMessageType(): Int {
        return 0x02000347
    }

    override fun toProto(baseRequest: BaseRequest, roomToken: String): GeneratedMessageLite<*, *> {
        return KTVReminderToStartRequest.newBuilder()
            .setBase(baseRequest)
            .setRoomToken(roomToken)
            .build()
    }

}
