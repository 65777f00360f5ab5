package com.lorrenia.chatlib.setting.bean

/** One promotion-message setting row: its title and whether the user chose it. */
class PromotionMessageSettingItem(
    var title: String? = null,
    var chosen: Boolean = false,
)
