/*
 * Overlays one sticker view per added StickerInfo on a FrameLayout, sized and placed from the
 * sticker's own size and position and tagged with its stickerId so removal can find the view
 * again. Each layout pass also records this panel's bottom margin in a value shared by all
 * instances.
 */
package com.lorrenia.livelib.sticker

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.children
import com.lorrenia.livelib.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils

/**
 * 贴纸移动的展示控件
 */
class StickersMovementPanel @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr) {

    private val stickers = ArrayList<StickerInfo>()

    init {
        inflate(context, R.layout.layout_stickers_movement_panel, this)
    }

    fun addSticker(sticker: StickerInfo) {
        stickers.add(sticker)

        val position = sticker.position
        val stickerView = StickerView(context)
        stickerView.setMovement(sticker)
        // The tag lets removeSticker find this view by stickerId.
        stickerView.tag = sticker.stickerId
        val layoutParams = ViewGroup.LayoutParams(sticker.stickerWidth, sticker.stickerHeight)
        addView(stickerView, layoutParams)
        if (ResourceUtils.isRtl()) {
            // Example: a screen width of 1080, position.x of 100 and width of 200 give -(1080 -
            // 100 - 200), so x becomes -780.
            stickerView.x = -(ScreenUtils.getScreenWidth() - position.x - sticker.stickerWidth)
        } else {
            stickerView.x = position.x
        }
        stickerView.y = position.y
    }

    fun clearStickers() {
        stickers.clear()
        removeAllViews()
    }

    fun removeSticker(sticker: StickerInfo) {
        stickers.remove(sticker)
        // Only the first child tagged with this id is removed, and stickers.remove drops only the
        // first equal entry.
        children.firstOrNull() { it.tag == sticker.stickerId }?.let {
            removeView(it)
        }
    }

    /**
     * Does the same as clearStickers.
     */
    fun removeAllStickers() {
        stickers.clear()
        removeAllViews()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Falls back to 0 when the panel's layout params carry no margins.
        sharedBottomMargin = (layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0
    }

    companion object {
        var panelSharedScreenWidth = 0

        /** The bottom margin of the panel last laid out (0 before any): a dragged sticker stays above it. */
        private var sharedBottomMargin = 0

        @JvmStatic
        fun panelBottomMargin(): Int = sharedBottomMargin
    }
}
