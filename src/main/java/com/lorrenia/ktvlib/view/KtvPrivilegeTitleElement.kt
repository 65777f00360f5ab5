/*
 * A centered title element that inflates its own layout and exposes setters for the title text and
 * its size.
 */
package com.lorrenia.ktvlib.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.FrameLayout
import databinding.KtvPrivilegeTitleElementBinding

/**
 * ktv勋章信息 中间标题
 */
class KtvPrivilegeTitleElement : FrameLayout {

    private val binding = KtvPrivilegeTitleElementBinding.inflate(
        LayoutInflater.from(context),
        this,
        true
    )

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)


    fun setCenterText(text: String?) {
        binding.tvCenterTitle.text = text
    }

    fun setCenterTextSize(dimension: Float) {
        // The size is taken in sp, so it scales with the user's font size setting.
        binding.tvCenterTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, dimension)
    }
}
