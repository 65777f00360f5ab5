/*
 * Shows a clear icon at the trailing edge while the field holds text, and empties the field when a
 * touch lands on that icon. The icon and its square size are read once from XML attributes at
 * construction. onTextChanged swaps the icon in or out through updateClearIcon, and onTouchEvent
 * hit-tests against the right-side padding.
 */
package com.lorrenia.quasato.feature.login.secure.email.ui.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatEditText
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.user.R

/**
 * 提供清空按钮的输入框
 */
class EditTextWithClear(context: Context, attrs: AttributeSet?) : AppCompatEditText(context, attrs) {

    private var clearIcon: Drawable? = null
    private var iconSize: Int = 0

    init {
        //读取Attrs参数
        readAttributes(context, attrs)
    }

    private fun readAttributes(context: Context, attrs: AttributeSet?) {
        val attr = context.obtainStyledAttributes(attrs, R.styleable.EditTextWithClear)
        iconSize = attr.getDimensionPixelSize(R.styleable.EditTextWithClear_clearIconSize, 0)
        clearIcon = attr.getDrawable(R.styleable.EditTextWithClear_clearIcon)

        compoundDrawablePadding = 5

        // setCompoundDrawables uses the drawable's existing bounds, so without this the icon would
        // have no size; with the default iconSize of 0 it still draws nothing.
        clearIcon?.setBounds(0, 0, iconSize, iconSize);
        attr.recycle()
    }

    //修改清空图标的显示
    private fun updateClearIcon(isNeedDisplay: Boolean) {
        // Passing null removes the icon from that side. The other three compound drawables are
        // read back so they are kept.
        val clearDrawable = if (isNeedDisplay) clearIcon else null

        if (ResourceUtils.isRtl()) {
            //使用RTL模式
            setCompoundDrawables(
                clearDrawable,
                compoundDrawables[1],
                compoundDrawables[2],
                compoundDrawables[3]
            )
        } else {
            setCompoundDrawables(
                compoundDrawables[0],
                compoundDrawables[1],
                clearDrawable,
                compoundDrawables[3]
            )
        }
    }


    override fun onTextChanged(text: CharSequence?, start: Int, lengthBefore: Int, lengthAfter: Int) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter)
        // A null or empty text hides the icon, and any other text shows it.
        if (TextUtils.isEmpty(text)) {
            updateClearIcon(false)
        } else {
            updateClearIcon(true)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val x = event.x
        if (ResourceUtils.isRtl()) {
            if (x > totalPaddingRight + 15 && x < iconSize) {
                this.setText("")
            }
        } else {
            // totalPaddingRight includes the right drawable and its padding. For example, with
            // width 400 and totalPaddingRight 60, a release at any x between 325 and 400 clears
            // the text.
            if (event.action == MotionEvent.ACTION_UP
                    && x > width - totalPaddingRight - 15 && x < width) {
                this.setText("")
            }
        }

        return super.onTouchEvent(event)
    }

}
