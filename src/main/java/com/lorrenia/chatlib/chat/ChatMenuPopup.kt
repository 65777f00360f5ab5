/*
 * Popup menu for the chat screen that inflates chat_menu_popup and wraps its content. It is
 * focusable and closes on outside touches, and its background is transparent. Callers can measure
 * the content before showing it, for example to work out offsets, then show it below an anchor
 * with its end edge aligned to the anchor's end.
 */
package com.lorrenia.chatlib.chat

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.PopupWindowCompat
import com.lorrenia.chatlib.R
import popup.BasePopupWindow

class ChatMenuPopup(context: Context) : BasePopupWindow(context) {

    init {
        val contentView = LayoutInflater.from(context).inflate(R.layout.chat_menu_popup, null)
        setContentView(contentView)
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isFocusable = true
        isOutsideTouchable = true
        // ColorDrawable(0) is fully transparent.
        setBackgroundDrawable(ColorDrawable(0))
    }

    /**
     * Turns a LayoutParams width or height into a measure spec: WRAP_CONTENT becomes UNSPECIFIED,
     * so the content reports its natural size, while any other value is taken as an exact size.
     */
    private fun toMeasureSpec(measureSpec: Int) =
        View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(measureSpec), getMeasureMode(measureSpec))

    // 测量内容 View 以得到 PopupWindow 的尺寸
    fun measureContentSize(): IntArray {
        // The result is [measuredWidth, measuredHeight].
        val size = IntArray(2)
        val content = contentView
        content.measure(
            toMeasureSpec(width),
            toMeasureSpec(height)
        )
        size[0] = content.measuredWidth
        size[1] = content.measuredHeight
        return size
    }

    // 在View底部显示
    fun showAtAnchor(anchor: View, xOffset: Int, yOffset: Int) {
        // Gravity.END lines up the popup's end edge with the anchor's end edge, below the anchor.
        PopupWindowCompat.showAsDropDown(this, anchor, xOffset, yOffset, Gravity.END)
    }

    private fun getMeasureMode(size: Int) =
        if (size == ViewGroup.LayoutParams.WRAP_CONTENT) View.MeasureSpec.UNSPECIFIED else View.MeasureSpec.EXACTLY

}
