/*
 * Draws a small, centred 9sp tag label on a rounded GradientDrawable, with colours taken from XML
 * attributes, ints or hex strings. Every path ends in setColors, which draws a 1dp border only
 * when the border colour differs from the fill.
 */
package com.lorrenia.chatlib.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.dp
import com.lorrenia.quasato.shared.resource.R
import l2.c_2

class InboxConversationTagView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    init {
        textSize = 9f
        gravity = Gravity.CENTER
        setPadding(dp(6), dp(0), dp(6), dp(0))
        // The styled attributes must be recycled after reading, so run makes recycle the last
        // step. Unset background and border attributes both default to c_2.p applied to the text
        // colour and 26.
        context.obtainStyledAttributes(attrs, com.lorrenia.chatlib.R.styleable.InboxConversationTagView).run {
            val textColor = getColor(
                com.lorrenia.chatlib.R.styleable.InboxConversationTagView_tagTextColor,
                ResourceUtils.getColor(R.color.tag_text_default)
            )
            val defaultColor = c_2.p(textColor, 26)
            val bgColor = getColor(
                com.lorrenia.chatlib.R.styleable.InboxConversationTagView_tagBgColor,
                defaultColor
            )
            val borderColor = getColor(
                com.lorrenia.chatlib.R.styleable.InboxConversationTagView_tagBorderColor,
                defaultColor
            )
            setColors(textColor, bgColor, borderColor)
            recycle()
        }
    }

    fun setColors(textColor: Int, bgColor: Int, borderColor: Int) {
        setTextColor(textColor)
        background = GradientDrawable().apply {
            val radius = dp(3).toFloat()
            cornerRadius = radius
            // For example, a fill and border that are both 0xFF00FF00 give no stroke, while a
            // differing border gets a dp(1) stroke around the 3dp corners.
            if (borderColor != bgColor) {
                setStroke(dp(1), borderColor)
            }
            setColor(bgColor)
        }
    }

    fun setColorsFromHex(textColor: String, bgColor: String, borderColor: String) {
        // Color.parseColor throws on a malformed string, so one bad value among the three discards
        // all of them and uses tag_text_default for text, fill and border alike. The equal fill
        // and border then mean no stroke is drawn.
        val colors = runCatching {
            val textColor = Color.parseColor(textColor)
            val bgColor = Color.parseColor(bgColor)
            val borderColor = Color.parseColor(borderColor)
            Triple(textColor, bgColor, borderColor)
        }.getOrNull() ?: kotlin.run {
            val color = ResourceUtils.getColor(R.color.tag_text_default)
            Triple(color, color, color)
        }
        setColors(colors.first, colors.second, colors.third)
    }

    fun setTextAndBgColor(textColor: String) {
        val colors = runCatching {
            val textColor = Color.parseColor(textColor)
            // Fill and border are the same value here, so this path, including its fallback, never
            // draws a stroke.
            val bgColor = c_2.p(textColor, 26)
            Triple(textColor, bgColor, bgColor)
        }.getOrNull() ?: kotlin.run {
            Triple(
                ResourceUtils.getColor(R.color.tag_text_default),
                ResourceUtils.getColor(R.color.tag_bg_default),
                ResourceUtils.getColor(R.color.tag_bg_default)
            )
        }
        setColors(colors.first, colors.second, colors.third)
    }
}
