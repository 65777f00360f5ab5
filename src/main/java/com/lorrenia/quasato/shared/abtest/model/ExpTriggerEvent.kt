/*
 * Describes an experiment trigger event, where isMatch uses this instance as a pattern tested
 * against a concrete event.
 */
package com.lorrenia.quasato.shared.abtest.model

import json.SerializedName

/**
 * 支持实验的trigger Event 事件定义
 */
class ExpTriggerEvent(
    @SerializedName("type")
    val type: String?,
    @SerializedName("page")
    val page: String?,
    @SerializedName("obj")
    val obj: String?,
    @SerializedName("source")
    val source: String?
) {

    /**
     * 只比较本事件中非空的字段
     */
    fun isMatch(other: Any?): Boolean {
        if (this === other) return true
        // Null, or an object of any other class, never matches.
        if (javaClass != other?.javaClass) return false

        other as ExpTriggerEvent
        // Empty fields are wildcards too, so a pattern with only page set matches any event on
        // that page.
        if (!type.isNullOrEmpty() && type != other.type) return false
        if (!page.isNullOrEmpty() && page != other.page) return false
        if (!obj.isNullOrEmpty() && obj != other.obj) return false
        if (!source.isNullOrEmpty() && source != other.source) return false
        return true
    }
}
