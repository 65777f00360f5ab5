package com.lorrenia.quasato.online

import com.lorrenia.quasato.user.model.UserModel
import he.c_2

/** The entry effects ("horses") the server offers for a scene. */
class HorseInfosBean {
    @c_2("horse_infos")
    var horseInfos: List<HorseInfoData>? = null

    /** One entry effect: the effect's id, its files once downloaded, how long it plays, and who enters with it. */
    class HorseInfoData {
        @c_2("horse_id")
        var horse_id: Int = 0

        /** 1: the entering user's VIP level is shown; 2: their noble badge. */
        @c_2("new_horse_type")
        var newHorseType: Int? = null

        /** How long the effect plays, in seconds. */
        @c_2("horse_exec_time_v2")
        var horsePlayTime: Int = 0

        @JvmField
        @c_2("user")
        var userModel: UserModel? = null

        @c_2("nick_name")
        var nickName: String? = null

        /** Where the effect's files were unpacked. */
        var horseSourceV2Path: String? = null
        var traySourceV2Path: String? = null
        var newDynamicEffectResourcePath: String? = null

        /** Set when two users enter together. */
        var combinedEnterData: CombinedEnterData? = null

        val isCombinedEnter: Boolean
            get() = combinedEnterData != null
    }
}
