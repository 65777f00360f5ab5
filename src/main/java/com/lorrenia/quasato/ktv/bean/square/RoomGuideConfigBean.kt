package com.lorrenia.quasato.ktv.bean.square

import serialization.ConfigKey

/**
 * 房间引导卡片
 */

data class RoomGuideConfigBean(
        // 分类名称类型
        @JvmField
        @ConfigKey("category_name_type")
        var categoryNameType: Int = -1,
        // 分类名称
        @JvmField
        @ConfigKey("category_name")
        var categoryName: String? = null,
        // 文案
        @JvmField
        @ConfigKey("room_guidance_content")
        var text: String? = null,
        // 策略
        @JvmField
        @ConfigKey("strategy")
        var strategy: RoomGuidStrategy? = null
)
