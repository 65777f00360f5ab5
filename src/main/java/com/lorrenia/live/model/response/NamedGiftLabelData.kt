package com.lorrenia.live.model.response

import json.SerializedName

/**
 * 礼物命名模型
 */

class NamedGiftLabelData(
        @SerializedName("config")
        var config: NamedGiftLabelConfig? = null,
        @SerializedName("naming_info")
        var info: MutableList<NamedGiftModel>? = null
)
