/*
 * Holds optional RecommendVideoBitRate values under four ratio keys (9:16, 18:16, 1:1, 9:18), each
 * null by default.
 */
package com.lorrenia.quasato.general.bean

import he.c_2

/**
 * 推荐视频的码率
 */
class RecommendVideoBitRateBean {
    @c_2("9:16")
    val rate916: RecommendVideoBitRate? = null
    @c_2("18:16")
    val rate1816: RecommendVideoBitRate? = null
    @c_2("1:1")
    val rate11: RecommendVideoBitRate? = null
    @c_2("9:18")
    val rate918: RecommendVideoBitRate? = null
}
