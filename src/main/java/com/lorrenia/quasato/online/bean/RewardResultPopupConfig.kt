package com.lorrenia.quasato.online.bean

import he.c_2

/**
 * {
"title": "",
"reward_image": "",
"reward_value_image": "",
"reward_value": "",
"reward_value_color": "",
"reward_content": "铁牌",
"reward_description": "已生效",
"confirm_button_text": "确定"
}
 */
data class RewardResultPopupConfig(
    @c_2("title")
    val title: String? = null,
    @c_2("reward_image")
    val rewardImage: String? = null,
    @c_2("reward_value_image")
    val rewardValueImage: String? = null,
    @c_2("reward_value")
    val rewardValue: String? = null,
    @c_2("reward_value_color")
    val rewardValueColor: String? = null,
    @c_2("reward_content")
    val rewardName: String? = null,
    @c_2("reward_description")
    val description: String? = null,
    @c_2("confirm_button_text")
    val confirmButtonText: String? = null,
)
