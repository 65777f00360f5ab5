package com.lorrenia.quasato.online.bean

import com.google.gson.annotations.SerializedName
import chatguide.OnlineChatFloatGuide

/**
 * 聊天引导弹窗消息
 */
data class ChatGuideMsg(
    /**
     * 弹窗上的图标
     */
    @SerializedName("icon")
    val icon: String?,

    /**
     * 延迟
     */
    @SerializedName("delay")
    val delay: Int,

    @SerializedName("on_time")
    val onTime: Boolean,

    /**
     * 弹窗显示时长
     */
    @SerializedName("duration")
    val duration: Int,

    /**
     * 标题
     */
    @SerializedName("title")
    val title: GuideMsgContent? = null,
    /**
     * 内容
     */
    @SerializedName("text")
    val text: GuideMsgContent? = null,

    /**
     * 尾部
     */
    @SerializedName("tail")
    val tail: GuideMsgContent? = null,

    @SerializedName("action")
    val guideMsgAction: GuideMsgAction? = null
) {
    /**
     * Wraps this message in an OnlineChatFloatGuide without checking any field, so a null title, text,
     * tail or action passes through as is.
     */
    fun toOnlineChatFloatGuide(): OnlineChatFloatGuide = OnlineChatFloatGuide(this)
}
