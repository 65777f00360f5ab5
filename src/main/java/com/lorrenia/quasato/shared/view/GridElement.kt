/*
 * Lays out a list of items in a GridLayout inside a FrameLayout, where a Bridger decides each
 * item's cell and span, the grid's row and column limits and the view shown. setData keeps at most
 * maxImageNumber items and, when the list differs, calls onDataChanged, which by default runs
 * layoutCells. That method rebuilds both cell indexes, sizes the grid, adds each view with margins
 * derived from spacing and fills empty first-row or first-column slots with Space views. bridger
 * is lateinit and layoutCells always reads it, so it must be set before setData with a changed
 * list.
 */
package com.lorrenia.quasato.shared.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.Space
import androidx.gridlayout.widget.GridLayout
import com.lorrenia.quasato.core.toolkit.CollectionUtils
import com.lorrenia.quasato.core.toolkit.GridTable
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import kotlin.math.roundToInt

abstract class GridElement<T> @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Position and span in grid units; layoutCells stores one instance under every coordinate it
     * covers.
     */
    data class Cell(val rowIndex: Int, val rowSpan: Int, val colIndex: Int, val colSpan: Int)

    lateinit var bridger: Bridger<T>

    /** The bridger and the image limit as the grids call them. */
    @JvmName("useBridger")
    fun setBridger(bridger: Bridger<T>) {
        this.bridger = bridger
    }

    @JvmName("maxImages")
    protected fun getMaxImageNumber(): Int = maxImageNumber

    fun setData(data: List<T>) {
        // cachedData keeps only the first maxImageNumber items, while onDataChanged receives the
        // full list; the default layoutCells reads cachedData.
        if (!CollectionUtils.isSame(cachedData, data)) {
            cachedData = data.take(maxImageNumber)
            onDataChanged(data)
        }
    }

    fun interface ItemClickListener {
        fun onInterceptItemClick(view: View, index: Int): Boolean
    }

    abstract class Bridger<T> {
        open val orientation: Int = GridLayout.HORIZONTAL

        /**
         * For horizontal grids the UNDEFINED default leaves the row count to the cells; vertical
         * grids get one row, which also limits the Space fill loop to row 0.
         */
        open fun getRowLimit(total: Int): Int =
            if (orientation == GridLayout.HORIZONTAL) GridLayout.UNDEFINED else 1

        abstract fun getColumnLimit(total: Int): Int

        abstract fun getCell(total: Int, index: Int): Cell
        abstract fun createView(total: Int,
                                index: Int,
                                parent: GridLayout,
                                item: T,
                                rowNumber: Int,
                                colNumber: Int): View
    }

    var onItemClickListener: ItemClickListener? = null

    @JvmName("useItemClickListener")
    fun setOnItemClickListener(listener: ItemClickListener?) {
        onItemClickListener = listener
    }

    /**
     * A listener returning true consumes the click; otherwise, or with no listener, onItemClick
     * runs.
     */
    private fun dispatchItemClick(element: GridElement<T>, index: Int, view: View) {
        val i = element.onItemClickListener
        if (i != null) {
            val intercept = i.onInterceptItemClick(view, index)
            if (intercept) {
                return
            }
        }
        element.onItemClick(view, index)
    }

    protected open fun inflateLayout() {
        inflate(context, R.layout.layout_grid_element, this)
    }

    open fun onDataChanged(data: List<T>) {
        layoutCells()
    }

    open fun onItemClick(view: View,
                         index: Int) {
    }

    protected var cachedData: List<T>? = null
    protected val grdLayout: GridLayout by bindView<GridLayout>(this, R.id.grid_layout)
    /**
     * Item order, so position n here is the cell of cachedData[n].
     */
    protected val cellsByIndex: MutableList<Cell> = arrayListOf()
    /**
     * Filled for every coordinate a cell spans, so its counts give the grid size the cells need.
     */
    protected val cellsByCoord = GridTable<Cell>()
    protected var maxImageNumber = 9

    var spacing: Float = 0f

    init {
        inflateLayout()
        // Read after inflateLayout; spacing defaults to 0 and the image limit to 9 when the
        // attributes are absent.
        val array = context.obtainStyledAttributes(attrs, R.styleable.GridElement)
        spacing = array.getDimension(R.styleable.GridElement_spacing, 0f)
        maxImageNumber = array.getInteger(R.styleable.GridElement_maxImageNumber, 9)
        array.recycle()
    }

    open fun layoutCells() {
        val size = cachedData?.size ?: 0
        cellsByIndex.clear()
        cellsByCoord.clear()
        for (index in 0 until size) {
            val cell = bridger.getCell(size, index)
            cellsByIndex.add(index, cell)
            for (row in cell.rowIndex until cell.rowIndex + cell.rowSpan) {
                for (col in cell.colIndex until cell.colIndex + cell.colSpan) {
                    cellsByCoord.put(row, col, cell)
                }
            }
        }
        // The Bridger limits only raise the counts; UNDEFINED is a negative constant, so with it
        // the size the cells need wins.
        val row = cellsByCoord.rowCount().coerceAtLeast(bridger.getRowLimit(size))
        val col = cellsByCoord.columnCount().coerceAtLeast(bridger.getColumnLimit(size))
        grdLayout.removeAllViews()
        grdLayout.orientation = bridger.orientation
        grdLayout.rowCount = row
        grdLayout.columnCount = col
        for ((index, cell) in cellsByIndex.withIndex()) {
            // index matches cachedData because both lists were built from the same size.
            val v = bridger.createView(size, index, grdLayout, cachedData!![index], cell.rowIndex, cell.colIndex)
            val params = v.layoutParams
            // createView must return a view already holding GridLayout.LayoutParams, otherwise the
            // cast throws; the copy keeps its other fields and replaces the specs.
            val layoutParams: GridLayout.LayoutParams = makeLayoutParams(params as GridLayout.LayoutParams,
                rowIndex = cell.rowIndex,
                rowSpan = cell.rowSpan,
                colIndex = cell.colIndex,
                colSpan = cell.colSpan)
            // Spread the spacing over the cells in proportion to their position, mirrored for RTL layouts
            if (!ResourceUtils.isRtl()) {
                // Example with spacing 12 and col 3: columns 0, 1 and 2 get left/right margins of
                // 0/8, 4/4 and 8/0, so every cell loses 8 and neighbours are 8+4 = 12 apart.
                layoutParams.leftMargin = (spacing / col * cell.colIndex).roundToInt()
                layoutParams.rightMargin = (spacing / col * (col - cell.colIndex - cell.colSpan)).roundToInt()
            } else {
                layoutParams.rightMargin = (spacing / col * cell.colIndex).roundToInt()
                layoutParams.leftMargin = (spacing / col * (col - cell.colIndex - cell.colSpan)).roundToInt()
            }
            // Rows use the same proportional split as columns, so vertical gaps also add up to
            // spacing.
            layoutParams.topMargin = (spacing / row * cell.rowIndex).roundToInt()
            layoutParams.bottomMargin = (spacing / row * (row - cell.rowIndex - cell.rowSpan)).roundToInt()
            grdLayout.addView(v, layoutParams)
            // Each listener captures its own index, which is the item's position in cachedData.
            v.setOnClickListener {
                dispatchItemClick(this, index, it)
            }
        }
        // Fill empty slots of the first row (or column) with spaces so the grid keeps its size
        if (bridger.orientation == GridLayout.HORIZONTAL) {
            // Each empty first-row slot gets a Space with column weight 1, so column widths stay
            // equal when there are fewer items than columns.
            for (i in 0 until bridger.getColumnLimit(size)) {
                if (cellsByCoord.get(0, i) !== null)
                    continue
                grdLayout.addView(Space(context),
                    makeLayoutParams(colIndex = i))
            }
        } else {
            for (i in 0 until bridger.getRowLimit(size)) {
                if (cellsByCoord.get(i, 0) !== null)
                    continue
                grdLayout.addView(Space(context), makeLayoutParams(rowIndex = i))
            }
        }
    }

    /**
     * Copies the given params when present, else starts fresh; either way both specs are replaced,
     * with weight 1 unless the caller passes another.
     */
    protected fun makeLayoutParams(layoutParams: GridLayout.LayoutParams? = null,
                                   rowIndex: Int = GridLayout.UNDEFINED,
                                   rowSpan: Int = 1,
                                   rowWeight: Float = 1f,
                                   colIndex: Int = GridLayout.UNDEFINED,
                                   colSpan: Int = 1,
                                   colWeight: Float = 1f): GridLayout.LayoutParams {
        val target = if (layoutParams == null)
            GridLayout.LayoutParams()
        else
            GridLayout.LayoutParams(layoutParams)
        target.rowSpec = GridLayout.spec(rowIndex, rowSpan, rowWeight)
        target.columnSpec = GridLayout.spec(colIndex, colSpan, colWeight)
        return target
    }
}
