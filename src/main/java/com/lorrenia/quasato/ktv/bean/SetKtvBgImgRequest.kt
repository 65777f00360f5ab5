/*
 * Pairs a background id with a room id; both default to zero.
 */
package com.lorrenia.quasato.ktv.bean

import he.c_2

class SetKtvBgImgRequest{
	@c_2("bg_id")
	@JvmField
	var bgId = 0
	@c_2("room_id")
	@JvmField
	var roomId = 0L
}
