/*
 * Describes the reply to a message sent from a game: message type, game type, request id and a
 * nested ResultData. The companion builds ResultData: success writes code 0 with the payload as
 * Base64 text, and fail keeps the caller's code and message with an empty result.
 */
package com.lorrenia.ktvlib.game.bean

import android.util.Base64
import he.c_2

/**
 * 游戏内容发送的回调参数
 */
data class GameSocketMessageResultBean(
        /**
         * 消息类型
         */
        @c_2("msg_type")
        val msgType: Int,
        /**
         * 游戏类型
         */
        @c_2("game_type")
        val gameType: Int,
        /**
         * 请求ID
         */
        @c_2("request_id")
        val requestId: String?,
        /**
         * 结果
         */
        @c_2("result_data")
        val data: ResultData) {

    companion object {
        const val SUCCESS = 0

        /**
         * 生成成功的结果, 数据以base64编码
         */
        fun success(data: ByteArray?): ResultData {
            // NO_WRAP keeps the Base64 text free of line breaks; e.g. bytes 1, 2, 3 give "AQID",
            // and a null payload gives an empty result string.
            return ResultData(0, "", if (data == null) "" else Base64.encodeToString(data, Base64.NO_WRAP))
        }

        /**
         * 生成错误结果
         */
        fun fail(errorCode: Int, errorMsg: String?): ResultData {
            return ResultData(errorCode, errorMsg, "")
        }
    }

    data class ResultData(@c_2("code")
                          val code: Int,
                          @c_2("errormsg")
                          val errorMsg: String?,
                          @c_2("result")
                          val result: String?)
}
