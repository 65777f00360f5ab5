/*
 * Holds the gift challenge settings: a list of rule strings plus a ConfigItem whose integer fields
 * hold flags and limits, which callers read through its Boolean helpers.
 */
package com.lorrenia.quasato.ktv.bean

import he.c_2

class GiftChallengeConfigBean {
    // 指令数据
    @c_2("rule")
    var rules: List<String>? = null

    // 配置
    @c_2("config")
    var config: ConfigItem? = null

    class ConfigItem {
        @c_2("is_open")
        var openType: Int = 0

        /**
         * 检查是否开启挑战（不一定是麦主）
         */
        fun isOpenChallenge(): Boolean {
            // Only the value 1 counts as open; 0 or any other value reads as closed.
            return openType == 1
        }

        /**
         * 麦主挑战模式 1、仅钻石挑战 0、默认
         */
        @c_2("only_coin")
        var onlyCoin: Int = 0

        /**
         * 是否仅允许钻石挑战
         */
        fun isOnlyCoins(): Boolean {
            // As with the other flags, only 1 turns this on; any other value, including the
            // default 0, returns false.
            return onlyCoin == 1
        }

        // 挑战达成分数
        @c_2("challenge_score")
        var challengeScore: Int = 0

        // 挑战时间
        @c_2("challenge_time")
        var challengeTime: Long = 0

        // 1、开启自动下麦 0、默认
        @c_2("fail_type")
        var failType: Int = 0

        /**
         * 检查是否开启自动下麦
         */
        fun isOpenAutoLeave(): Boolean {
            return failType == 1
        }

        /**
         * Read by isOpenRepeat, where only 1 allows a repeated challenge.
         */
        @c_2("is_repeat")
        var repaetType: Int = 0

        /**
         * 检查是否可重复挑战
         */
        fun isOpenRepeat(): Boolean {
            return repaetType == 1
        }

        @c_2("room_id")
        var roomId: Long = 0
    }
}
