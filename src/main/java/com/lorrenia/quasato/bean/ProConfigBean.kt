/*
 * Parses confs, a list of key and enable switch items, plus proIcon and proIconRtl strings, each
 * null when not given.
 */
package com.lorrenia.quasato.bean

import json.SerializedName

/**
 * ProConfig功能列表开关实体
 */
class ProConfigBean(
        @SerializedName("confs") val confs: List<ProConfigItemBean>? = null,
        @SerializedName("pro_icon") val proIcon: String? = null,
        @SerializedName("pro_icon_rtl") val proIconRtl: String? = null) {

    companion object {
        const val PRO_CONFIG_KEY_PRO_DOWNLOAD = "pro_download"

        const val PRO_CONFIG_KEY_VIP_TAG_INVISIBLE = "pro_hide"
    }
}
