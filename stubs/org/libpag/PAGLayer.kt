// Stand-in for Tencent's libpag (org.libpag): its renderer is a native library that doesn't load on
// the JVM host. A layer keeps its size, duration (microseconds), matrix and
// visibility; nothing is drawn.
package org.libpag

import android.graphics.Matrix

open class PAGLayer(private var width: Int = 0, private var height: Int = 0) {
    private val matrix = Matrix()
    internal var durationUs: Long = 0L
    private var startTimeUs: Long = 0L
    private var visible = true

    open fun width(): Int = width
    open fun height(): Int = height
    open fun duration(): Long = durationUs
    fun startTime(): Long = startTimeUs
    fun setStartTime(time: Long) { startTimeUs = time }
    /** A file's new duration (PAGFile's). */
    fun setDuration(duration: Long) { durationUs = duration }
    fun setMatrix(m: Matrix?) { matrix.set(m) }
    fun getMatrix(): Matrix = Matrix(matrix)
    fun visible(): Boolean = visible
    fun setVisible(value: Boolean) { visible = value }
}
