package com.lorrenia.quasato.general.bean

import he.c_2

/**
 * 推荐视频的码率
 */
data class RecommendVideoBitRate(
        @c_2("SD")
        val sd: RecommendVideoBitRateInfo? = null,
        @c_2("HD")
        val hd: RecommendVideoBitRateInfo? = null
)
