package com.lorrenia.quasato.user.guide

import androidx.annotation.Keep
import he.c_2

/**
 * Every field except isSelected is bound to a response key. isSelected holds local selection state and
 * starts false.
 */
@Keep
class ContentLanguage(
    //展示名称
    @c_2("name")
    @JvmField
    var showName: String? = "",
    //英文名称
    @c_2("english_name")
    @JvmField
    var englishName: String? = "",
    //缩写
    @c_2("code")
    @JvmField
    var languageCode: String? = "",
    //语言图片地址
    @c_2("img")
    @JvmField
    var languageIcon: String? = null,
    //语言底图地址
    @c_2("img_back")
    @JvmField
    var backUrl: String? = null,
    //是否是默认选项
    @c_2("default_selected")
    @JvmField
    var defaultSelected: Boolean? = null,
    //是否选中
    var isSelected: Boolean = false
)
