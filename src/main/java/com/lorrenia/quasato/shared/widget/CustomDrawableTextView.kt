/*
 * Provides a shape text view whose compound drawables are resized from XML attributes. The
 * constructor reads a width and a height for each of the four sides, then bounds each drawable
 * once. Sides without both sizes positive keep the drawable's intrinsic size.
 */
package com.lorrenia.quasato.shared.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import com.hjq.shape.view.ShapeTextView
import com.lorrenia.quasato.shared.view.R

class CustomDrawableTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ShapeTextView(context, attrs, defStyleAttr) {
  private var startDrawableWidth = 0
  private var startDrawableHeight = 0
  private var topDrawableWidth = 0
  private var topDrawableHeight = 0
  private var endDrawableWidth = 0
  private var endDrawableHeight = 0
  private var bottomDrawableWidth = 0
  private var bottomDrawableHeight = 0

  init {
    // Every size falls back to 0 when its attribute is absent, which later selects the intrinsic
    // size.
    val typedArray = context.theme.obtainStyledAttributes(attrs, R.styleable.X1, 0, 0)
    try {
      startDrawableWidth = typedArray.getDimensionPixelSize(R.styleable.X1_d2, 0)
      startDrawableHeight = typedArray.getDimensionPixelSize(R.styleable.X1_c2, 0)
      topDrawableWidth = typedArray.getDimensionPixelSize(R.styleable.X1_f2, 0)
      topDrawableHeight = typedArray.getDimensionPixelSize(R.styleable.X1_e2, 0)
      endDrawableWidth = typedArray.getDimensionPixelSize(R.styleable.X1_b2, 0)
      endDrawableHeight = typedArray.getDimensionPixelSize(R.styleable.X1_a2, 0)
      bottomDrawableWidth = typedArray.getDimensionPixelSize(R.styleable.X1_Z1, 0)
      bottomDrawableHeight = typedArray.getDimensionPixelSize(R.styleable.X1_Y1, 0)
    } finally {
      // Recycling in finally returns the typed array even if a lookup throws.
      typedArray.recycle()
    }
    // Runs only here, so drawables assigned after construction are not resized by this class.
    applyDrawableSizes()
  }

  private fun applyDrawableSizes() {
    // The relative array is ordered start, top, end, bottom, which matches the index used for each
    // side below.
    val drawables = compoundDrawablesRelative
    val start = setDrawableBounds(drawables[0], startDrawableWidth, startDrawableHeight)
    val top = setDrawableBounds(drawables[1], topDrawableWidth, topDrawableHeight)
    val end = setDrawableBounds(drawables[2], endDrawableWidth, endDrawableHeight)
    val bottom = setDrawableBounds(drawables[3], bottomDrawableWidth, bottomDrawableHeight)
    // The relative setter keeps the bounds set on each drawable, so the sizes chosen above are the
    // ones drawn.
    setCompoundDrawablesRelative(start, top, end, bottom)
  }

  // Uses the configured size when both sides are positive, otherwise the drawable's own size.
  private fun setDrawableBounds(drawable: Drawable?, width: Int, height: Int): Drawable? {
    // A null side stays null. A width of 24 with a height of 0 fails the check and falls back to
    // intrinsic bounds.
    return drawable?.apply {
      if (width > 0 && height > 0) {
        setBounds(0, 0, width, height)
      } else {
        setBounds(0, 0, intrinsicWidth, intrinsicHeight)
      }
    }
  }
}
