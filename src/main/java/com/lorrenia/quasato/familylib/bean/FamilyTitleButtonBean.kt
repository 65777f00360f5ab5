package com.lorrenia.quasato.familylib.bean

import he.c_2

/**
 * 称号模块按钮
 */
class FamilyTitleButtonBean {

    /**
     * 跳转的deeplink
     */
    @c_2("deeplink")
    var deeplink: String? = null

    /**
     * deeplink 图片地址
     */
    @c_2("background")
    var background: String? = null
}
