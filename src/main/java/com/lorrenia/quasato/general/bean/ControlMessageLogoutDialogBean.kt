/*
 * Plain Gson holder for user_id, notice_id, text and device_id; every field is nullable and unset
 * keys stay null.
 */
package com.lorrenia.quasato.general.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class ControlMessageLogoutDialogBean(
    @SerializedName("user_id")
    val userId: Long?,
    @SerializedName("notice_id")
    val noticeId: Long?,
    @SerializedName("text")
    val text: String?,
    @SerializedName("device_id")
    val deviceId:String?
) {
}
