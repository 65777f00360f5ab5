package com.lorrenia.quasato.shared.view.flow

import android.content.Context
import android.util.AttributeSet
import android.util.SparseIntArray
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import com.lorrenia.quasato.shared.view.R

/**
 * A [ViewGroup] that arranges its child views in rows, left-to-right or right-to-left,
 * wrapping into multiple rows as required, up to a maximum number of rows.
 */
open class FlowLayout : ViewGroup {
    // The spacing in px between each child of a row.
    private var horizontalSpacing = 0
    // The spacing in px between each row of children.
    private var verticalSpacing = 0
    /**
     * @return Whether the flow layout did overflow the max number of rows after last measure.
     */
    var isOverflowed: Boolean = false
        private set

    /**
     * The 8dp and 4dp defaults are computed lazily and are only used when the layout attributes
     * give no spacing.
     */
    private val defaultHorizontalSpacingLazy = lazy { dpToPx(8f) }
    private val defaultVerticalSpacingLazy = lazy { dpToPx(4f) }
    /**
     * Unlimited by default. readAttributes and setMaxRow can lower it, and onMeasure stops adding
     * rows once it is reached.
     */
    private var maxRow = Int.MAX_VALUE
    // 1 lays the children out left to right, any other value right to left
    private var gravity = 1
    // 0 centers children vertically in their row, 1 aligns them to the row bottom, any other value to the top
    private var rowAlignment = -1
    /**
     * Tallest child height of each row, keyed by row index. onMeasure fills it and onLayout reads
     * it to align children within their row.
     */
    private val rowMaxHeights = SparseIntArray()

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        readAttributes(context, attrs)
    }

    /**
     * Zero or negative values are ignored, so the previous row limit stays in effect.
     */
    fun setMaxRow(maxRow: Int) {
        if (maxRow <= 0) {
            return
        }
        this.maxRow = maxRow
    }

    /** Whether the last measure left children out past the row limit ([isOverflowed]). */
    fun hasOverflow(): Boolean = isOverflowed

    fun setGravity(gravity: Int) {
        this.gravity = gravity
    }

    private fun readAttributes(context: Context, attrs: AttributeSet?) {
        // The typed array is recycled in finally, so it is released even if reading an attribute
        // throws.
        val a = context.obtainStyledAttributes(attrs, R.styleable.z3)
        try {
            horizontalSpacing = a.getDimension(R.styleable.z3_A3,
                    getDEFAULT_HORIZONTAL_SPACING()).toInt()
            verticalSpacing = a.getDimension(R.styleable.z3_D3,
                    getDEFAULT_VERTICAL_SPACING()).toInt()
            // Missing attributes leave the row count unlimited and rowAlignment at -1, which
            // aligns children to the top.
            maxRow = a.getInteger(R.styleable.z3_C3, Int.MAX_VALUE)
            rowAlignment = a.getInteger(R.styleable.z3_B3, -1)
        } finally {
            a.recycle()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Cleared on every pass, so row heights from an earlier measure never reach the next
        // layout.
        rowMaxHeights.clear()
        isOverflowed = false
        // The width asked for when the width spec isn't exact.
        var finalWidth = 0
        val choosenWidth: Int

        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)

        // Each child is measured against this view's own specs, so a single child may be as wide
        // as the whole view.
        measureChildren(widthMeasureSpec, heightMeasureSpec)

        val childCount = childCount
        // The total height used by any row so far. This is equal to the sum of all row's
        // tallest element height and their vertical spacing.
        var totalLineHeight = 0
        // The width used so far in a row, from the leftmost to rightmost element
        var lineWidth = 0
        // The height of the tallest element in the current row
        var lineHeight = 0

        // true when all children fit in a single row
        var shouldExpand = false
        var currentRow = 0

        for (i in 0 until childCount) {
            val child = getChildAt(i)
            var childW = child.measuredWidth
            var childH = child.measuredHeight
            if (child.visibility == View.GONE) {
                // Collapse the gone child
                continue
            }

            // Check whether the child still fits in the current row
            lineWidth += childW
            // The row wraps once the accumulated widths and spacings pass the spec width.
            val exceedParentWidth = lineWidth > widthSize
            if (exceedParentWidth) {
                val nextRow = currentRow + 1
                // Rows are numbered from 0. With maxRow = 2, the first child that would start row
                // 2 sets isOverflowed and ends measuring, so later children add no height.
                if (nextRow > maxRow - 1) {
                    isOverflowed = true
                    break
                }
                // The finished row's tallest height and one vertical spacing are added before the
                // new row starts.
                totalLineHeight += lineHeight + verticalSpacing
                currentRow = nextRow
                lineWidth = childW
                lineHeight = childH
                rowMaxHeights.put(currentRow, lineHeight)
            } else {
                lineHeight = Math.max(lineHeight, childH)
                rowMaxHeights.put(currentRow, lineHeight)
            }

            // Spacing is added after every child, including the last. Children 50 and 30 wide with
            // spacing 8 give lineWidth 96.
            lineWidth += horizontalSpacing
        }

        if (currentRow == 0) shouldExpand = true

        totalLineHeight += lineHeight + paddingTop + paddingBottom
        // A single row wraps to its content width plus padding. Any wrap takes the full spec
        // width.
        choosenWidth = if (shouldExpand) lineWidth + paddingLeft + paddingRight else widthSize

        finalWidth = choosenWidth
        val finalHeight = totalLineHeight

        // An EXACTLY spec overrides the computed size in each dimension.
        val contenWidth = if (widthMode == MeasureSpec.EXACTLY) widthSize else finalWidth
        val contenHeight = if (heightMode == MeasureSpec.EXACTLY) heightSize else finalHeight
        // This is where we define our final width and height
        setMeasuredDimension(contenWidth, contenHeight)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val parentLeft = paddingLeft
        val parentTop = paddingTop
        val parentRight = r - l - paddingRight

        if (gravity == 1) {
            layoutLeftToRight(parentLeft, parentRight, parentTop)
        } else {
            layoutRightToLeft(parentLeft, parentRight, parentTop)
        }
    }

    /**
     * With a row height of 40 and a child height of 30, center adds 5 to the top and bottom adds
     * 10.
     */
    private fun alignChildTop(parentTop: Int, rowHeight: Int, childHeight: Int): Int {
        var top = parentTop
        when (rowAlignment) {
            1 ->
                top += rowHeight - childHeight // align bottom
            0 ->
                top += (rowHeight - childHeight) / 2 // align center
        }
        return top
    }

    private fun layoutLeftToRight(parentLeft: Int, parentRight: Int, parentTop: Int) {
        var parentTop = parentTop
        var right = parentLeft

        val childCount = childCount
        var rowMaxHeight = rowMaxHeights.get(0)
        var lineHeight = 0

        var currentRow = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            val childW = child.measuredWidth
            val childH = child.measuredHeight

            if (child.visibility == View.GONE) {
                // Collapse the gone child
                continue
            }

            // Don't forget to offset the sub view w/ the parent space offset (padding etc)
            if (right + childW > parentRight) {
                // parentRight already excludes right padding, so a child never extends into it.
                currentRow++
                parentTop += lineHeight + verticalSpacing
                lineHeight = childH
                right = parentLeft
                rowMaxHeight = rowMaxHeights.get(currentRow)
            } else {
                lineHeight = Math.max(lineHeight, childH)
            }
            // Alignment uses the row's final tallest height from measure, not the running
            // lineHeight.
            val childTop = alignChildTop(parentTop, rowMaxHeight, childH)
            // This is where we position our sub views
            child.layout(right, childTop, right + childW, childTop + childH)

            right += childW + horizontalSpacing

            if (currentRow > maxRow - 1) {
                break
            }
        }
    }

    /**
     * This mirrors layoutLeftToRight, starting each row at the right edge and moving left.
     */
    private fun layoutRightToLeft(parentLeft: Int, parentRight: Int, parentTop: Int) {
        var parentTop = parentTop
        var left = parentRight

        val childCount = childCount
        // The height of each row
        var lineHeight = 0

        var currentRow = 0
        var rowMaxHeight = rowMaxHeights.get(currentRow)
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            val childW = child.measuredWidth
            val childH = child.measuredHeight

            if (child.visibility == View.GONE) {
                // Collapse the gone child
                continue
            }

            // Don't forget to offset the sub view w/ the parent space offset (padding etc)
            if (left - childW < parentLeft) {
                currentRow++
                parentTop += lineHeight + verticalSpacing
                lineHeight = childH
                left = parentRight
                rowMaxHeight = rowMaxHeights.get(currentRow)
            } else {
                lineHeight = Math.max(lineHeight, childH)
            }
            val childTop = alignChildTop(parentTop, rowMaxHeight, childH)
            // This is where we position our sub views
            child.layout(left - childW, childTop, left, childTop + childH)
            left -= childW + horizontalSpacing

            if (currentRow > maxRow - 1) {
                break
            }
        }
    }

    fun dpToPx(dp: Float): Float {
        val resources = context.resources
        val metrics = resources.displayMetrics
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics)
    }

    fun getDEFAULT_HORIZONTAL_SPACING(): Float = defaultHorizontalSpacingLazy.value

    fun getDEFAULT_VERTICAL_SPACING(): Float = defaultVerticalSpacingLazy.value

    companion object
}
