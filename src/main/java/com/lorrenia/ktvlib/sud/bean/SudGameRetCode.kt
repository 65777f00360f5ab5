/*
 * Holds a returned code and its expiry value, read from the JSON keys "code" and "expire_date".
 */
package com.lorrenia.ktvlib.sud.bean

import json.SerializedName

data class SudGameRetCode(
        @SerializedName("code")
        val code: String?,
        @SerializedName("expire_date")
        val expireDate: Long
)
