/*
 * Parses the game message reply into SmGameEntranceResponse and, in handleResponseData, copies its
 * payload bytes into resultData for callers to read.
 */
package com.lorrenia.ktvlib.game.bean.response

import com.lorrenia.quasato.online.proto.BaseResponse
import com.lorrenia.quasato.online.proto.SmGameEntranceResponse
import com.lorrenia.quasato.online.smgateway.bean.response.SMGatewayResponse

class SmGameEntranceRes(data: ByteArray?) : SMGatewayResponse<SmGameEntranceResponse>(data) {

    /**
     * Stays null until handleResponseData succeeds.
     */
    var resultData: ByteArray? = null

    override fun getBaseResponse(response: SmGameEntranceResponse): BaseResponse {
        return response.base
    }

    override fun handleResponseData(response: SmGameEntranceResponse) {
        val byteString = response.data
        try {
            // toByteArray returns a copy. An absent data field yields an empty array, not null; if
            // the copy throws, the trace is printed and resultData keeps its earlier value.
            resultData = byteString.toByteArray()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun parseData(data: ByteArray): SmGameEntranceResponse {
        val response = SmGameEntranceResponse.parseFrom(data)
        return response
    }
}
