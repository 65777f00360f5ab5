/*
 * Guide content for prompting a post; the JSON names text1, text2 and img map to content, btnText
 * and img.
 */
package com.lorrenia.quasato.bean

import json.SerializedName

/**
 * 引导发帖内容
 */
class PublishGuideBean {
    @SerializedName("text1")
    var content: String? = null // 标题

    @SerializedName("text2")
    var btnText: String? = null // 按钮文字

    @SerializedName("img")
    var img: String? = null // 图片

    @SerializedName("is_exposure")
    var isExposure = false // 是否已经曝光

    @SerializedName("deeplink")
    var deeplink: String? = null // 跳转地址

}
