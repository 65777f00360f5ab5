package com.lorrenia.ktvlib.game.bean

import he.c_2

/**
 * 送礼信息
 */
data class GameSendGiftMsg(
        /**
         * 礼物的ID
         */
        @c_2("gift_id")
        val giftId: Int,

        /**
         * 礼物数量
         */
        @c_2("gift_count")
        val giftCount: Int,
        /**
         * 送礼的目标
         */
        @c_2("to_uid")
        val toUid: Long
)
