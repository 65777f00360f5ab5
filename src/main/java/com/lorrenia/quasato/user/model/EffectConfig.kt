package com.lorrenia.quasato.user.model

import json.SerializedName

/**
 * effect config 数据
 */
data class EffectConfig(
        //颜色配色
        @SerializedName("color")
        val textColor: String? = null,
        @SerializedName("highlightColor")
        val highlightColor: String? = null,

        //用户卡片配置
        @SerializedName("card")
        val cardConfig: UserCardEffectConfig?=null,
        @SerializedName("bubble")
        val bubbleConfig: BubbleEffectConfig?=null,
        @SerializedName("barrage")
        val barrageConfig: BubbleEffectConfig?=null
)
