/*
 * Wraps the reply to a Leo guess: parseData parses the bytes, handleResponseData stores the parsed
 * message, and toPunchResult maps its ret code onto PunchResult.
 */
package com.lorrenia.quasato.online.smgateway.bean.leo.response

import com.lorrenia.quasato.online.proto.BaseResponse
import com.lorrenia.quasato.online.proto.KTVLeoSubmitGuessResponse
import com.lorrenia.quasato.online.smgateway.bean.response.SMGatewayResponse

/** The reply to a Leo guess: ret is the round's outcome for the guesser (1 won, 2 drew, 3 lost). */
class LeoSubmitGuessRes(data: ByteArray) : SMGatewayResponse<KTVLeoSubmitGuessResponse>(data) {

    enum class PunchResult { UNKNOWN, VICTORY, DRAW, DEFEAT }

    var response: KTVLeoSubmitGuessResponse? = null

    /**
     * A null response or any code outside 1 to 3 gives UNKNOWN; for example, ret 2 gives DRAW.
     */
    fun toPunchResult(): PunchResult = when (response?.ret) {
        1 -> PunchResult.VICTORY
        2 -> PunchResult.DRAW
        3 -> PunchResult.DEFEAT
        else -> PunchResult.UNKNOWN
    }

    override fun handleResponseData(response: KTVLeoSubmitGuessResponse?) {
        this.response = response
    }

    /**
     * Null when no response was parsed.
     */
    override fun getBaseResponse(response: KTVLeoSubmitGuessResponse?): BaseResponse? = response?.base

    override fun parseData(data: ByteArray?): KTVLeoSubmitGuessResponse = KTVLeoSubmitGuessResponse.parseFrom(data)
}
