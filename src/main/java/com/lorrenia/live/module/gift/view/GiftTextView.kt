/*
 * Wraps an inflated StrokeTextView as a gift label, reading title and textSize from the
 * GiftTextView attributes. It gives the text a drop shadow and a two-color gradient. title reads
 * and writes the inner view's text directly.
 */
package com.lorrenia.live.module.gift.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import com.lorrenia.live.R
import com.lorrenia.live.widget.StrokeTextView
import com.lorrenia.quasato.core.toolkit.DensityUtils
import com.lorrenia.quasato.core.toolkit.ext.dpToPx

@SuppressLint("RestrictedApi")
class GiftTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr) {

    var title: CharSequence?
        get() = txtTimes.text
        set(value) {
            txtTimes.text = value
        }

    var txtTimes: StrokeTextView

    init {
        visibility = View.VISIBLE
        View.inflate(context, R.layout.view_gift_text, this)
        txtTimes = findViewById(R.id.txt_times)
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.GiftTextView)
        // This line must come after findViewById, since the title setter writes into txtTimes.
        title = typedArray.getString(R.styleable.GiftTextView_title)
        // Falls back to 22 dp converted to pixels when textSize is absent. The size is applied in
        // raw pixels, so it is not scaled a second time.
        val textSize = typedArray.getDimensionPixelSize(R.styleable.GiftTextView_textSize, 22f.dpToPx())
        txtTimes.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
        // The shadow radius and vertical offset are both 2 dp, with no horizontal offset.
        txtTimes.setShadowLayer(DensityUtils.dp2px(2f).toFloat(), 0f, DensityUtils.dp2px(2f).toFloat(), Color.parseColor("#B3000000"))
        txtTimes.setGradientColor(intArrayOf(Color.parseColor("#FFFDDB55"), Color.parseColor("#FFFF5079")))
        typedArray.recycle()
    }

    /**
     * Appends one trailing space, so "x5" is shown as "x5 ".
     */
    fun setText(content: String) {
        txtTimes.text = "$content "
    }
}
