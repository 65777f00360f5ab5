/*
 * One entry of StageGiftPackageBean.titleReplace, made of a pre text and an aft text that both
 * default to "".
 */
package com.lorrenia.quasato.trend.mixfeed.bean

import he.c_2

class StageGiftTitleBean(
    @c_2("pre_text")
    val preText: String? = "",
    @c_2("aft_text")
    val aftText: String? = ""
)
