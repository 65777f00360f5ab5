/*
 * A NumberPicker whose selection divider is restyled by writing its private fields through
 * reflection, and whose input text gets a fixed color. Both constructors apply the divider style
 * after super has built the picker. The addView override recolors any EditText child as it is
 * added.
 */
package com.lorrenia.ktvlib.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.NumberPicker
import com.lorrenia.quasato.core.toolkit.DensityUtils

class CustomNumberPicker : NumberPicker {
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        applyDividerStyle()
    }

    private fun applyDividerStyle() {
        // 设置分割线样式
        setDividerHeight(DensityUtils.dpToPx(0.5f)) // 设置分割线高度
        setDividerColor(Color.parseColor("#4D46494E")) // 设置分割线颜色
    }

    // 使用反射来修改分割线颜色
    @SuppressLint("DiscouragedPrivateApi")
    private fun setDividerColor(color: Int) {
        // Only fields declared on NumberPicker itself are searched. When no field has this name
        // the call does nothing, and any failure while writing it is printed and ignored.
        val dividerField = NumberPicker::class.java.declaredFields.firstOrNull {
            it.name == "mSelectionDivider"
        }
        if (dividerField == null) return
        try {
            dividerField.isAccessible = true
            val colorDrawable = ColorDrawable(color)
            dividerField[this] = colorDrawable
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun setDividerHeight(height: Int) {
        val dividerField = NumberPicker::class.java.declaredFields.firstOrNull {
            it.name == "mSelectionDividerHeight"
        }
        if (dividerField == null) return
        try {
            dividerField.isAccessible = true
            dividerField[this] = height
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun addView(child: View?, params: ViewGroup.LayoutParams?) {
        super.addView(child, params)
        // 设置输入框文字颜色
        when (child) {
            is EditText -> {
                child.setTextColor(Color.parseColor("#333333"))
            }
        }
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        applyDividerStyle()
    }
}
