package com.lorrenia.quasato.user.model

import json.SerializedName

/**
 * 18+ 开关配置
 */
class EighteenPlusSettingConfigModel(@SerializedName("nv_type") @JvmField var nvType: Int,
                                     @SerializedName("nv_switch_visible") @JvmField var isNvSwitchVisible: Boolean// 是否展示“NV”开关
                                     )
