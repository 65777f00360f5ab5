package com.lorrenia.livelib.bean

import he.c_2

/**
 * One sticker category of LiveStickersData: its name and its stickers.
 */
class LiveStickersCategoryBean {
    @c_2("category_name")
    var categoryName: String? = null

    @c_2("stickers")
    var stickers: List<StickerData>? = null
}
