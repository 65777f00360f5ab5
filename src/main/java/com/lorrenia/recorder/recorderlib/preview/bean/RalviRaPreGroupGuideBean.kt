/*
 * Carries which guide layout to show (two images, one image or a large background) and the
 * optional image data for it.
 */
package com.lorrenia.recorder.recorderlib.preview.bean

class RalviRaPreGroupGuideBean(
    // 当前驱动页面的UI
    val type: Int,
    // 两张图片
    val imgTwoBean: ImgTwoBean?,
    // 一张图片
    val imgOneBean: ImgOneBean?,
) {

    companion object {
        // 两张图的UI
        const val TYPE_TWO_IMG = 0
        // 一张图的UI
        const val TYPE_ONE_IMG = 1
        // 背景大图形式
        const val TYPE_BIG_BG = 2
    }
}
