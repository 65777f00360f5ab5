/*
 * Decodes the reply to accepting a KTV room PK invitation: parseData builds the protobuf message
 * and getBaseResponse returns its base block.
 */
package com.lorrenia.quasato.online.smgateway.bean.response

import com.lorrenia.quasato.online.proto.BaseResponse
import com.lorrenia.quasato.online.proto.KtvRoomPkAcceptResponse

/**
 * 接受PK邀请res
 */
class KtvRoomPkAcceptRes(data: ByteArray?) : SMGatewayResponse<KtvRoomPkAcceptResponse>(data) {


	override fun getBaseResponse(response: KtvRoomPkAcceptResponse): BaseResponse {
		return response.base
	}

	override fun parseData(data: ByteArray?): KtvRoomPkAcceptResponse {
		return KtvRoomPkAcceptResponse.parseFrom(data)
	}

	/**
	 * Left empty because this reply keeps no fields beyond the base block.
	 */
	override fun handleResponseData(response: KtvRoomPkAcceptResponse?) {

	}

}
