package sticker

import com.lorrenia.quasato.shared.sticker.StickerLayout
import com.lorrenia.quasato.shared.sticker.model.StickerModel
import com.lorrenia.quasato.shared.sticker.util.StickerUtil

/** Lays a picture's saved stickers on its sticker layer again. */
object StickerBinder {
    fun bind(layout: StickerLayout, stickers: List<StickerModel>) {
        layout.removeAllViews()
        stickers.forEach { StickerUtil.addSticker(layout, it.styleId, null, it.drawText ?: "") }
    }
}
