/*
 * Holds a room id, an operation string and a target starlight value for a room's stage mode.
 */
package com.lorrenia.quasato.ktv.bean

import he.c_2

class SetKtvRoomStageModeReq {


	@c_2("room_id")
	@JvmField
	var roomId: Long = 0

	@c_2("op_type")
	@JvmField
	var operate: String? = null
	@c_2("target_starlight")
	@JvmField
	var targetStarlight: Int = 10
	companion object {
		/**
		 * Values for operate; the two Int constants below are error codes.
		 */
		const val OPERATE_OPEN = "open"
		const val OPERATE_MODIFY = "modify"
		const val OPERATE_CLOSE = "close"
		const val OPERATE_ACCESS_ERROR_CODE = 1028
		const val OPERATE_ROOM_LEVEL_ERROR_CODE = 1029
	}
}
