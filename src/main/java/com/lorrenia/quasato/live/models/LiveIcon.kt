/*
 * Describes one badge shown with a live listing: a label, gradient start and end colors, an icon
 * image, a type code, an icon size and a custom background image. The companion constants give
 * named values for iconType. equals and hashCode cover all eight fields, so two badges match only
 * when every field matches.
 */
package com.lorrenia.quasato.live.models

import he.c_2

data class LiveIcon(
    @c_2(value = "lable", alternate = ["name"]) var lable: String?,
    @c_2("start_color") var bgStartColor: String?,
    @c_2("end_color") var bgEndColor: String?,
    @c_2("icon") var icon: String?,
    @c_2(value = "icon_type", alternate = ["tag_type"]) var iconType: Int,
    @c_2("icon_width") var iconWidth: Float,
    @c_2("icon_height") var iconHeight: Float,
    @c_2("custom_bg_img") var backgroup: String?
) {

    companion object {
        const val ICON_TYPE_PIN = 1            // 房间置顶
        const val ICON_TYPE_MIC = 2            // 连麦模式
        const val ICON_TYPE_PK = 4             // PK模式
        const val ICON_TYPE_SUPERIOR_V = 7     // 加V
        const val ICON_TYPE_MULTIPLAYER = 9
        const val ICON_TYPE_RECOMMEND_TOP = 11
        const val ICON_TYPE_RECOMMEND_HOT = 12
        const val ICON_TYPE_RECOMMEND_NEWER = 13
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LiveIcon) return false

        if (lable != other.lable) return false
        if (bgStartColor != other.bgStartColor) return false
        if (bgEndColor != other.bgEndColor) return false
        if (icon != other.icon) return false
        if (iconType != other.iconType) return false
        // Float.compareTo is used instead of != so that NaN equals NaN and 0.0 differs from -0.0.
        // This stays consistent with Float.hashCode in hashCode.
        if (iconWidth.compareTo(other.iconWidth) != 0) return false
        if (iconHeight.compareTo(other.iconHeight) != 0) return false
        if (backgroup != other.backgroup) return false

        return true
    }

    override fun hashCode(): Int {
        // Null strings contribute 0, and each step multiplies by 31 before adding the next field.
        var result = lable?.hashCode() ?: 0
        result = 31 * result + (bgStartColor?.hashCode() ?: 0)
        result = 31 * result + (bgEndColor?.hashCode() ?: 0)
        result = 31 * result + (icon?.hashCode() ?: 0)
        result = 31 * result + iconType
        result = 31 * result + iconWidth.hashCode()
        result = 31 * result + iconHeight.hashCode()
        result = 31 * result + (backgroup?.hashCode() ?: 0)
        return result
    }
}
