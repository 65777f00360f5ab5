/*
 * Decodes the reply to a KTV room PK application: parseData builds the protobuf message from bytes
 * and getBaseResponse returns its shared base block.
 */
package com.lorrenia.quasato.online.smgateway.bean.response

import com.lorrenia.quasato.online.proto.BaseResponse
import com.lorrenia.quasato.online.proto.KtvRoomPkApplyResponse

/**
 * PK申请res
 */
class KtvRoomPkApplyRes(data: ByteArray?) : SMGatewayResponse<KtvRoomPkApplyResponse>(data) {

	override fun getBaseResponse(response: KtvRoomPkApplyResponse): BaseResponse {
		return response.base
	}

	override fun parseData(data: ByteArray?): KtvRoomPkApplyResponse {
		return KtvRoomPkApplyResponse.parseFrom(data)
	}

	/**
	 * Left empty because the reply adds no fields that this class keeps.
	 */
	override fun handleResponseData(response: KtvRoomPkApplyResponse?) {

	}

}
