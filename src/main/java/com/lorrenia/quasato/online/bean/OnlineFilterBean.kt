/*
 * Holds one filter's settings, possibly with nested sub-filters, and works out which strength
 * level applies. getUserLevel picks the stored level or falls back to the default. reset copies
 * defaults back into this bean and into its direct sub-filters only, so deeper nesting is left
 * untouched.
 */
package com.lorrenia.quasato.online.bean

import he.c_2
import java.io.Serializable

/**
 * Filter
 */
data class OnlineFilterBean  constructor(
    @JvmField val filterType: Int,
    @JvmField val isSupportAdjustLevel:Boolean = false,
    @c_2("level")
    @JvmField var defaultLevel: Float = 1.0f, //后台配置的level，是默认值
    @JvmField var subFilterList: MutableList<OnlineFilterBean>? = null,
    @JvmField var filterPath: String? = null,
    @JvmField var isAssetsResource:Boolean = false,
    var icon: String? = null,
    var crc32: Long? = 0.toLong(),
    var name: String? = null,
    @c_2("user_level")
    @JvmField var level: Float? = 1.0f,
    @c_2("version_code")
    @JvmField var versionCode: Int = 1
):Serializable {

    /**
     * versionCode 小于1时忽略 level，直接使用默认值
     */
    fun getUserLevel(): Float {
        // With versionCode 0 and level 0.5f the result is defaultLevel. With versionCode 1 it is
        // 0.5f, and a null level also gives defaultLevel.
        return when{
            versionCode < 1 -> defaultLevel
            level != null -> level?.toFloat()?:defaultLevel
            else -> defaultLevel
        }
    }
    fun reset() {
        level = defaultLevel
        subFilterList?.let {
            for (bean in it) {
                bean.level = bean.defaultLevel
            }
        }
    }
}
