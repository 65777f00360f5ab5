/*
 * Request body that carries a single boolean under the key "autism".
 */
package com.lorrenia.buddy.buddy.bean

import androidx.annotation.Keep
import json.SerializedName

@Keep
data class BuddyAutisticRequest(
    @SerializedName("autism")
    val autism: Boolean
)
