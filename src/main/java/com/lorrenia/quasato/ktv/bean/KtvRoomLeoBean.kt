package com.lorrenia.quasato.ktv.bean

import com.lorrenia.quasato.core.mvvm.http.BaseResponse
import serialization.ConfigKey

/**
 * A room's leo game as the server's leo status answer gives it ([leoData], with dm_error 0 on
 * success); the game's data as an open notify carries it, and one punch of the game.
 */
class KtvRoomLeoBean : BaseResponse() {
    @ConfigKey("dm_error")
    var errorCode: Int = 0

    @ConfigKey("error_msg")
    var errorMsg: String? = null

    @ConfigKey("data")
    var leoData: LeoData? = null

    val isSuccess: Boolean
        get() = errorCode == 0

    open class LeoData {
        @ConfigKey("leo_id")
        var leoId: Long = 0L

        @ConfigKey("is_open")
        var isOpen: Boolean = false

        /** Whether the room shows the leo pendant (when the leo room or event is on). */
        @ConfigKey("show_float_enter")
        var isShowFloatEnter: Boolean = false

        /** When the open game closes, in seconds of the server's clock. */
        @ConfigKey("leo_close_time")
        var leoCloseTime: Long = 0L

        @ConfigKey("leo_level")
        var leoLevel: Int = 0

        @ConfigKey("leo_current_exp")
        var crtExp: Int = 0

        @ConfigKey("level_need_exp")
        var nextLevelExp: Int = 0

        @ConfigKey("reward_status")
        var rewardStatus: Int = 0

        @ConfigKey("leo_punch_status")
        var leoPunchStatus: Int = 0

        /** When the current punch status ends, in seconds of the server's clock. */
        @ConfigKey("leo_punch_status_end_time")
        var leoPunchUpdateTime: Long = 0L

        @ConfigKey("leo_punch_list")
        var leoPunchList: List<LeoPunch>? = null

        /** The avatars of the game's top three winners. */
        @ConfigKey("profile_images")
        var top3WinnerProfileImage: List<String>? = null

        /** Call stones the room's host got since the last look. */
        @ConfigKey("new_call_stone")
        var newCallStoneCount: Int = 0

        @ConfigKey("call_stone_title")
        var callStoneTitle: String? = null

        @ConfigKey("call_stone_icon")
        var callStoneIcon: String? = null

        /** The page that tells the game's rules. */
        @ConfigKey("desc_page_url")
        var descPageUrl: String? = null

        /** The bets a punch is played with (the silver and the gold punch), by their bet type ids. */
        @ConfigKey("bet_list")
        var betList: List<LeoBet>? = null

        fun findSilverBetId(): Int? = betList?.find { it.betType == "silver" }?.betTypeId

        fun findGoldBetId(): Int? = betList?.find { it.betType == "gold" }?.betTypeId
    }

    class LeoBet {
        @ConfigKey("bet_type_id")
        var betTypeId: Int = 0

        @ConfigKey("bet_type")
        var betType: String? = null
    }

    class LeoPunch {
        @ConfigKey("punch_type")
        var punchType: Int = 0
    }
}
