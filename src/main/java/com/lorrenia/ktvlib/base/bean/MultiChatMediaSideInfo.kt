/*
 * Carries one scoring message for multi-person singing, read from JSON keys such as s_index,
 * t_score and pitch. The type field says whether the message holds chorus scores or nothing. The
 * other fields carry the user id, sentence scores, combo, pitch, hint flag and timestamp.
 */
package com.lorrenia.ktvlib.base.bean

import json.SerializedName

class MultiChatMediaSideInfo {

    /**
     * 消息类型
     */
    @SerializedName("type")
    var type: Int = TYPE_NONE

    @SerializedName("uid")
    var uid: Long = 0

    /**
     * 句子Id
     */
    @SerializedName("s_index")
    var sentenceIndex: Int = 0

    /**
     * 句子分数
     */
    @SerializedName("s_score")
    var sentenceScore: Int = 0

    /**
     * 总分数
     */
    @SerializedName("t_score")
    var totalScore: Int = 0

    /**
     * 句子连击
     */
    @SerializedName("s_combo")
    var sentenceCombo: Int = 0

    /**
     * 显示的音高
     */
    @SerializedName("pitch")
    var pitch: Int = 0

    /**
     * 是否高亮提醒
     */
    @SerializedName("isHint")
    var isHint: Boolean = false

    /**
     * 消息事件戳
     */
    @SerializedName("time")
    var time: Double = 0.0

    override fun toString(): String {
        return "MultiChatMediaSideInfo(type=$type, uid=$uid, sentenceIndex=$sentenceIndex, sentenceScore=$sentenceScore, totalScore=$totalScore, pitch=$pitch, isHint=$isHint, time=$time)"
    }


    /**
     * These are the values for type, and a fresh instance keeps TYPE_NONE until JSON sets type.
     */
    companion object {
        /**
         * 没有消息
         */
        const val TYPE_NONE = 0
        /**
         * 合唱分数
         */
        const val TYPE_CHORUS_SCORE = 1
    }
}
