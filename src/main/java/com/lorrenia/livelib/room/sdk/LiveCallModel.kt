package com.lorrenia.livelib.room.sdk

import com.lorrenia.quasato.online.smgateway.bean.UserInfo

/**
 * A live room's call event as the room hands it on (message 3018): its [subtype] (8 and 18 a
 * caller on a slot, 10 and 19 a slot freed), who sent it, the caller, the slot, whether the call
 * has video and the room's call mode (0 multi, 1 split); the caller's user info is filled in by
 * whoever takes it.
 */
class LiveCallModel(
    @JvmField var subtype: Int = 0,
    @JvmField var fromUid: String = "",
    @JvmField var callerUid: String = "",
    @JvmField var posIndex: Int = 0,
    @JvmField var isVideoFlag: Boolean = false,
    @JvmField var connectMode: Int = 0
) {
    @JvmField
    var userInfo: UserInfo? = null
}
