/*
 * JSON shape of a room's match data; GameRoomStatus.parseProto reads its contestant list from it.
 */
package com.lorrenia.quasato.online.smgateway.bean.game

import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import json.SerializedName

class GameMatchData {
	@SerializedName("contestants")
	var gameContestants: List<UserInfo>? = null //匹配游戏的user info

	@SerializedName("remaining_time")
	var remainingTime: Long = 0 //匹配玩法倒计时，单位小时

}
