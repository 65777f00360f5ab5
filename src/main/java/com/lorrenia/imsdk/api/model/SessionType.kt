/*
 * Session kinds, matched by Gson from the strings "single" and "group".
 */
package com.lorrenia.imsdk.api.model

import com.google.gson.annotations.SerializedName

enum class SessionType {
    @SerializedName("single")
    SINGLE,

    @SerializedName("group")
    GROUP
}
