/*
 * Stores width, height and bit rate; isValid is true only when all three are positive.
 */
package com.lorrenia.quasato.general.bean

import he.c_2

/**
 * 推荐视频的码率
 */
data class RecommendVideoBitRateInfo(
    @c_2("width")
    val width: Int,
    @c_2("height")
    val height: Int,
    @c_2("bit_rate")
    val bitRate: Int
) {
    fun isValid() = width > 0 && height > 0 && bitRate > 0


}
