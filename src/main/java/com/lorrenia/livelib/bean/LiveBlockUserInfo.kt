/*
 * Extends UserModel with a ttl, an operator uid, a kick mode and an operator stage name.
 */
package com.lorrenia.livelib.bean

import com.lorrenia.quasato.user.model.UserModel
import he.c_2

class LiveBlockUserInfo : UserModel() {
    @JvmField
    @c_2("ttl")
    var ttl: Long = 0

    @JvmField
    @c_2("op_uid")
    var opUid: Long = 0

    @JvmField
    @c_2("kick_mode")
    var kickMode: Int = 0

    @JvmField
    @c_2("op_stage_name")
    var opStageName: String? = null

    /**
     * The only field here with no annotation key; it starts at 0.
     */
    @JvmField
    var expiredElapsedTime: Long = 0
}
