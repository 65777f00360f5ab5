/*
 * Decodes the gateway reply holding one cool-stage resource slot's details. parseData builds the
 * protobuf message from the raw bytes, getBaseResponse returns its shared base block, and
 * handleResponseData turns the message's item into a KtvCoolStageItem.
 */
package com.lorrenia.quasato.online.smgateway.bean.response

import com.lorrenia.quasato.online.proto.BaseResponse
import com.lorrenia.quasato.online.proto.KTVCoolStageGetItemResponse
import com.lorrenia.quasato.online.smgateway.bean.KtvCoolStageItem

/**
 * 获取资源位详情res
 */
class KtvCoolStageGetItemRes(data: ByteArray?) : SMGatewayResponse<KTVCoolStageGetItemResponse>(data) {
	//资源位详情
	var coolStageItem: KtvCoolStageItem? = null

	override fun getBaseResponse(response: KTVCoolStageGetItemResponse): BaseResponse {
		return response.base
	}

	override fun handleResponseData(response: KTVCoolStageGetItemResponse?) {
		// coolStageItem stays null when either the response or its item is null, so callers must
		// null-check it.
		response?.item?.let { coolStageItem = KtvCoolStageItem().parseProto(it) }
	}

	override fun parseData(data: ByteArray?): KTVCoolStageGetItemResponse {
		return KTVCoolStageGetItemResponse.parseFrom(data)
	}
}
