/*
 * Extends SeekBar to draw a white square marker at indicatorProgress over the normal bar, and by
 * default to start a drag only when the finger lands near the thumb. indicatorRect is recomputed
 * whenever indicatorProgress, max or the view size changes, and onDraw only paints the stored
 * rect, then redraws the thumb on top of it. In RTL layouts the marker position is mirrored. For
 * some device-model and locale combinations the whole view is also rotated 180 degrees.
 */
package com.lorrenia.quasato.general.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.os.Build
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.SeekBar

import app.session.LoginAccount as AppConfig

import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.general.R.drawable
import com.lorrenia.quasato.shared.resource.R.dimen

import androidx.core.content.res.ResourcesCompat as ResourceDrawables

@SuppressLint("AppCompatCustomView")
class STSeekBar @JvmOverloads constructor(
    context: Context,
    att: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : SeekBar(context, att, defStyleAttr) {
    /**
     * Device model strings compared against Build.MODEL by isSamsungG900f and isUnsupportedModel.
     */
    private val modelSmG900f = "SM-G900F"
    private val modelAlpAl00 = "ALP-AL00"
    private val modelJmmAl10 = "JMM-AL10"
    private val modelKntAl20 = "KNT-AL20"
    private val modelKntAl10 = "KNT-AL10"
    private val modelHuaweiRioTl00 = "HUAWEI RIO-TL00"
    private val modelHmaAl00 = "HMA-AL00"

    /**
     * Set on ACTION_DOWN and kept for the rest of the gesture; it decides whether later events
     * reach SeekBar at all.
     */
    private var touchOnThumb = false
    private val indicatorPaint = Paint()
    private val indicatorRect = Rect()
    /**
     * When true, onTouchEvent hands every event to the stock SeekBar, so tapping anywhere on the
     * track moves the progress.
     */
    var clickableProgress = false

    /**
     * Uses the same scale as max; drawIndicator shows nothing while this is 0 or below.
     */
    var indicatorProgress = 0
        set(value) {
            field = value
            updateIndicatorRect()
        }

    init {
        indicatorPaint.color = Color.WHITE

        // A progress drawable supplied by XML or style is kept; the fallback is used only when
        // there is none.
        progressDrawable = progressDrawable
            ?: ResourceDrawables.getDrawable(resources, drawable.f2, context.theme)
    }

    override fun setMax(max: Int) {
        super.setMax(max)
        // SeekBar's own constructor sets the max before this class's fields exist.
        @Suppress("SENSELESS_COMPARISON")
        if (indicatorRect != null) updateIndicatorRect()
    }

    /**
     * Example: measured width 300, paddings 10 and 10, max 100, indicatorProgress 25 gives
     * round(0.25*280)=70 in LTR and round(0.75*280)=210 in RTL. The marker is then centered on
     * paddingStart plus that value.
     */
    private fun updateIndicatorRect() {
        // In RTL layouts the indicator position is mirrored
        val progressWidth = if (ResourceUtils.isRtl()) {

            // The rotation is applied as a side effect each time the rect is recomputed in RTL.
            if (shouldFlipForLocale()) {
                rotation = 180f;
            }

            Math.round((1 - indicatorProgress.toFloat() / max) *
                    (measuredWidth - paddingStart - paddingEnd))
        } else {
            Math.round(indicatorProgress.toFloat() / max *
                    (measuredWidth - paddingStart - paddingEnd))
        }

        // Side length of the square marker, in pixels.
        val indicatorSize = resources.getDimensionPixelOffset(dimen.v)
        val left = paddingStart + progressWidth - indicatorSize / 2
        val right = left + indicatorSize
        if (thumb != null) {
            // With a thumb the square is centered vertically; without one it spans the full
            // height.
            val top = ((measuredHeight - indicatorSize) / 2)
            val bottom = top + indicatorSize
            indicatorRect.set(left, top, right, bottom)
        } else {
            indicatorRect.set(left, 0, right, height)
        }
    }

    private fun drawIndicator(canvas: Canvas) {
        if (indicatorProgress > 0) {
            canvas.drawRect(indicatorRect, indicatorPaint)
        }
    }

    private fun drawThumb(canvas: Canvas) {
        if (thumb != null) {
            // The canvas translation matches the offset SeekBar uses for its own thumb, so the
            // redrawn thumb lands in the same spot, above the marker.
            val saveCount = canvas.save()
            canvas.translate((paddingLeft - thumbOffset).toFloat(), paddingTop.toFloat())
            thumb.draw(canvas)
            canvas.restoreToCount(saveCount)
        }
    }

    private fun isSamsungG900f(): Boolean {
        return android.os.Build.MODEL == modelSmG900f
    }

    private fun isUnsupportedModel() :Boolean {
        return Build.MODEL == modelAlpAl00 || Build.MODEL == modelJmmAl10 || Build.MODEL == modelKntAl20 || Build.MODEL == modelHuaweiRioTl00 || Build.MODEL == modelHmaAl00 || Build.MODEL == modelKntAl10
    }

    /**
     * True only for the SM-G900F with ur-PK or ar-SA, or for the other listed models with ur-PK.
     */
    private fun shouldFlipForLocale(): Boolean {
        if (isSamsungG900f() &&
            ((AppConfig.getLanguageCode() == "ur" && AppConfig.getCountryCode() == "PK") ||
                    (AppConfig.getLanguageCode() == "ar" && AppConfig.getCountryCode() == "SA"))
        ) {
            return true
        }

        if(isUnsupportedModel() && AppConfig.getLanguageCode() == "ur" && AppConfig.getCountryCode() == "PK") {
            return true
        }

        return false
    }

    private fun isTouchOnThumb(event: MotionEvent): Boolean {
        val thumbDrawable = thumb ?: return false

        // Thumb bounds are shifted into view coordinates, then grown by the thumb's intrinsic size
        // on every side; a 20x20 thumb gives a 60x60 hit area.
        val touchableThumbArea = Rect(thumbDrawable.bounds)
        touchableThumbArea.offset(paddingLeft - thumbOffset, 0)
        touchableThumbArea.set(
            touchableThumbArea.left - thumbDrawable.intrinsicWidth,
            touchableThumbArea.top - thumbDrawable.intrinsicHeight,
            touchableThumbArea.right + thumbDrawable.intrinsicWidth,
            touchableThumbArea.bottom + thumbDrawable.intrinsicHeight
        )

        val touchX = event.x.toInt()
        val touchY = event.y.toInt()

        return touchableThumbArea.contains(touchX, touchY)
    }

    @Synchronized
    override fun onDraw(canvas: Canvas) {
        // super draws the track and thumb first; the marker and a second thumb are painted over
        // them.
        super.onDraw(canvas)
        canvas.apply {
            save()
            drawIndicator(this)
            drawThumb(this)
            restore()
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The marker position depends on the measured width, so it must be recomputed after a
        // resize.
        updateIndicatorRect()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Disabled, thumbless or clickableProgress bars keep the default SeekBar behaviour.
        if (!isEnabled || thumb == null || clickableProgress) {
            return super.onTouchEvent(event)
        }

        if (event.action == MotionEvent.ACTION_DOWN) {
            // Stops scrolling parents from taking over the gesture once it has started on this
            // bar.
            parent.requestDisallowInterceptTouchEvent(true)
            touchOnThumb = isTouchOnThumb(event)
        }

        if (touchOnThumb) {
            super.onTouchEvent(event)
        }

        // Returning true keeps this view receiving the rest of the gesture, even when it is
        // ignored.
        return true
    }
}
