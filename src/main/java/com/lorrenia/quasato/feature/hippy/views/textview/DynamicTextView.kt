/*
 * Provides a Hippy-hosted text view that keeps size, colour and background in cache fields and
 * applies them together only when setLayout runs. The controller's prop setters fill these caches
 * and the marquee flag. setLayout pushes the cached values onto the TextView and, when marquee is
 * set, switches to single-line scrolling. The focus overrides report the view as focused whenever
 * marquee is on and pass only focus gains to the base class.
 */
package com.lorrenia.quasato.feature.hippy.views.textview

import android.content.Context
import android.graphics.Rect
import android.text.Layout
import android.text.TextUtils
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.tencent.mtt.hippy.uimanager.HippyViewBase
import com.tencent.mtt.hippy.uimanager.NativeGestureDispatcher
import com.lorrenia.quasato.core.toolkit.ResourceUtils

class DynamicTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr), HippyViewBase {

    private var gestureDispatcher: NativeGestureDispatcher? = null
    var marquee: Boolean = false
    /**
     * The default is 14 dp converted to pixels.
     */
    var cacheTextSize: Float = ResourceUtils.dpToPx(14f).toFloat()
    /**
     * The default colour is opaque black in ARGB.
     */
    var cacheTextColor: Int = 0xFF000000.toInt()
    /**
     * 0 is fully transparent, so the default background is clear.
     */
    var cacheBackground: Int = 0

    fun applyTextSize(size: Float) {
        cacheTextSize = size
    }

    fun applyTextColor(color: Int) {
        cacheTextColor = color
    }

    override fun getGestureDispatcher(): NativeGestureDispatcher? {
        return gestureDispatcher
    }

    override fun setGestureDispatcher(gestureDispatcher: NativeGestureDispatcher?) {
        this.gestureDispatcher = gestureDispatcher
    }

    fun setLayout(layout: Layout) {
        setTextSize(cacheTextSize)
        setBackgroundColor(cacheBackground)
        setTextColor(cacheTextColor)
        if (marquee) {
            setSingleLine()
            setEllipsize(TextUtils.TruncateAt.MARQUEE)
            isFocusable = true
            // -1 makes the marquee repeat without end.
            marqueeRepeatLimit = -1
            isFocusableInTouchMode = true
        }
        invalidate()
    }

    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        // A loss of window focus never reaches the base class; only gains are passed on.
        if (hasWindowFocus) super.onWindowFocusChanged(hasWindowFocus)
    }

    override fun onFocusChanged(focused: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        if (focused) super.onFocusChanged(focused, direction, previouslyFocusedRect)
    }

    /**
     * A TextView marquee scrolls only while the view counts as focused, so tying this to the flag
     * lets it scroll without real focus.
     */
    override fun isFocused(): Boolean = marquee

    override fun requestLayout() {
        super.requestLayout()
    }
}
