package com.lorrenia.quasato.core.toolkit

/** A sparse table of values by row and column; its size is one past the highest index used. */
class GridTable<T> {
    private val cells = HashMap<Long, T>()
    private var rows = 0
    private var columns = 0

    fun put(row: Int, column: Int, value: T) {
        cells[key(row, column)] = value
        rows = maxOf(rows, row + 1)
        columns = maxOf(columns, column + 1)
    }

    fun get(row: Int, column: Int): T? = cells[key(row, column)]

    fun rowCount(): Int = rows

    fun columnCount(): Int = columns

    fun clear() {
        cells.clear()
        rows = 0
        columns = 0
    }

    private fun key(row: Int, column: Int): Long = (row.toLong() shl 32) or (column.toLong() and 0xffffffffL)
}
