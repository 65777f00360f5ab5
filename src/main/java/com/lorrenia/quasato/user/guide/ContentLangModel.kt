/*
 * Holds the content-language part of a response: whether the language guide may show, the offered
 * languages, multi-select limits, a top count and guide content.
 */
package com.lorrenia.quasato.user.guide

import com.lorrenia.quasato.core.mvvm.http.BaseResponse
import he.c_2

class ContentLangModel : BaseResponse() {

    @c_2("can_change_language")
    @JvmField
    var isShowLanguageGuide: Boolean = false

    @c_2("language_list")
    @JvmField
    var languageList: List<ContentLanguage>? = null

    @c_2("support_multiple")
    @JvmField
    var isSupportMultiple = false

    @c_2("top_num")
    @JvmField
    var showNum = 0

    @c_2("guide")
    @JvmField
    var guide: GuideBean? = null

    @c_2("multiple_max_num")
    var multipleMaxNum = 0

}
