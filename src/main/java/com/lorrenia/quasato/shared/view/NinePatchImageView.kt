/*
 * Shows an image stretched like a nine-patch. Its insets are read from XML or set in code, and
 * they are handed to NinePatchDrawHelper on each draw. When the helper reports that it did not
 * draw, the stock ImageView drawing with FIT_XY is used instead.
 */
package com.lorrenia.quasato.shared.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView

class NinePatchImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0)
    : androidx.appcompat.widget.AppCompatImageView(context, attrs, defStyle) {

    private val paint = Paint()

    /**
     * Patch insets in pixels, all 0 when attrs is null; setPatchInsets clamps negatives to 0.
     */
    private var paddingLeftPatch = 0
    private var paddingTopPatch = 0
    private var paddingRightPatch = 0
    private var paddingBottomPatch = 0

    /**
     * Content offsets come only from XML and have no setter.
     */
    private var contentLeft = 0
    private var contentTop = 0

    init {
        scaleType = ImageView.ScaleType.FIT_XY

        attrs?.let {
            context.obtainStyledAttributes(it, R.styleable.NinePatchImageView, 0, 0).run {
                paddingLeftPatch = getDimensionPixelSize(R.styleable.NinePatchImageView_patch_padding_left, 0)
                paddingTopPatch = getDimensionPixelSize(R.styleable.NinePatchImageView_patch_padding_top, 0)
                paddingRightPatch = getDimensionPixelSize(R.styleable.NinePatchImageView_patch_padding_right, 0)
                paddingBottomPatch = getDimensionPixelSize(R.styleable.NinePatchImageView_patch_padding_bottom, 0)
                contentLeft= getDimensionPixelSize(R.styleable.NinePatchImageView_content_padding_left, 0)
                contentTop = getDimensionPixelSize(R.styleable.NinePatchImageView_content_padding_top, 0)
                recycle()

                // Direction comes from the resources' configuration at construction, so only XML
                // insets are mirrored; setPatchInsets stores left and right as given.
                if (this@NinePatchImageView.resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL) {
                    val t = paddingLeftPatch
                    paddingLeftPatch= paddingRightPatch
                    paddingRightPatch = t
                }
            }
        }
    }

    fun setPatchInsets(left: Int, top: Int, right: Int, bottom: Int) {
        paddingLeftPatch = left.coerceAtLeast(0)
        paddingTopPatch = top.coerceAtLeast(0)
        paddingRightPatch = right.coerceAtLeast(0)
        paddingBottomPatch = bottom.coerceAtLeast(0)
        this.invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        // Arguments go in top, bottom, left, right order, unlike setPatchInsets.
        if (NinePatchDrawHelper.drawNinePatch(
                        this, canvas,
                        drawable,
                        paddingTopPatch, paddingBottomPatch, paddingLeftPatch, paddingRightPatch,
                        paint, contentLeft, contentTop, false
                )) {
            return
        }

        // Reached when the helper returns false; the drawable is then drawn scaled with the FIT_XY
        // set in init.
        super.onDraw(canvas)
    }
}
