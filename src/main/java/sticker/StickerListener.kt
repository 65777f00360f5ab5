package sticker

import com.lorrenia.livelib.bean.StickerData

/** Told of the sticker tapped in the live sticker panel. */
interface StickerListener {
    fun onStickerClick(sticker: StickerData?)
}
