/*
 * Holds the background-image reply: a base URL, an explanation text and the list of tabs.
 */
package com.lorrenia.quasato.ktv.bean

import he.c_2

class KtvBgImgResponse {

    /** base url */
    @JvmField
    @c_2("base_url")
    var baseUrl:String? = null

    /** 背景图解释 */
    @JvmField
    @c_2("explain")
    var explain:String? = null

    /** 背景图列表 */
    @JvmField
    @c_2("bg_list")
    var bgTabList:List<KtvBgImgTab>? = null
}
