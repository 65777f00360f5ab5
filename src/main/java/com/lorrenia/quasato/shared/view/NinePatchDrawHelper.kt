package com.lorrenia.quasato.shared.view

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.view.View

/**
 * Draws a bitmap drawable over a view as a nine-patch: the corners keep their size, the edges
 * stretch along one axis and the middle along both. The insets give the fixed border, in the
 * bitmap's pixels.
 */
object NinePatchDrawHelper {

    /**
     * Returns false when it can't draw (no bitmap, or insets that leave no middle), so the caller
     * draws as usual. [contentLeft] and [contentTop] shift the drawing; [flip] mirrors it
     * horizontally.
     */
    fun drawNinePatch(
        view: View, canvas: Canvas, drawable: Drawable?,
        top: Int, bottom: Int, left: Int, right: Int,
        paint: Paint, contentLeft: Int, contentTop: Int, flip: Boolean
    ): Boolean {
        val bitmap: Bitmap = (drawable as? BitmapDrawable)?.bitmap ?: return false
        val bw = bitmap.width
        val bh = bitmap.height
        val vw = view.width
        val vh = view.height
        if (left + right >= bw || top + bottom >= bh || vw <= 0 || vh <= 0) return false
        val xs = intArrayOf(0, left, bw - right, bw)
        val ys = intArrayOf(0, top, bh - bottom, bh)
        val dxs = intArrayOf(0, left, maxOf(left, vw - right), vw)
        val dys = intArrayOf(0, top, maxOf(top, vh - bottom), vh)
        canvas.save()
        canvas.translate(contentLeft.toFloat(), contentTop.toFloat())
        if (flip) canvas.scale(-1f, 1f, vw / 2f, vh / 2f)
        for (r in 0 until 3) {
            for (c in 0 until 3) {
                val src = Rect(xs[c], ys[r], xs[c + 1], ys[r + 1])
                val dst = Rect(dxs[c], dys[r], dxs[c + 1], dys[r + 1])
                if (!src.isEmpty && !dst.isEmpty) canvas.drawBitmap(bitmap, src, dst, paint)
            }
        }
        canvas.restore()
        return true
    }
}
