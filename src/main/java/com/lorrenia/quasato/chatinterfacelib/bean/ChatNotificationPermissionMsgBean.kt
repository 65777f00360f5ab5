/*
 * Holds the guidance image, text and button label of a chat notification-permission message parsed
 * from JSON; @Keep keeps the class from being removed or renamed by code shrinking.
 */
package com.lorrenia.quasato.chatinterfacelib.bean

import androidx.annotation.Keep

import json.SerializedName

@Keep
data class ChatNotificationPermissionMsgBean(
    /**
     * 引导图片
     */
    @SerializedName("guidance_img")
    val img: String,
    /**
     * 消息内容
     */
    @SerializedName("guidance_text")
    val text: String,
    /**
     * 按钮文本
     */
    @SerializedName("guidance_button")
    val clickText: String
)
