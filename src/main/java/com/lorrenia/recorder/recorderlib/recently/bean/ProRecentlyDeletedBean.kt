/*
 * Holds one deleted entry read from JSON: its sm_id, cover, title, grade and deleted_on time, each
 * left null when the key is absent.
 */
package com.lorrenia.recorder.recorderlib.recently.bean

import androidx.annotation.Keep

import json.SerializedName

@Keep
class ProRecentlyDeletedBean {

    @SerializedName("sm_id")
    val smId: String? = null
    @SerializedName("cover")
    val cover: String? = null
    @SerializedName("title")
    val title: String? = null
    @SerializedName("grade")
    val grade: String? = null
    @SerializedName("deleted_on")
    val deletedOnTimeSecond: Long? = null
}
