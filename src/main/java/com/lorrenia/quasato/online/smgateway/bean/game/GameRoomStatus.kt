/*
 * Mirrors a game room's protobuf status and answers questions about its mode, whether it has
 * started, and the current user's role. parseProto copies each proto field onto this same instance
 * and returns it. When the match data string is present, it decodes that string as GameMatchData
 * to fill the contestant list. The player checks depend on that list, so they only give true after
 * parseProto has run with match data that names contestants.
 */
package com.lorrenia.quasato.online.smgateway.bean.game

import com.lorrenia.quasato.core.toolkit.JsonUtils
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import json.SerializedName
import user.CurrentUserIdProvider

class GameRoomStatus{
	@JvmField
	@SerializedName("room_status")
	var roomStatus:Int = ROOM_STATUS_DEFAULT//0:未开始 1:已经开始

	@JvmField
	@SerializedName("game_type")
	var gameType:Int = 0 //游戏房间类型

	@JvmField
	@SerializedName("config_type_data")
	var configTypeData:String? = null //配置type数据,现为歌名等

	@JvmField
	@SerializedName("game_name")
	var gameName:String? = null //游戏名称

	@JvmField
	@SerializedName("game_mode")
	var gameMode = GAME_MODE_NONE // 游戏模式 0: 开通游戏之前 1:挑战模式 2: 极限模式

	@JvmField
	@SerializedName("match_game_data")
	var matchGameData:String? = null //game拓展字段 json串

	//对极限模式有用
	var gameContestants:List<UserInfo>? = null

	fun isGameMatchMode(): Boolean {
		//开通了堂主小游戏功能
		return gameMode != GAME_MODE_NONE
	}

	fun isGaming():Boolean{

		return roomStatus == ROOM_STATUS_STARTED
	}

	fun isExtremeMode():Boolean{

		return gameMode == GAME_MODE_EXTREME
	}

	fun isCurrentUserPlayer():Boolean{
		// Compares each contestant uid with the current user id; a null or empty list gives false.
		val userId = CurrentUserIdProvider.getCurrentUserId()
		return gameContestants?.find {
			userInfo -> userInfo.uid == userId
		} != null
	}

	fun isExtremePlayer():Boolean{

		return gameMode == GAME_MODE_EXTREME && isCurrentUserPlayer()
	}


	fun parseProto(pb:com.lorrenia.quasato.online.proto.GameRoomStatus):GameRoomStatus{
		roomStatus = pb.roomStatus
		gameType = pb.gameType
		configTypeData = pb.configTypeData
		gameName = pb.gameName
		gameMode = pb.gameMode
		matchGameData = pb.matchGameData
		// The contestant list is replaced only when match data is non-null, so a null string keeps
		// the old list. A parse that yields null clears it.
		matchGameData?.run {
			gameContestants = JsonUtils.parseJson(this,GameMatchData::class.java)?.gameContestants
		}
		return  this
	}

	companion object {
		const val GAME_MODE_CHALLENGE = 1 // 游戏模式 1: 挑战模式 2: 极限模式
		const val GAME_MODE_EXTREME = 2 // 游戏模式 1: 挑战模式 2: 极限模式
		const val GAME_MODE_NONE = 0 // game 游戏未开通玩法

		const val ROOM_STATUS_DEFAULT = 0 //0:未开始 1:已经开始
		const val ROOM_STATUS_STARTED = 1 //0:未开始 1:已经开始

	}
}
