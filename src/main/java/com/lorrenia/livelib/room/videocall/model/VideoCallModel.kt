package com.lorrenia.livelib.room.videocall.model

import com.lorrenia.quasato.online.smgateway.bean.UserInfo

/**
 * One caller in a live room's call: the slot it takes ([index], 0 the first), its uid, whether it
 * sends video, the caller's user info when known and the room's call mode (0 multi, 1 split).
 */
class VideoCallModel(
    val index: Int,
    @get:JvmName("uidValue") val uid: String,
    @get:JvmName("isVideoValue") val isVideo: Boolean,
    @get:JvmName("userInfoValue") val userInfo: UserInfo? = null,
    val callMode: Int = 0
) {
    fun getUid(): String = uid

    fun isVideo(): Boolean = isVideo

    fun getUserInfo(): UserInfo? = userInfo
}
