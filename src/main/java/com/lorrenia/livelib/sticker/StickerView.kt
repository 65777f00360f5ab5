package com.lorrenia.livelib.sticker

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.lorrenia.livelib.bean.StickerData

/**
 * One live room sticker as the room shows it: its picture (the sticker's resource, else its icon)
 * with the title and text written on it in the sticker's font colour.
 */
class StickerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private val image = ImageView(context).also {
        it.scaleType = ImageView.ScaleType.FIT_CENTER
        addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }
    private val titleView = TextView(context)
    private val contentView = TextView(context)

    init {
        addView(LinearLayout(context).also {
            it.orientation = LinearLayout.VERTICAL
            it.gravity = Gravity.CENTER
            it.addView(titleView)
            it.addView(contentView)
        }, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        visibility = View.INVISIBLE
    }

    /** The sticker shown: its picture, title and text (the defaults where the user wrote none). */
    var sticker: StickerData? = null
        private set

    fun setSticker(data: StickerData) {
        sticker = data
        val picture = data.stickerResource?.takeIf { it.isNotEmpty() } ?: data.stickerIcon
        if (!picture.isNullOrEmpty()) Glide.with(this).load(picture).into(image)
        titleView.text = data.title ?: data.titleDefault
        contentView.text = data.content ?: data.contentDefault
        val color = runCatching { Color.parseColor(data.fontColor) }.getOrNull()
        if (color != null) {
            titleView.setTextColor(color)
            contentView.setTextColor(color)
        }
    }

    /** The same sticker with new text: redrawn. */
    fun updateSticker(data: StickerData) = setSticker(data)

    /** A sticker placed on the movement panel ([StickersMovementPanel]) shows at once. */
    fun setMovement(info: StickerInfo) {
        setSticker(info.data)
        show()
    }

    fun show() {
        visibility = View.VISIBLE
    }
}
