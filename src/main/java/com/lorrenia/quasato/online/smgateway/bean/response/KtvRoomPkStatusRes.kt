/*
 * Decodes the KTV room PK status reply. parseData builds the protobuf message, getBaseResponse
 * returns its base block, and handleResponseData converts the message into a KtvRoomPkStatus.
 */
package com.lorrenia.quasato.online.smgateway.bean.response

import com.lorrenia.quasato.online.proto.BaseResponse
import com.lorrenia.quasato.online.proto.KtvRoomPkStatusResponse
import com.lorrenia.quasato.online.smgateway.bean.roompk.KtvRoomPkStatus

/**
 * 获取PK状态 res
 */
class KtvRoomPkStatusRes(data: ByteArray?) : SMGatewayResponse<KtvRoomPkStatusResponse>(data) {

	//PK状态
	var roomPkStatus : KtvRoomPkStatus? = null

	override fun getBaseResponse(response: KtvRoomPkStatusResponse): BaseResponse {
		return response.base
	}

	override fun parseData(data: ByteArray?): KtvRoomPkStatusResponse {
		return KtvRoomPkStatusResponse.parseFrom(data)
	}

	override fun handleResponseData(response: KtvRoomPkStatusResponse?) {
		response?.let {
			// The whole response, not one of its sub-fields, goes to parseProto. roomPkStatus
			// stays null when the response is null.
			roomPkStatus = KtvRoomPkStatus().parseProto(it)
		}
	}

}
