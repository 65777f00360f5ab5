/*
 * Keeps a list of tag configs and turns each into an ImageView in a horizontal row. addTagConfig
 * only stores a config. refreshTags appends one view per stored config, and clearTags drops both
 * the views and the configs. Each view takes the margins and mask flag current at the moment it is
 * created.
 */
package com.lorrenia.quasato.shared.view.tag

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import com.lorrenia.quasato.core.toolkit.ext.dp
import tagconfig.TagConfig

class TagContainerView : LinearLayout {
    private lateinit var mDrawableTagConfigs: MutableList<TagConfig>

    var drawableMarginStart = defaultMargin
    var drawableMarginEnd = defaultMargin
    var whiteMaskEnabled: Boolean = false

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        initView()
    }

    /**
     * The view size comes from the config's width and height. With the mask on, the drawable is
     * first drawn to a bitmap. The white color filter then paints every visible pixel white while
     * keeping its alpha.
     */
    private fun createTagView(tagConfig: TagConfig, startMargin: Boolean): ImageView = ImageView(context).apply {
        layoutParams = LayoutParams(tagConfig.width, tagConfig.height).apply {
            marginStart = drawableMarginStart
            marginEnd = drawableMarginEnd
            gravity = Gravity.CENTER_VERTICAL
        }

        if (whiteMaskEnabled) {
            setColorFilter(Color.WHITE)
            setImageBitmap(drawableToBitmap(tagConfig.drawable))
        } else {
            setImageDrawable(tagConfig.drawable)
        }
    }

    /**
     * Existing children are not removed here, so each call adds a full set on top of what is
     * already shown.
     */
    private fun addTagViews() {
        mDrawableTagConfigs.forEachIndexed { index, tagConfig -> addView(createTagView(tagConfig, index > 0)) }
    }

    private fun initView() {
        orientation = HORIZONTAL
        mDrawableTagConfigs = ArrayList<TagConfig>()
    }

    fun addTagConfig(config: TagConfig) {
        mDrawableTagConfigs.add(config)
    }

    /**
     * Sizes below 1, such as the -1 intrinsic size of a drawable that has no size, are raised to 1
     * because createBitmap rejects them. setBounds changes the bounds of the drawable passed in.
     */
    fun drawableToBitmap(drawable: Drawable, width: Int = drawable.intrinsicWidth, height: Int = drawable.intrinsicHeight): Bitmap {
        val width = if (width > 0) {
            width
        } else {
            1
        }
        val height = if (height > 0) {
            height
        } else {
            1
        }
        val bitmap = Bitmap.createBitmap(width, height,
                Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, width, height)
        drawable.draw(canvas)
        return bitmap
    }

    fun clearTags() {
        removeAllViews()
        // Views and configs are cleared together, so the next refreshTags starts from an empty
        // row.
        mDrawableTagConfigs.clear()
    }

    fun refreshTags() {
        addTagViews()
    }

    companion object {
        /**
         * The shared default tag margin, also used by MultiTagTextView for its own margin
         * defaults.
         */
        val defaultMargin = 4.dp

    }

}
