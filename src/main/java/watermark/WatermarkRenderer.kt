/*
 * Builds a new ARGB bitmap of exactly the requested width, holding an optional logo scaled to that
 * width with optional right-aligned text below it.
 */
package watermark

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import com.lorrenia.common.R as CommonR
import com.lorrenia.quasato.core.toolkit.App
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.general.R as GeneralR

/** Draws the mark that a recorded video carries: the app's logo when asked, over the text, as wide as asked. */
object WatermarkRenderer {

    /** Null when there is nothing to draw. */
    fun createBitmap(withLogo: Boolean, width: Int, text: String?): Bitmap? {
        if (width <= 0 || (!withLogo && text.isNullOrEmpty())) return null
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = ResourceUtils.getColor(CommonR.color.watermark_text)
            setShadowLayer(1f, 1f, 1f, ResourceUtils.getColor(CommonR.color.watermark_text_shadow))
            textAlign = Paint.Align.RIGHT
            textSize = width / 8f
        }
        if (!text.isNullOrEmpty()) {
            val textWidth = paint.measureText(text)
            // Text wider than the bitmap shrinks in proportion: text measuring 500px at size 50 in
            // a 400px bitmap gives size 40.
            if (textWidth > width) paint.textSize = paint.textSize * width / textWidth
        }
        val logo = if (withLogo) BitmapFactory.decodeResource(App.INSTANCE.resources, GeneralR.drawable.watermark_logo) else null
        // Keeps the logo's aspect ratio at full width, using integer division: a 200×50 logo in
        // 400px gets a 100px height.
        val logoHeight = if (logo != null) logo.height * width / logo.width else 0
        val textHeight = if (text.isNullOrEmpty()) 0 else Math.ceil(paint.fontSpacing.toDouble()).toInt()
        // The height is kept at least 1 because createBitmap rejects zero, which occurs when the
        // logo fails to decode and there is no text.
        val bitmap = Bitmap.createBitmap(width, maxOf(1, logoHeight + textHeight), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        if (logo != null) {
            canvas.drawBitmap(logo, null, Rect(0, 0, width, logoHeight), null)
            logo.recycle()
        }
        // Right alignment anchors the text's right edge at x = width. Subtracting the negative
        // ascent puts the text's top just under the logo.
        if (!text.isNullOrEmpty()) canvas.drawText(text, width.toFloat(), logoHeight - paint.ascent(), paint)
        return bitmap
    }
}
