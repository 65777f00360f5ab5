package com.lorrenia.quasato.general.bean

import json.JsonKey

/**
 * 视频码率信息
 *
 * @param ratio 分辨率标示符
 * @param outWidth 视频要输出的长
 * @param outHeight 视频要输出的高
 * @param bitRateByte 视频比特率，单位为byte
 *
 */
data class VideoBitRateInfo(
    @JsonKey("ratio")
    val ratio: Int,
    @JsonKey("width")
    val outWidth: Int,
    @JsonKey("height")
    val outHeight: Int,
    @JsonKey("bit_rate")
    val bitRateByte: Int)
