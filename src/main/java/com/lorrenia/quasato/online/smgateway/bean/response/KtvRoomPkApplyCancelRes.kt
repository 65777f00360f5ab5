/*
 * Decodes the reply to cancelling a KTV room PK invitation: parseData builds the protobuf message
 * from bytes and getBaseResponse returns its shared base block.
 */
package com.lorrenia.quasato.online.smgateway.bean.response

import com.lorrenia.quasato.online.proto.BaseResponse
import com.lorrenia.quasato.online.proto.KtvRoomPkApplyCancelResponse

/**
 * PK取消邀请res
 */
class KtvRoomPkApplyCancelRes(data: ByteArray?) : SMGatewayResponse<KtvRoomPkApplyCancelResponse>(data) {


	override fun getBaseResponse(response: KtvRoomPkApplyCancelResponse): BaseResponse {
		return response.base
	}

	override fun parseData(data: ByteArray?): KtvRoomPkApplyCancelResponse {
		return KtvRoomPkApplyCancelResponse.parseFrom(data)
	}

	/**
	 * Left empty because this class stores nothing from the reply beyond the base block.
	 */
	override fun handleResponseData(response: KtvRoomPkApplyCancelResponse?) {

	}

}
