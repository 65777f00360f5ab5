/*
 * Wraps a song-add reply: parseData decodes the raw bytes with the protobuf parser,
 * getBaseResponse exposes the message's base status, and handleResponseData ignores the parsed
 * result.
 */
package com.lorrenia.ktvlib.heartchorus.bean.rsp

import com.lorrenia.quasato.online.proto.BaseResponse
import com.lorrenia.quasato.online.proto.HeartbeatChorusSongAddResponse
import com.lorrenia.quasato.online.smgateway.bean.response.SMGatewayResponse

class HeartbeatChorusSongAddRes(data: ByteArray?) :
    SMGatewayResponse<HeartbeatChorusSongAddResponse>(data) {
    override fun handleResponseData(response: HeartbeatChorusSongAddResponse?) {
        // not used
    }

    override fun getBaseResponse(response: HeartbeatChorusSongAddResponse): BaseResponse = response.base

    override fun parseData(responseData: ByteArray?): HeartbeatChorusSongAddResponse {
        // parseFrom throws on malformed bytes instead of returning a partial message.
        return HeartbeatChorusSongAddResponse.parseFrom(responseData)
    }
}
