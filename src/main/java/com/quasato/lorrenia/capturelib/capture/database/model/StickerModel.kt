package com.quasato.lorrenia.capturelib.capture.database.model

import he.c_2

/**
 * Every field has a default, so a no-argument instance exists. Its scaleX and scaleY are then 0f,
 * not 1f.
 */
data class StickerModel(
    @c_2("sticker_style_id")
    var styleId: Int = 0,
    @c_2("sticker_draw_text")
    var drawText: String? = null,
    @c_2("sticker_rotation")
    var rotation: Float = 0f,
    @c_2("relat_x")
    var relatX: Float = 0f,
    @c_2("relat_y")
    var relatY: Float = 0f,
    @c_2("sticker_scale_x")
    var scaleX: Float = 0f,
    @c_2("sticker_scale_y")
    var scaleY: Float = 0f
)
