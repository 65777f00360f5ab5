/*
 * Decodes the reply to giving up a KTV room PK invitation: parseData builds the protobuf message
 * from bytes and getBaseResponse returns its shared base block.
 */
package com.lorrenia.quasato.online.smgateway.bean.response

import com.lorrenia.quasato.online.proto.BaseResponse
import com.lorrenia.quasato.online.proto.KtvRoomPkGiveUpResponse

/**
 * PK放弃接受邀请 res
 */
class KtvRoomPkGiveUpRes(data: ByteArray?) : SMGatewayResponse<KtvRoomPkGiveUpResponse>(data) {


	override fun getBaseResponse(response: KtvRoomPkGiveUpResponse): BaseResponse {
		return response.base
	}

	override fun parseData(data: ByteArray?): KtvRoomPkGiveUpResponse {
		return KtvRoomPkGiveUpResponse.parseFrom(data)
	}

	/**
	 * Left empty because the reply carries nothing else that this class stores.
	 */
	override fun handleResponseData(response: KtvRoomPkGiveUpResponse?) {

	}

}
