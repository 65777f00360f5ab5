package sticker

import android.graphics.Bitmap
import android.view.View
import com.lorrenia.quasato.shared.sticker.StickerLayout
import com.lorrenia.quasato.shared.sticker.model.StickerModel
import com.lorrenia.quasato.shared.sticker.util.StickerTextDefaults
import com.lorrenia.quasato.shared.sticker.util.StickerUtil
import com.lorrenia.quasato.shared.sticker.util.StickerUtils

/** The sticker layer's helpers as the video cover page calls them (the shared sticker module's `StickerUtil`/`StickerUtils`). */
object StickerHelper {

    /** The styles offered: each a style id and its icon (the text stickers' icons). */
    fun getStickerStyles(): List<Pair<Int, Int>> = StickerTextDefaults.drawableIcons

    fun getStickerStyleId(child: View): Int = StickerUtil.getStickerId(child) ?: 0

    fun getStickerText(child: View): String = StickerUtil.getStickerText(child)

    fun setStickerText(child: View, text: String) = StickerUtil.setStickerText(child, text)

    fun addSticker(layout: StickerLayout, styleId: Int, uri: String?, text: String): View? =
        StickerUtil.addSticker(layout, styleId, uri, text)

    /** Puts saved stickers back on the layer, each at its place (relative to the layer), turn and scale. */
    fun restoreStickers(layout: StickerLayout, stickers: List<StickerModel>) {
        stickers.forEach { model ->
            val child = addSticker(layout, model.styleId, null, model.drawText.orEmpty()) ?: return@forEach
            child.rotation = model.rotation
            if (model.scaleX != 0f) child.scaleX = model.scaleX
            if (model.scaleY != 0f) child.scaleY = model.scaleY
            layout.post {
                child.x = model.relatX * layout.width
                child.y = model.relatY * layout.height
            }
        }
    }

    fun getStickerModels(layout: StickerLayout): ArrayList<StickerModel> = ArrayList(StickerUtils.getStickerModels(layout))

    fun getStickerBitmap(layout: StickerLayout): Bitmap? = StickerUtils.createStickerBitmap(layout)
}
