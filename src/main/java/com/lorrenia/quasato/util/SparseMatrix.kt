/*
 * Stores values in a two-level sparse map from rows to columns and keeps the size of the bounding
 * grid, recomputed after every set, remove or clear. Iteration walks every position of that grid
 * in row-major order and yields null for empty cells, so it visits rowCount × colCount positions,
 * not just the stored values. Removing through the iterator deletes the cell last returned.
 */
package com.lorrenia.quasato.util

import android.util.SparseArray
import kotlin.math.max

class SparseMatrix<T> : Iterable<Triple<Int, Int, T?>> {
    private val cells = SparseArray<SparseArray<T>>()

    val count: Int
        get() = rowCount * colCount

    var rowCount: Int = 0
        private set

    var colCount: Int = 0
        private set

    /**
     * SparseArray keys are sorted, so the last row key plus one gives rowCount; colCount is the
     * largest last column key plus one across rows, so cells (0,4) and (2,1) give a 3×5 grid.
     */
    private fun updateDimensions() {
        if (cells.size() == 0) {
            rowCount = 0
            colCount = 0
        } else {
            rowCount = cells.keyAt(cells.size() - 1) + 1
            colCount = 0
            for (index in 0 until cells.size()) {
                val key = cells.keyAt(index)
                val rowArray = cells.valueAt(index)
                if (rowArray.size() > 0) {
                    colCount = max(colCount, rowArray.keyAt(rowArray.size() - 1) + 1)
                }
            }
        }
    }

    fun clear() {
        for (index in 0 until cells.size()) {
            cells.valueAt(index).clear()
        }

        cells.clear()
        updateDimensions()
    }

    override fun iterator(): MutableIterator<Triple<Int, Int, T?>> {
        return object : MutableIterator<Triple<Int, Int, T?>> {

            private var row = 0
            private var col = -1

            override fun hasNext(): Boolean {
                // The linear index of the next cell is checked against the grid size; in a 2×3
                // grid after (1,2) it is 6, equal to count, so iteration ends.
                return (row * colCount + col + 1) < count
            }

            // Walks every cell of the bounding grid in row-major order
            override fun next(): Triple<Int, Int, T?> {
                // col starts at -1, so the first call yields (0,0); when col + 1 reaches colCount,
                // col wraps to 0 and row advances by one.
                row += (col + 1) / colCount
                col = (col + 1) % colCount
                return Triple(row, col, cells[row]?.get(col))
            }

            override fun remove() {
                removeCell(row, col)
            }
        }
    }

    fun getCell(row: Int, col: Int): T? {
        return cells[row]?.get(col)
    }

    fun removeCell(row: Int, col: Int): T? {
        val oldValue = cells[row]?.get(col)
        cells[row]?.remove(col)
        updateDimensions()
        return oldValue
    }

    fun setCell(row: Int, col: Int, item: T) {
        if (cells[row] == null) {
            cells.put(row, SparseArray())
        }
        cells[row].put(col, item)
        updateDimensions()
    }
}
