/*
 * Renders one table row of seven cells, each either text or an image, in one of two layouts. The
 * first bindRows call picks the layout from style and inflates it once; later calls reuse those
 * cells whatever style they pass. Cells are matched to CellData by position: image data loads
 * through Glide into a target that draws the picture inside a colored frame, text data sets color,
 * typeface and text, and positions without data become a "/" separator. A cell counts as an image
 * exactly when its background color is null.
 */
package com.lorrenia.ktvlib.game.ui.view

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.graphics.drawable.InsetDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.ShapeDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import binding.TableRowBinding
import binding.TableRowHighlightBinding
import com.bumptech.glide.Glide
import com.lorrenia.quasato.core.toolkit.ext.dp
import com.lorrenia.quasato.core.toolkit.ext.isAlive
import target.LoadTarget
import transition.LoadTransition

/**
 * 转盘表格行视图
 */
class GameTurntableTableRowView(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs) {

    /**
     * Null until the first bindRows call; holds the header cell followed by cell1 to cell6.
     */
    private var cells: List<TextView>? = null

    /**
     * 内容绑定
     * @param style 1 使用高亮布局，其他使用普通布局
     */
    fun bindRows(data: List<CellData>, style: Int = 1) {
        // style only matters on this first call, because the cells are inflated once and kept.
        if (cells == null) inflateCells(style)
        // Iterates over the cells, not the data: data past seven entries is ignored, and positions
        // with no entry get the separator style.
        cells?.forEachIndexed { index, gridView ->
            gridView.also { grid ->
                data.getOrNull(index)?.run {
                    // run returns the bind function's Unit, so the ?: fallback fires only when
                    // getOrNull finds no entry.
                    if (isImage) bindImageCell(grid, this) else bindTextCell(grid, this)
                } ?: applySeparatorStyle(grid)
            }
        }
    }

    /**
     * Both branches attach the inflated views to this row, so a second call would add another set
     * of children; bindRows prevents that by checking cells first.
     */
    private fun inflateCells(style: Int) {
        cells = when (style) {
            1 -> TableRowHighlightBinding.inflate(LayoutInflater.from(context), this, true)
                .run { listOf(headerCell, cell1, cell2, cell3, cell4, cell5, cell6) }

            else -> TableRowBinding.inflate(LayoutInflater.from(context), this, true)
                .run { listOf(headerCell, cell1, cell2, cell3, cell4, cell5, cell6) }
        }
    }

    /**
     * Sets gravity, background, padding, typeface and text all at once, fully overwriting any
     * earlier text styling on a reused cell; the 5dp bottom padding lifts the slash off the lower
     * edge.
     */
    private fun applySeparatorStyle(textView: TextView) {
        textView.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
        textView.setBackgroundColor(Color.parseColor("#A40C0C"))
        textView.setPadding(0, 0, 0, dp(5))
        textView.typeface = Typeface.DEFAULT_BOLD
        textView.text = "/"
    }

    /**
     * Padding is zeroed and the image becomes the background, while the cell's text and typeface
     * are left as they were.
     */
    private fun bindImageCell(grid: TextView, cellData: CellData) {
        val context = this@GameTurntableTableRowView.context
        if (context.isAlive()) {
            grid.setPadding(0, 0, 0, 0)
            context.takeIf { it.isAlive() }?.let { Glide.with(it) }
                ?.load(cellData.text)?.into(BackgroundTarget(grid))
        }
    }

    /**
     * The WHITE fallback only applies if bgColor is null, which would also have made the cell
     * count as an image.
     */
    private fun bindTextCell(grid: TextView, cellData: CellData) {
        grid.setPadding(0, 0, 0, 0)
        grid.setBackgroundColor(cellData.bgColor ?: Color.WHITE)
        grid.typeface = if (cellData.bold) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
        grid.gravity = Gravity.CENTER
        grid.text = cellData.text
    }

    companion object

    /**
     * The private constructor means instances come only from textCell or imageCell, though the
     * fields stay publicly writable.
     */
    class CellData private constructor() {
        var text: String? = null
        var bgColor: Int? = null
        var bold = false

        /**
         * Computed on each read, so setting bgColor later changes the kind of cell.
         */
        val isImage
            get() = bgColor == null

        companion object {
            fun textCell(text: String, bgColor: Int, isBold: Boolean = false): CellData {
                return CellData().apply {
                    this.text = text
                    this.bgColor = bgColor
                    this.bold = isBold
                }
            }

            /**
             * Stores the URL in text and leaves bgColor null, which is what makes isImage true.
             */
            fun imageCell(imgUrl: String): CellData {
                return CellData().apply {
                    this.text = imgUrl
                }
            }
        }
    }

    /**
     * Places the loaded drawable in the cell's background rather than its content.
     */
    private class BackgroundTarget(private val gridView: TextView) :
        LoadTarget<Drawable>() {
        override fun onResourceReady(resource: Drawable, transition: LoadTransition<in Drawable>?) {
            // The ShapeDrawable fills the whole cell with the frame color and the image sits on
            // top inset by 2dp per side, leaving a 2dp frame; for example, a 40dp-wide cell shows
            // a 36dp-wide image.
            val border = ShapeDrawable()
            border.paint.color = Color.parseColor("#FFA40C0C")
            val stroke = InsetDrawable(resource, dp(2), dp(2), dp(2), dp(2))
            val drawable = LayerDrawable(arrayOf<Drawable>(border, stroke))
            gridView.background = drawable
        }

        /**
         * Nothing is released here; the background set in onResourceReady remains after the load
         * is cleared.
         */
        override fun onLoadCleared(placeholder: Drawable?) {
        }
    }
}
