package com.lorrenia.livelib.bean

/**
 * One sticker category of LiveStickersData.
 */
class LiveStickersCategoryBean
