/*
 * Request data class carrying one nullable id, serialized under the key sm_id.
 */
package com.lorrenia.recorder.recorderlib.recently.bean

import androidx.annotation.Keep

import json.SerializedName

@Keep
data class ProRecoverDeletedParams(
        @SerializedName("sm_id")
        val smId: String? = null
)
