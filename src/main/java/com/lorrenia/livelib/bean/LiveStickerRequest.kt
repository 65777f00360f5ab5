/*
 * Sticker request fields: gift, sticker and replace ids, title, content and an x/y position, with
 * numbers defaulting to zero.
 */
package com.lorrenia.livelib.bean

import he.c_2

class LiveStickerRequest {
    @c_2("gift_id")
    var giftId: Int = 0

    /**
     * Named id in code but keyed sticker_id.
     */
    @c_2("sticker_id")
    var id: Int = 0

    @c_2("replace_id")
    var replaceId: Int = 0

    @c_2("title")
    var title: String? = null

    @c_2("content")
    var content: String? = null

    @c_2("x_pos")
    var xPos: Float = 0.toFloat()

    @c_2("y_pos")
    var yPos: Float = 0.toFloat()
}
