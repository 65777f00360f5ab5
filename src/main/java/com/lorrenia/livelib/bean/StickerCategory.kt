/*
 * Integer codes for sticker kinds: text, announcement, image and gift, numbered 1 to 4.
 */
package com.lorrenia.livelib.bean

class StickerCategory {
    companion object {
        const val STICKER_TEXT = 1 //文本贴纸
        const val STICKER_ANNOUNCEMENT = 2 //动效上麦公告
        const val STICKER_IMG = 3 //图片贴纸
        const val STICKER_GIFT = 4 //礼物贴纸
    }
}
