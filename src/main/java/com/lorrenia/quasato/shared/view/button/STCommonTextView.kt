/*
 * A text view that draws its own rounded background and text colours, each with separate normal,
 * pressed and disabled values taken from XML attributes or property setters. During init the
 * setters only store values. Once inited is true, the text colour and background are applied, and
 * after that each setter rebuilds its drawable or colour list at once. Setting a normal colour
 * after init also overwrites the matching pressed and disabled colours, so those must be set after
 * it. If XML gives a gradient start colour, the background becomes a left-to-right gradient and
 * the state and stroke colours are not drawn.
 */
package com.lorrenia.quasato.shared.view.button

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatTextView
import com.lorrenia.quasato.shared.view.R

class STCommonTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * Gates every setter. It stays false while init assigns the attributes, so the background and
     * text colour are built once at the end of init rather than once per assignment.
     */
    var inited = false

    //圆角
    //all:统一圆角
    var allRadius = 0f
        set(value) {
            field = value
            if (inited) {
                applyBackground()
                invalidate()
            }
        }

    //背景//填充
    var bgNormalColor: Int = 0//背景－颜色
        set(value) {
            field = value
            if (inited) {
                // inited is turned off briefly so the two cascaded assignments only store their
                // values, leaving a single rebuild below. For example, bgNormalColor = red sets
                // all three background colours to red and calls applyBackground once.
                inited = false
                bgPressedColor = value
                bgUnEnableColor = value
                inited = true
                applyBackground()
                invalidate()
            }
        }
    var bgPressedColor: Int = 0//背景－颜色-press
        set(value) {
            field = value
            if (inited) {
                applyBackground()
                invalidate()
            }
        }
    var bgUnEnableColor: Int = 0//背景－颜色-unable
        set(value) {
            field = value
            if (inited) {
                applyBackground()
                invalidate()
            }
        }

    //背景需要描边//如果需要描边
    var strokeWidth = 0f
        set(value) {
            field = value
            if (inited) {
                applyBackground()
                invalidate()
            }
        }
    var bgStrokeNormalColor: Int = 0//描边-颜色－normal
        set(value) {
            field = value
            if (inited) {
                inited = false
                bgStrokePressedColor = value
                bgStrokeUnEnableColor = value
                inited = true
                applyBackground()
                invalidate()
            }
        }
    var bgStrokePressedColor: Int = 0//描边－颜色press
        set(value) {
            field = value
            if (inited) {
                applyBackground()
                invalidate()
            }
        }
    var bgStrokeUnEnableColor: Int = 0//描边--颜色-unable
        set(value) {
            field = value
            if (inited) {
                applyBackground()
                invalidate()
            }
        }

    //文字
    var textNormalColor: Int = 0//文字－颜色－normal
        set(value) {
            field = value
            if (inited) {
                inited = false
                textPressedColor = value
                textUnEnableColor = value
                inited = true
                applyTextColor()
                invalidate()
            }
        }
    var textPressedColor: Int = 0//文字－颜色-press
        set(value) {
            field = value
            if (inited) {
                applyTextColor()
                invalidate()
            }
        }
    var textUnEnableColor: Int = 0//文字－颜色-unable
        set(value) {
            field = value
            if (inited) {
                applyTextColor()
                invalidate()
            }
        }

    //渐变色
    private var gradientStartColor: Int? = null//渐变色的起始颜色
    private var gradientCenterColor: Int? = null//渐变色的中间颜色
    private var gradientEndColor: Int? = null//渐变色的结束颜色

    init {
        val personalize = context.obtainStyledAttributes(attrs, R.styleable.A7)
        // Defaults to a 22dp corner radius when the attribute is absent.
        allRadius = personalize.getDimension(R.styleable.A7_G7, dipToPx(22f).toFloat())

        bgNormalColor = personalize.getColor(R.styleable.A7_E7, resources.getColor(com.lorrenia.quasato.shared.resource.R.color.A1))
        // Falls back to the normal colour. Because inited is still false here, this assignment
        // does not trigger the normal-colour cascade.
        bgPressedColor = personalize.getColor(R.styleable.A7_F7, bgNormalColor)
        bgUnEnableColor = personalize.getColor(R.styleable.A7_L7, bgNormalColor)

        strokeWidth = personalize.getDimension(R.styleable.A7_K7, 0f)
        // Stroke colours fall back to the background colour of the same state.
        bgStrokeNormalColor = personalize.getColor(R.styleable.A7_H7, bgNormalColor)
        bgStrokePressedColor = personalize.getColor(R.styleable.A7_I7, bgPressedColor)
        bgStrokeUnEnableColor = personalize.getColor(R.styleable.A7_J7, bgUnEnableColor)

        textNormalColor = personalize.getColor(R.styleable.A7_M7, resources.getColor(com.lorrenia.quasato.shared.resource.R.color.M1))
        textPressedColor = personalize.getColor(R.styleable.A7_N7, textNormalColor)
        textUnEnableColor = personalize.getColor(R.styleable.A7_O7, textNormalColor)

        // hasValue keeps a missing attribute as null, which is distinct from a given colour of 0.
        // Only a non-null start colour switches the background to a gradient.
        if (personalize.hasValue(R.styleable.A7_D7)) {
            gradientStartColor = personalize.getColor(R.styleable.A7_D7, 0)
        }
        if (personalize.hasValue(R.styleable.A7_B7)) {
            gradientCenterColor = personalize.getColor(R.styleable.A7_B7, 0)
        }
        if (personalize.hasValue(R.styleable.A7_C7)) {
            gradientEndColor = personalize.getColor(R.styleable.A7_C7, 0)
        }

        // The typed array is recycled before anything is applied, since every value has already
        // been copied into fields.
        personalize.recycle()
        inited = true
        applyTextColor()
        applyBackground()
    }

    private fun dipToPx(dipValue: Float): Int {
        // Adding 0.5 before truncating rounds to the nearest pixel. For example, 22dp at density
        // 2.75 gives 60.5, which becomes 61.
        return (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, resources.displayMetrics) + 0.5f).toInt()
    }

    private fun createRoundDrawable(bgColor: Int, roundRadii: Float, strokeWidth: Int, strokeColor: Int): GradientDrawable {
        val drawable = GradientDrawable()
        drawable.cornerRadius = roundRadii // 设置round
        // The stroke width is in whole pixels. strokeWidth is truncated by toInt before reaching
        // here, so 1.8px draws as 1px.
        drawable.setStroke(strokeWidth, strokeColor)  //设置边框与颜色值
        drawable.setColor(bgColor) // 色
        return drawable
    }

    private fun createStateDrawable(roundRadii: Float, bgNormalColor: Int, bgPressedColor: Int, bgUnEnableColor: Int, strokeWidth: Int, bgStrokeNormalColor: Int, bgStrokePressedColor: Int, bgStrokeUnEnableColor: Int): StateListDrawable {
        val stateListDrawable = StateListDrawable()
        // StateListDrawable uses the first state that matches. The disabled entry comes first so a
        // disabled view never shows the pressed look, and the empty catch-all array must stay
        // last.
        stateListDrawable.addState(intArrayOf(-android.R.attr.state_enabled),
            createRoundDrawable(bgUnEnableColor, roundRadii, strokeWidth, bgStrokeUnEnableColor))
        stateListDrawable.addState(intArrayOf(android.R.attr.state_pressed),
            createRoundDrawable(bgPressedColor, roundRadii, strokeWidth, bgStrokePressedColor))
        stateListDrawable.addState(intArrayOf(),
            createRoundDrawable(bgNormalColor, roundRadii, strokeWidth, bgStrokeNormalColor))
        return stateListDrawable

    }

    private fun getGradientBackgroundDrawable(): Drawable {
        // Missing colours are dropped, so with only a start and end colour the gradient has two
        // stops.
        val colors = listOfNotNull(gradientStartColor, gradientCenterColor, gradientEndColor).toIntArray()
        return GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors).apply {
            cornerRadius = allRadius
        }
    }

    private fun applyBackground() {
        // Only the start colour decides the mode. A centre or end colour without a start colour is
        // ignored.
        if (gradientStartColor != null) {
            background = getGradientBackgroundDrawable()
        } else {
            background = createStateDrawable(allRadius, bgNormalColor, bgPressedColor, bgUnEnableColor,
                    strokeWidth.toInt(), bgStrokeNormalColor, bgStrokePressedColor, bgStrokeUnEnableColor)
        }
    }

    private fun applyTextColor() {
        if (!inited) {
            return
        }
        // State order matches the background: disabled first, then pressed, then the empty
        // default, for the same first-match reason.
        val colorStateList = ColorStateList(arrayOf(intArrayOf(-android.R.attr.state_enabled),
            intArrayOf(android.R.attr.state_pressed),
            intArrayOf()),
            intArrayOf(textUnEnableColor,
                textPressedColor,
                textNormalColor))
        setTextColor(colorStateList)
    }

}
