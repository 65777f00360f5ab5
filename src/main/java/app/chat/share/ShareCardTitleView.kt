package app.chat.share

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

/** A share card's title: its text under a translucent colour band that marks it as a link. */
class ShareCardTitleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.textViewStyle) :
    AppCompatTextView(context, attrs, defStyleAttr) {

    private val overlayPaint = Paint()
    private var hasOverlay = false

    /** The band's colour (a colour resource) and its opacity, 0 to 1. */
    fun setOverlay(colorRes: Int, alpha: Float) {
        overlayPaint.color = ContextCompat.getColor(context, colorRes)
        overlayPaint.alpha = (alpha.coerceIn(0f, 1f) * 255).toInt()
        hasOverlay = true
        invalidate()
    }

    fun setTitleText(title: CharSequence?) {
        text = title
    }

    override fun onDraw(canvas: Canvas) {
        if (hasOverlay) canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), overlayPaint)
        super.onDraw(canvas)
    }
}
