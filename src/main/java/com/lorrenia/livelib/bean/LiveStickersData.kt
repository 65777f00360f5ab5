/*
 * Wraps the sticker category list, keyed sticker_categorys and null by default.
 */
package com.lorrenia.livelib.bean

import he.c_2

class LiveStickersData {
    @c_2("sticker_categorys")
    var stickersCategories: List<LiveStickersCategoryBean>? = null
}
