/*
 * Wraps a user family response with its dm_error code, its error_msg text and the family record.
 */
package com.lorrenia.chatlib.bean

import com.google.gson.annotations.SerializedName

class ChatPrivateUserFamilyResponse(
    @SerializedName("dm_error")
    var code: Int,
    @SerializedName("error_msg")
    var msg: String?,
    @SerializedName("data")
    var data: ChatPrivateUserFamilyBean
) {
    /**
     * Only a code of exactly 0 is success, and every other value counts as failure.
     */
    fun isSuccess(): Boolean = code == 0
}
