/*
 * Lays out a single-line bold text and a horizontal strip of tag icons side by side in one row,
 * each vertically centered. The constructor reads the styled attributes, builds the TextView from
 * the same attrs and adds both children, with their order chosen by showDrawableRight. onMeasure
 * sizes the text to its own text width and the tag strip to at most the offered width. onLayout
 * then caps the text at the width the strip leaves and places the children in the order they were
 * added, mirrored under RTL. Tags are only queued by addTag and become views once refreshTags
 * runs.
 */
package com.lorrenia.quasato.shared.view.tag

import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.ColorInt
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.shared.view.R
import tagconfig.TagConfig
import kotlin.math.max

class MultiTagTextView : ViewGroup {
    /**
     * Created in the field initializer, so it already exists when readAttributes, called from the
     * constructor body, adds it as a child.
     */
    private val tagContainer = TagContainerView(context)
    private lateinit var mTvContent: TextView
    private var tagMarginStart = TagContainerView.defaultMargin
    private var tagMarginEnd = TagContainerView.defaultMargin

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        readAttributes(attrs)
    }

    /**
     * Runs during layout, after the container has been measured, so the text gets whatever width
     * remains. For example, with r - l = 300 and a container 80px wide, maxWidth becomes 220. The
     * text is then re-measured with AT_MOST 220, so END ellipsizing shortens it instead of
     * overlapping the tags.
     */
    private fun limitContentWidth(l: Int, t: Int, r: Int, b: Int) {
        val totalWidth = r - l
        val tagContainerWidth = tagContainer.measuredWidth
        mTvContent.maxWidth = totalWidth - tagContainerWidth
        mTvContent.measure(
            MeasureSpec.makeMeasureSpec(mTvContent.maxWidth, MeasureSpec.AT_MOST),
            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        )
    }

    /**
     * Child order decides layout order. With showDrawableRight true, which is the default, the
     * text is added first and the tags follow it. Otherwise the tags come first, and their default
     * start margin drops to 0. The TextView is built from this view's AttributeSet, so standard
     * text attributes set in XML reach it.
     */
    private fun readAttributes(attrs: AttributeSet?) {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.MultiTagTextView)
        mTvContent = TextView(context, attrs)
        val showDrawableRight = ta.getBoolean(R.styleable.MultiTagTextView_showDrawableRight, true)
        tagMarginStart = ta.getDimensionPixelSize(R.styleable.MultiTagTextView_tagMarginStart, if (showDrawableRight) TagContainerView.defaultMargin else 0)
        tagMarginEnd = ta.getDimensionPixelSize(R.styleable.MultiTagTextView_tagMarginEnd, TagContainerView.defaultMargin)
        if (showDrawableRight) {
            setupTextView(true)
            addTagContainer()
        } else {
            addTagContainer()
            setupTextView(false)
        }
        ta.recycle()
    }

    private fun addTagContainer() {
        val layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        tagContainer.run {
            // The margins are copied before any tag view exists, because createTagView reads them
            // each time it builds a view.
            drawableMarginStart = this@MultiTagTextView.tagMarginStart
            drawableMarginEnd = this@MultiTagTextView.tagMarginEnd
            this@MultiTagTextView.addView(this, layoutParams)
        }
    }

    /**
     * Inside run, addView resolves to this ViewGroup, so the TextView becomes a child. Single-line
     * mode plus END ellipsize is what lets the maxWidth cap truncate the text rather than wrap it.
     */
    private fun setupTextView(textIsStart: Boolean) {
        val layoutParams = MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        mTvContent.run {
            setSingleLine(true)
            gravity = Gravity.CENTER_VERTICAL
            typeface = Typeface.DEFAULT_BOLD
            ellipsize = TextUtils.TruncateAt.END
            addView(this, layoutParams)
        }
    }

    /**
     * Children are placed in child order. Under RTL each one goes against the right edge and the
     * next moves left; otherwise they start at paddingLeft and move right. Each child is centered
     * vertically: with a height of 40 and a 24px child, its top is 8.
     */
    private fun layoutChildren(l: Int, t: Int, r: Int, b: Int) {
        val height = b - t
        // 从右边算起，包含了左边padding的剩余宽度
        var remainWidth = r - l - paddingLeft
        // 从左边算起，右边padding留给右边对齐去处理
        var restStartX = paddingLeft

        val childCount = childCount
        for (index in 0 until childCount) {
            val childView = getChildAt(index)
            val childHeight = childView.measuredHeight
            val childWidth = childView.measuredWidth
            val centerY = (height - childHeight) / 2

            if (ResourceUtils.isRtl()) {
                childView.layout(remainWidth - childWidth, centerY, remainWidth, centerY + childHeight)
                remainWidth -= childWidth
            } else {
                childView.layout(restStartX, centerY, restStartX + childWidth, centerY + childHeight)
                restStartX += childWidth
            }
        }
    }

    fun addTag(config: TagConfig) {
        tagContainer.addTagConfig(config)
    }

    fun clearTags() {
        tagContainer.clearTags()
    }

    fun refreshTags() {
        tagContainer.refreshTags()
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // The text must be capped and re-measured before layoutChildren reads its measured width.
        limitContentWidth(l, t, r, b)
        layoutChildren(l, t, r, b)
    }

    /**
     * The width is the spec size whatever its mode, so this view takes all the width its parent
     * offers. The text may measure wider than what is left for it; that is corrected in onLayout.
     * The height is the taller of the two children.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)

        // 限制最大宽度
        mTvContent.measure(
            MeasureSpec.makeMeasureSpec(mTvContent.paint.measureText(mTvContent.text, 0, mTvContent.text.length).toInt(), MeasureSpec.AT_MOST),
            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        )

        // The strip may use the whole width here; the text is limited to what remains later.
        tagContainer.measure(
            MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        )

        val height = max(tagContainer.measuredHeight, mTvContent.measuredHeight)
        setMeasuredDimension(width, height)
    }

    /**
     * The value is stored here and on the container. Only tag views created by the next
     * refreshTags pick it up; existing views keep their old layout params.
     */
    fun setTagDrawableMarginEnd(marginEnd: Int) {
        this.tagMarginEnd = marginEnd
        this.tagContainer.drawableMarginEnd = marginEnd
    }

    fun setTagDrawableMarginStart(margin: Int) {
        this.tagMarginStart = margin
        this.tagContainer.drawableMarginStart = margin
    }

    /**
     * 设置标签的文本
     *
     * @param content 文本
     */
    fun setText(content: CharSequence?) {
        mTvContent.text = content
    }

    /**
     * 设置标签的文本颜色
     *
     * @param textColor 文本颜色
     */
    fun setTextColor(@ColorInt textColor: Int) {
        mTvContent.setTextColor(textColor)
    }

    /**
     * 设置标签的文本大小
     *
     * @param textSizeInSp 文本大小
     */
    fun setTextSize(textSizeInSp: Float) {
        mTvContent.textSize = textSizeInSp
    }

    /**
     * 设置标签的文本字体
     *
     * @param typeFace 文本字体
     */
    fun setTypeFace(typeFace: Typeface) {
        mTvContent.typeface = typeFace
    }

    /**
     * 设置是否有亮度遮罩
     *
     * @param enable 是否有亮度遮罩
     */
    fun setWhiteMaskEnabled(enable: Boolean) {
        // Sets the flag, then rebuilds through refreshTags. That appends one view per stored
        // config without removing the views already shown.
        tagContainer.whiteMaskEnabled = enable
        tagContainer.refreshTags()
    }
}
