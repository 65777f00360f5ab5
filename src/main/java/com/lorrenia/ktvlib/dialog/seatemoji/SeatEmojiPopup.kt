package com.lorrenia.ktvlib.dialog.seatemoji

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.PopupWindow
import com.lorrenia.quasato.core.toolkit.ext.dpToPx
import com.lorrenia.quasato.ktv.bean.SeatEmojiItemBean
import imageloader.load

/**
 * A long-pressed seat emoji's preview: its animated icon, large, above the emoji. No file of the first commit holds it;
 * written from the panel page's calls.
 */
class SeatEmojiPopup(context: Context) : PopupWindow(context) {

    private val image = ImageView(context)
    private val size = dpToPx(96f)

    init {
        contentView = image
        width = size
        height = size
        isOutsideTouchable = true
        isFocusable = true
    }

    fun show(anchor: View, model: SeatEmojiItemBean) {
        image.contentDescription = "emoji ${model.emojiId}"
        image.load(model.animatedIcon ?: model.icon)
        showAsDropDown(anchor, (anchor.width - size) / 2, -anchor.height - size)
    }
}
