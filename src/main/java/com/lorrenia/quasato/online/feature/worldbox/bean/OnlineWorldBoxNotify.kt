/*
 * Wraps a pushed message whose type string names its kind and whose content holds JSON.
 * convertToBoxInfo parses that content into an OnlineWorldBoxInfo through JsonUtils.
 */
package com.lorrenia.quasato.online.feature.worldbox.bean

import com.google.gson.annotations.SerializedName
import com.lorrenia.quasato.core.toolkit.JsonUtils

data class OnlineWorldBoxNotify(
    @SerializedName("type")
    val msgType:String,

    @SerializedName("content")
    val msgJsonContent: String,
){
    companion object{
        /**
         * Type value for a box change message, whose content is box JSON.
         */
        const val MSG_BOX_CHANGED = "treasure_box_changed"
    }
    override fun toString(): String {
        return ""
    }

    // 将content转化成盲盒信息
    fun convertToBoxInfo():OnlineWorldBoxInfo?{
        return JsonUtils.fromJson(msgJsonContent, OnlineWorldBoxInfo::class.java)
    }
}
