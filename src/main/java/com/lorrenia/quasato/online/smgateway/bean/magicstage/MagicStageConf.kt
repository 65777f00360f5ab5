package com.lorrenia.quasato.online.smgateway.bean.magicstage

import com.lorrenia.quasato.online.proto.MagicStageConf as MagicStageConfProto

/** The magic stage's settings that a room's join answer carries (JoinRoomRes). */
class MagicStageConf {
    @JvmField
    var data: String? = null

    fun parseProto(proto: MagicStageConfProto): MagicStageConf {
        data = proto.data
        return this
    }
}
