package com.lorrenia.quasato.feature.virtualcharacters.ui.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.widget.FrameLayout
import android.widget.TextView

/**
 * The avatar guide over the profile: a bubble with [mDescText] under the anchor [showGuide] names. A
 * tap on the bubble reports `true` to the region listener, a tap elsewhere `false`.
 */
class VirtualCharacterGuideLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val bubble = TextView(context).apply {
        setTextColor(Color.WHITE)
        setPadding(24, 16, 24, 16)
    }

    private var regionListener: ((Boolean) -> Unit)? = null

    var radius = 0
        set(value) {
            field = value
            bubble.background = GradientDrawable().apply {
                setColor(Color.BLACK)
                cornerRadius = value.toFloat()
            }
        }

    var textGravity = Gravity.START
        set(value) {
            field = value
            bubble.gravity = value
        }

    var mDescText: String? = null
        set(value) {
            field = value
            bubble.text = value
        }

    init {
        addView(bubble, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    /** Puts the bubble under the anchor at ([anchorX], [anchorY]), at least [anchorWidth] wide. */
    fun showGuide(anchorX: Int, anchorY: Int, anchorWidth: Int) {
        bubble.minWidth = anchorWidth
        bubble.x = anchorX.toFloat()
        bubble.y = anchorY.toFloat()
    }

    fun setOnRegionClickListener(listener: (Boolean) -> Unit) {
        regionListener = listener
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.actionMasked == MotionEvent.ACTION_UP) {
            val inBubble = event.x >= bubble.x && event.x <= bubble.x + bubble.width &&
                event.y >= bubble.y && event.y <= bubble.y + bubble.height
            regionListener?.invoke(inBubble)
        }
        return true
    }
}
