package com.lorrenia.quasato.shared.sticker.util

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.lorrenia.quasato.shared.sticker.StickerLayout
import com.lorrenia.quasato.shared.sticker.model.StickerModel
import com.lorrenia.quasato.shared.sticker.model.StickerTextDeck

/**
 * The stickers of a StickerLayout: each is a text view that keeps its sticker id, uri, style and
 * theme in its tag. A sticker id from 65536 on is a styled text sticker (type 1), others plain
 * text (type 0).
 */
object StickerUtil {

    private class Info(val id: Int, val uri: String?) {
        var style: Int = 0
        var theme: Pair<StickerTextDeck.GenreTheme, Int>? = null
    }

    private fun info(child: View): Info? = child.tag as? Info

    fun getStickerType(child: View): Int? = info(child)?.let { if (it.id >= 65536) 1 else 0 }

    fun getStickerId(child: View): Int? = info(child)?.id

    fun getStickerText(child: View): String = (child as? TextView)?.text?.toString() ?: ""

    fun getStickerUri(child: View): String? = info(child)?.uri

    fun getStickerColor(child: View): Int? = (child as? TextView)?.currentTextColor

    fun getStickerTheme(child: View): Pair<StickerTextDeck.GenreTheme, Int>? = info(child)?.theme

    fun setStickerText(child: View, text: String) {
        (child as? TextView)?.text = text
    }

    fun setStickerStyle(child: View, style: Int? = null, genreTheme: StickerTextDeck.GenreTheme? = null, styleIndex: Int? = null) {
        val info = info(child) ?: return
        style?.let { info.style = it }
        if (genreTheme != null) info.theme = genreTheme to (styleIndex ?: 0)
    }

    fun removeEmptySticker(parent: ViewGroup, child: View) {
        if (getStickerText(child).isEmpty()) parent.removeView(child)
    }

    /** Adds a sticker in the middle of the layer; null when the layer can't take it. */
    fun addSticker(layout: StickerLayout, id: Int, uri: String?, text: String): View? {
        val child = TextView(layout.context)
        child.tag = Info(id, uri)
        child.text = text
        layout.addView(child, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        return child
    }

    fun addStickerFromUri(layout: StickerLayout, id: Int, uri: String): View? = addSticker(layout, id, uri, "")

    /** The layer's stickers as models: id, text and place relative to the layer. */
    fun getStickers(layout: StickerLayout): List<StickerModel> = (0 until layout.childCount).mapNotNull { index ->
        val child = layout.getChildAt(index)
        val id = getStickerId(child) ?: return@mapNotNull null
        StickerModel(
            styleId = id,
            drawText = getStickerText(child),
            rotation = child.rotation,
            relatX = if (layout.width > 0) child.x / layout.width else 0f,
            relatY = if (layout.height > 0) child.y / layout.height else 0f,
            scaleX = child.scaleX,
            scaleY = child.scaleY
        )
    }
}
