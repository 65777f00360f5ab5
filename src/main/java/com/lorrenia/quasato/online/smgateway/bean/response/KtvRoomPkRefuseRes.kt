/*
 * Decodes the reply to refusing a KTV room PK invitation. Besides the base block returned by
 * getBaseResponse, it keeps the apply-queue count sent with the reply.
 */
package com.lorrenia.quasato.online.smgateway.bean.response

import com.lorrenia.quasato.online.proto.BaseResponse
import com.lorrenia.quasato.online.proto.KtvRoomPkRefuseResponse

/**
 * 拒绝PK邀请 res
 */
class KtvRoomPkRefuseRes(data: ByteArray?) : SMGatewayResponse<KtvRoomPkRefuseResponse>(data) {

	//拒绝后当前PK申请队列
	var applyCount: Int = 0

	override fun getBaseResponse(response: KtvRoomPkRefuseResponse): BaseResponse {
		return response.base
	}

	override fun parseData(data: ByteArray?): KtvRoomPkRefuseResponse {
		return KtvRoomPkRefuseResponse.parseFrom(data)
	}

	/**
	 * If response is null, applyCount keeps its default of 0. A caller cannot tell that case apart
	 * from an empty queue.
	 */
	override fun handleResponseData(response: KtvRoomPkRefuseResponse?) {
		response?.let {
			applyCount = it.applyCount
		}
	}

}
