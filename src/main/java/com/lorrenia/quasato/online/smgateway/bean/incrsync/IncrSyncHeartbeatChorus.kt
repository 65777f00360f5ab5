/*
 * Decodes a HeartbeatChorusMsg from raw bytes and exposes its numeric type and extra string as
 * read-only type and content.
 */
package com.lorrenia.quasato.online.smgateway.bean.incrsync

import com.lorrenia.quasato.online.proto.HeartbeatChorusMsg

class IncrSyncHeartbeatChorus(data: ByteArray) : IncrSyncData<HeartbeatChorusMsg>(data) {

	var type:Int = 0
		private set
	var content:String? = null
		private set

	override fun handleIncrSyncData(data: HeartbeatChorusMsg?) {
		// Null data leaves both previous values unchanged.
		if (data == null) return
		type = data.typeValue
		content = data.extra
	}

	override fun parseData(data: ByteArray?): HeartbeatChorusMsg? {

		return HeartbeatChorusMsg.parseFrom(data)
	}

}
