/*
 * Models an axis-aligned rectangle that is scaled about a pivot, grown outward by a thickness and
 * then rotated about the same pivot, giving four corner points and a closed Path. Each setter
 * raises the shared changed flag only when the value differs. ensureUpdate then recomputes the
 * corners and path lazily and clears the flag the first time draw, contains or a corner getter
 * runs after a change. contains feeds the computed corners to pointInRect, which compares triangle
 * areas against the rectangle's area. set and vary return the instance so calls can be chained.
 */
package com.lorrenia.quasato.shared.models.graphics

import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF

class QuadF constructor(left: Float, top: Float, right: Float, bottom: Float, thick: Float = 0f) {

    /**
     * Dirty flag shared by the transform setters and limitTo; only ensureUpdate clears it.
     */
    var changed: Boolean = false
        private set

    var left: Float = 0f
        set(value) {
            // Once true, changed stays true until ensureUpdate runs, so a later write of the same
            // value does not clear it.
            changed = changed || field != value
            field = value
        }

    var top: Float = 0f
        set(value) {
            changed = changed || field != value
            field = value
        }

    var right: Float = 0f
        set(value) {
            changed = changed || field != value
            field = value
        }

    var bottom: Float = 0f
        set(value) {
            changed = changed || field != value
            field = value
        }

    var rotation = 0f
        set(value) {
            changed = changed || field != value
            field = value
        }

    var scaleX = 0f
        set(value) {
            changed = changed || field != value
            field = value
        }

    var scaleY = 0f
        set(value) {
            changed = changed || field != value
            field = value
        }

    /**
     * NaN means no explicit pivot: the getter falls back to the centre of the current unscaled
     * bounds, so it follows later set calls. Because NaN never equals itself, assigning NaN always
     * marks the quad changed.
     */
    var pivotX = Float.NaN
        get() = if (field.isNaN()) (left + right) / 2 else field
        set(value) {
            changed = changed || field != value
            field = value
        }

    var pivotY = Float.NaN
        get() = if (field.isNaN()) (top + bottom) / 2 else field
        set(value) {
            changed = changed || field != value
            field = value
        }

    /**
     * 为保证绘制性能，采取delay计算
     */
    private val matrix = Matrix()

    /**
     * 最后计算结果，第一个点从左上角顺时针计算
     */
    private val results = FloatArray(8)

    /**
     * 计算后的路线
     */
    private val roadway = Path()

    /**
     * 厚度，在缩放之后、旋转之前将四个角向外扩展
     */
    var thick = 0f
        set(value) {
            changed = changed || field != value
            field = value
        }

    /**
     * 限制范围，目前只做记录，不参与计算
     */
    private val limit = RectF(Float.NaN, Float.NaN, Float.NaN, Float.NaN)

    /**
     * Runs after every property initializer above, so set writes into initialized fields. Any
     * non-zero argument flips changed, while an all-zero quad leaves results at zero and the path
     * empty until something changes.
     */
    init {
        set(left, top, right, bottom, thick)
    }

    constructor() : this(0f, 0f, 0f, 0f)
    /**
     * Converts any Number arguments to Float and delegates to the primary constructor.
     */
    constructor(left: Number, top: Number, right: Number, bottom: Number, thick: Number = 0.0) : this(left.toFloat(), top.toFloat(), right.toFloat(), bottom.toFloat(), thick.toFloat())

    /**
     * 更新计算内容
     */
    private fun ensureUpdate() {
        if (changed) {
            // Corners go clockwise from top-left, (left,top), (right,top), (right,bottom),
            // (left,bottom), stored as x,y pairs.
            val xys = FloatArray(8)
            val left = left
            val top = top
            val right = right
            val bottom = bottom
            xys[0] = left
            xys[1] = top
            xys[2] = right
            xys[3] = top
            xys[4] = right
            xys[5] = bottom
            xys[6] = left
            xys[7] = bottom
            // Scaling happens first, about the pivot; for example bounds 0..10 with scale 2 and
            // pivot 5,5 map the corners to -5..15 on both axes.
            matrix.setScale(scaleX, scaleY, pivotX, pivotY)
            matrix.mapPoints(xys)
            // Expansion is done before rotation so it stays axis-aligned: each corner moves away
            // from the centre by thick on both axes, so -5..15 with thick 1 becomes -6..16. A
            // negative thick pulls the corners inward.
            if (thick != 0f) {
                // 在缩放后的坐标下把四个角向外扩展厚度
                xys[0] = xys[0] - thick
                xys[1] = xys[1] - thick

                xys[2] = xys[2] + thick
                xys[3] = xys[3] - thick

                xys[4] = xys[4] + thick
                xys[5] = xys[5] + thick

                xys[6] = xys[6] - thick
                xys[7] = xys[7] + thick
            }
            // setRotate replaces the scale matrix, so this pass only rotates the already scaled
            // and expanded points, writing them into results.
            matrix.setRotate(rotation, pivotX, pivotY)
            matrix.mapPoints(results, xys)
            roadway.reset()
            roadway.moveTo(results[0], results[1])
            roadway.lineTo(results[2], results[3])
            roadway.lineTo(results[4], results[5])
            roadway.lineTo(results[6], results[7])
            roadway.close()
        }
        // Cleared outside the if, so this is a no-op when nothing changed.
        changed = false
    }

    /**
     * 使用顺时针
     * @param xArray 4个x坐标
     * @param yArray 与x对应的4个y坐标
     * @param x 需要检测的点x
     * @param y 需要检测的点y
     */
    private fun pointInRect(xArray: FloatArray, yArray: FloatArray, x: Float, y: Float): Boolean {
        // a and b are the lengths of two adjacent sides. Scaling, axis-aligned expansion and
        // rotation keep the corners a rectangle, so s = a * b is its area.
        val a = Math.hypot((xArray[0] - xArray[1]).toDouble(), (yArray[0] - yArray[1]).toDouble()).toFloat()
        val b = Math.hypot((xArray[1] - xArray[2]).toDouble(), (yArray[1] - yArray[2]).toDouble()).toFloat()
        val c = Math.hypot((xArray[3] - xArray[2]).toDouble(), (yArray[3] - yArray[2]).toDouble()).toFloat()
        val d = Math.hypot((xArray[0] - xArray[3]).toDouble(), (yArray[0] - yArray[3]).toDouble()).toFloat()
        // e to h are the distances from the tested point to each corner.
        val e = Math.hypot((x - xArray[0]).toDouble(), (y - yArray[0]).toDouble()).toFloat()
        val f = Math.hypot((x - xArray[1]).toDouble(), (y - yArray[1]).toDouble()).toFloat()
        val g = Math.hypot((x - xArray[2]).toDouble(), (y - yArray[2]).toDouble()).toFloat()
        val h = Math.hypot((x - xArray[3]).toDouble(), (y - yArray[3]).toDouble()).toFloat()
        // Semi-perimeters of the four triangles formed by the point and each side, used by Heron's
        // formula below.
        val i = (a + e + f) / 2
        val j = (b + f + g) / 2
        val k = (c + g + h) / 2
        val l = (d + h + e) / 2
        val s = a * b
        val s1 = Math.sqrt(((i - a) * i * (i - e) * (i - f)).toDouble()).toFloat()
        val s2 = Math.sqrt(((j - b) * j * (j - f) * (j - g)).toDouble()).toFloat()
        val s3 = Math.sqrt(((k - c) * k * (k - g) * (k - h)).toDouble()).toFloat()
        val s4 = Math.sqrt(((l - d) * l * (l - h) * (l - e)).toDouble()).toFloat()
        // The point is inside when the four triangle areas add up to the rectangle's area within
        // 0.5 square units; outside points give a larger sum. For a 10 by 10 square and its
        // centre, each triangle is 25 and the sum is 100. A negative product from rounding makes
        // sqrt return NaN, and the result is then false.
        return Math.abs(s - (s1 + s2 + s3 + s4)) < 0.5
    }

    /**
     * 判断指定x，y是否是在该元素内
     */
    fun contains(x: Float, y: Float): Boolean {
        // Reading x1 triggers ensureUpdate, so the corner arrays reflect the latest transform.
        return pointInRect(floatArrayOf(x1, x2, x3, x4), floatArrayOf(y1, y2, y3, y4), x, y)
    }

    /**
     * 绘制这个图形
     */
    fun draw(canvas: Canvas, paint: Paint) {
        // Recomputes first so the drawn path matches the current values.
        ensureUpdate()
        canvas.drawPath(roadway, paint)
    }

    /**
     * 获取最终X,Y
     */
    val centerX: Float
        get() = (left + right) / 2

    /**
     * Like centerX, this uses the unscaled, unrotated bounds rather than the computed corners.
     */
    val centerY: Float
        get() = (top + bottom) / 2

    /**
     * Each corner getter recomputes on demand; x1..x4 and y1..y4 follow the clockwise order that
     * starts at the top-left corner before rotation.
     */
    val x1: Float
        get() {
            ensureUpdate()
            return results[0]
        }

    val x2: Float
        get() {
            ensureUpdate()
            return results[2]
        }

    val x3: Float
        get() {
            ensureUpdate()
            return results[4]
        }

    val x4: Float
        get() {
            ensureUpdate()
            return results[6]
        }

    val y1: Float
        get() {
            ensureUpdate()
            return results[1]
        }

    val y2: Float
        get() {
            ensureUpdate()
            return results[3]
        }

    val y3: Float
        get() {
            ensureUpdate()
            return results[5]
        }

    val y4: Float
        get() {
            ensureUpdate()
            return results[7]
        }

    /**
     * 设置限制范围
     */
    fun limitTo(left: Float, top: Float, right: Float, bottom: Float): QuadF {
        // Forces a recompute even though the limit does not take part in it.
        this.changed = true
        limit.set(left, top, right, bottom)
        return this
    }

    /**
     * 设置元素大小
     */
    fun set(left: Float, top: Float, right: Float, bottom: Float, thick: Float? = null): QuadF {
        // Arguments are normalised so that left <= right and top <= bottom whatever their order;
        // for example set(10, 0, 0, 5) stores 0, 0, 10, 5.
        this.left = Math.min(left, right)
        this.top = Math.min(top, bottom)
        this.right = Math.max(left, right)
        this.bottom = Math.max(top, bottom)
        // A null thick keeps the current thickness.
        if (thick != null) {
            this.thick = thick
        }
        return this
    }

    /**
     * Each null argument leaves that value unchanged. Non-null ones go through the setters and
     * mark the quad changed if they differ.
     */
    fun vary(pivotX: Float?, pivotY: Float?, scaleX: Float?, scaleY: Float?, rotation: Float?): QuadF {
        pivotX?.let { this.pivotX = pivotX }
        pivotY?.let { this.pivotY = pivotY }
        scaleX?.let { this.scaleX = scaleX }
        scaleY?.let { this.scaleY = scaleY }
        rotation?.let { this.rotation = rotation }
        return this
    }
}
