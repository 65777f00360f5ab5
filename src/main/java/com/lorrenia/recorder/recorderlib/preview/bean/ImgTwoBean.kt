/*
 * Holds a page title, two subtitle parts, and two titled drawable images for a page with two
 * images.
 */
package com.lorrenia.recorder.recorderlib.preview.bean

import androidx.annotation.DrawableRes

class ImgTwoBean(
    val title: String, // 页面标题
    val subTileStart: String, // 副标题start
    val subTileEnd: String, // 副标题end
    val imgTitle1: String, // 图片1标题
    @DrawableRes
    val img1: Int,
    val imgTitle2: String, // 图片2标题
    @DrawableRes
    val img2: Int
)
