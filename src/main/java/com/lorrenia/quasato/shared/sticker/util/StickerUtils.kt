package com.lorrenia.quasato.shared.sticker.util

import android.graphics.Bitmap
import android.graphics.Canvas
import com.lorrenia.quasato.shared.sticker.StickerLayout
import com.lorrenia.quasato.shared.sticker.model.StickerModel

/** The sticker layer as the picture's composer reads it. */
object StickerUtils {

    fun getStickerModels(layout: StickerLayout): List<StickerModel> = StickerUtil.getStickers(layout)

    /** The layer drawn at its size, with nothing under it; null when it has no stickers or no size. */
    fun createStickerBitmap(layout: StickerLayout): Bitmap? {
        if (layout.childCount == 0 || layout.width <= 0 || layout.height <= 0) return null
        layout.activate = null
        val bitmap = Bitmap.createBitmap(layout.width, layout.height, Bitmap.Config.ARGB_8888)
        layout.draw(Canvas(bitmap))
        return bitmap
    }
}
