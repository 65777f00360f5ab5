/*
 * One conversation entry: contact is read from user_info or group_info, whichever appears, num
 * becomes unreadCount, and last_msg the latest message.
 */
package com.lorrenia.imsdk.api.model

import com.google.gson.annotations.SerializedName

class SessionModel(
    @SerializedName("type")
    @JvmField
    val type: SessionType?,
    @SerializedName("num")
    @JvmField
    val unreadCount: Int,
    @SerializedName(value = "user_info", alternate = arrayOf("group_info"))
    @JvmField
    val contact: ContactModel?,
    @SerializedName("last_msg")
    @JvmField
    val missive: MissiveModel?,
    @SerializedName("callback")
    @JvmField
    val callback: String?
)
