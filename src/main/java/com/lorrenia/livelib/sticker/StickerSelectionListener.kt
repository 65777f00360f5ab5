package com.lorrenia.livelib.sticker

import com.lorrenia.livelib.bean.StickerData

/** Told of the sticker tapped in the sticker list. */
interface StickerSelectionListener {
    fun onStickerSelected(sticker: StickerData?)
}
