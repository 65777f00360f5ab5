/*
 * JSON model for a KTV gift guide notice: a title built from keyed placeholder items, each holding
 * typed content, plus a user. The type string is set outside the constructor and sorts the notice
 * into send or return cases.
 */
package com.lorrenia.quasato.online.smgateway.bean.ktv

import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import json.SerializedName

data class KtvGiftGuideNotify(
    @SerializedName("title")
    var title: List<HolderItem>?,
    @SerializedName("user_info")
    var user: UserInfo? = null
) {
    var type: String? = null

    /**
     * "1" and "2" count as sending, and "3" and "4" as returning. Null or any other value makes
     * both checks false.
     */
    val isSendGift: Boolean
        get() = type == TYPE_SEND || type == TYPE_SEND_FIRST

    val isReturnGift: Boolean
        get() = type == TYPE_REPORT || type == TYPE_REPORT_FIRST

    data class HolderValue(
        @SerializedName("type")
        var type: Int,
        @SerializedName("content")
        var content: String?
    ) {
        fun isImage(): Boolean {
            return type == 1
        }

    }

    data class HolderItem constructor(
        @SerializedName("key")
        var holdKey: String?,
        @SerializedName("value")
        var holdValue: HolderValue?
    ) {
        /**
         * Null when holdValue is null, so the result has three states rather than two.
         */
        val isImageHolder get() = holdValue?.isImage()
    }

    companion object {
        @Suppress("unused")
        const val TYPE_SEND = "1"

        @Suppress("unused")
        const val TYPE_SEND_FIRST = "2"

        @Suppress("unused")
        const val TYPE_REPORT = "3"

        @Suppress("unused")
        const val TYPE_REPORT_FIRST = "4"
    }

}
