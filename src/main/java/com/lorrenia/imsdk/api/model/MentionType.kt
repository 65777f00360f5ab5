/*
 * Gson matches these to the JSON values "0", "1" and "2".
 */
package com.lorrenia.imsdk.api.model

import com.google.gson.annotations.SerializedName

enum class MentionType {
    @SerializedName("0")
    NOP,
    @SerializedName("1")
    ALL,
    @SerializedName("2")
    USR
}
