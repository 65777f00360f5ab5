/*
 * Describes a notify message as a type string plus raw data text, and pairs each of six type
 * strings with the nested class whose ConfigKey-annotated properties name the keys expected in
 * that type's data. The nested classes are plain holders whose fields default to zero or null,
 * except LeoComboDanmu.count.
 */
package com.lorrenia.quasato.ktv.bean

import serialization.ConfigKey

class KtvRoomLeoNotify {
    var notifyType: String = ""
    var notifyData: String? = null

    companion object {
        private const val TYPE_OPEN_LEO = "open_leo"
        private const val TYPE_CLOSE_LEO = "close_leo"
        private const val TYPE_UPDATE_LEVEL = "update_level"
        private const val TYPE_UPDATE_LEO_PUNCH = "update_leo_punch"
        private const val WINNER_TOP_3_CHANGE = "winner_top_3"
        private const val WINNER_COMBO_DANMU = "successive_win_bullet_screens"

        /**
         * Looking up notifyType here picks the class for notifyData, and a type not listed gets
         * null from get.
         */
        val notifyTypeClassMap: Map<String, Class<*>> = mapOf(
                Pair(TYPE_OPEN_LEO, LeoOpen::class.java),
                Pair(TYPE_CLOSE_LEO, LeoCloseInfo::class.java),
                Pair(TYPE_UPDATE_LEVEL, LeoExpLevelInfoUpdate::class.java),
                Pair(TYPE_UPDATE_LEO_PUNCH, LeoPunchChange::class.java),
                Pair(WINNER_TOP_3_CHANGE, LeoRankList::class.java),
                Pair(WINNER_COMBO_DANMU, LeoComboDanmu::class.java)
        )

    }

    /**
     * Declares no fields of its own, so its data carries only what KtvRoomLeoBean.LeoData defines.
     */
    class LeoOpen : KtvRoomLeoBean.LeoData()

    data class LeoCloseInfo(
            @ConfigKey("reward_status")
            var rewardStatus: Int = 0
    ) {
        /**
         * Values for rewardStatus; the default 0 matches NONE.
         */
        companion object {
            const val NONE = 0
            const val LEO_RUN = 1
            const val REWARD = 2
            const val SHOW_REWARD_TIP = 3
        }
    }

    data class LeoExpLevelInfoUpdate(
            // 当前等级
            @ConfigKey("leo_level")
            var leoLevel: Int = 0,
            // 当前经验
            @ConfigKey("leo_current_exp")
            var leoCurrentExp: Int = 0,
            // 升级需要的经验
            @ConfigKey("level_need_exp")
            var levelNeedExp: Int = 0)

    /**
     * The end-time key is bound to a property named leoPunchUpdateTime, so the key string, not the
     * name, decides what is read.
     */
    data class LeoPunchChange(
            @ConfigKey("leo_punch_status")
            var leoPunchStatus: Int = 0,
            @ConfigKey("leo_punch_status_end_time")
            var leoPunchUpdateTime: Long = 0)

    data class LeoRankList(
            @ConfigKey("profile_images")
            var avatars: List<String>? = null)

    /**
     * count has no default, so unlike the other holders this class gets no no-argument constructor
     * on the JVM.
     */
    data class LeoComboDanmu(
            @ConfigKey("profile_image")
            var avatar: String? = null,
            @ConfigKey("winning_streak_count")
            var count: Int)
}
