/*
 * Holds one level reward read under the ConfigKey names, with private setters so that other code
 * only reads it. The string fields default to null and isActivated defaults to false when a value
 * is not set.
 */
package com.lorrenia.quasato.user.level.reward

import androidx.annotation.Keep
import annotations.ConfigKey

/**
 * 等级奖励
 */
@Keep
class RewardResponseBean {
    @ConfigKey("type")
    var type: String? = null // 奖励类型: TYPE_DECORATION TYPE_DISPLAY
        private set
    @ConfigKey("image")
    var image: String? = null // 图片URL
        private set
    @ConfigKey("is_activated")
    var isActivated: Boolean = false // 是否激活
        private set
    @ConfigKey("title")
    var title: String? = null // 标题
        private set
    @ConfigKey("description")
    var description: String? = null // 描述
        private set

    companion object {
        const val TYPE_DECORATION = "decoration"
        const val TYPE_DISPLAY = "display"
    }

}
