/*
 * Holds the page texts and one drawable resource for a page with a single titled image.
 */
package com.lorrenia.recorder.recorderlib.preview.bean

import androidx.annotation.DrawableRes

class ImgOneBean(
    val title: String, // 页面标题
    val subTileStart: String, // 副标题start
    val subTileEnd: String, // 副标题end
    val imgTitle: String, // 图片标题
    @DrawableRes
    val img: Int
)
