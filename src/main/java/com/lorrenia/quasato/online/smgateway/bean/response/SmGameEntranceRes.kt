/*
 * Decodes a game entrance reply and copies its payload bytes into resultData for callers to read
 * after handling.
 */
package com.lorrenia.quasato.online.smgateway.bean.response

import com.google.protobuf.ByteString
import com.lorrenia.quasato.online.proto.BaseResponse
import com.lorrenia.quasato.online.proto.SmGameEntranceResponse

class SmGameEntranceRes(data: ByteArray) : SMGatewayResponse<SmGameEntranceResponse>(data) {

    /**
     * Null before handleResponseData runs, and still null if the copy throws.
     */
    var resultData: ByteArray? = null

    override fun handleResponseData(response: SmGameEntranceResponse) {
        val data: ByteString = response.data
        try {
            // ByteString.toByteArray returns a new array, so changes to resultData do not reach
            // the message.
            resultData = data.toByteArray()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    override fun getBaseResponse(response: SmGameEntranceResponse): BaseResponse {
        return response.base
    }

    override fun parseData(data: ByteArray): SmGameEntranceResponse {
        return SmGameEntranceResponse.parseFrom(data)
    }
}
