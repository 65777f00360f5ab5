/*
 * Decodes an IntimateUserEntryData protobuf from the constructor's bytes and turns each
 * entry-effect message into a CombinedEnterNotify. parseData does the decoding, and
 * handleIncrSyncData replaces combinedEnterNotify with the mapped list in the same order.
 */
package com.lorrenia.quasato.online.smgateway.bean.incrsync

import com.lorrenia.quasato.online.proto.IntimateUserEntryData
import com.lorrenia.quasato.online.proto.IntimateUserEntryEffectMessage
import com.lorrenia.quasato.online.smgateway.bean.notify.CombinedEnterNotify

class IncrSyncCombinedUserEnter(data: ByteArray?): IncrSyncData<IntimateUserEntryData>(data){
	var combinedEnterNotify:List<CombinedEnterNotify>? = null
	override fun handleIncrSyncData(data: IntimateUserEntryData) {
		combinedEnterNotify = data.datasList?.map { message: IntimateUserEntryEffectMessage ->
			CombinedEnterNotify().parseProto(message)
		}

	}

	override fun parseData(data: ByteArray?): IntimateUserEntryData {
		return IntimateUserEntryData.parseFrom(data)
	}
}
