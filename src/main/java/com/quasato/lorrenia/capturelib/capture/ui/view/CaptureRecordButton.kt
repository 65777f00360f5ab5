package com.quasato.lorrenia.capturelib.capture.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration

/**
 * The capture page's record button: a ring with a disc, red while recording. Its mode (btnMode, set by the
 * page) says how the page reads it; its status is 1 before or between sections and 2 while recording. A tap
 * is a click; a press held long enough (when long clicks are on) is a long press; every release is a touch up.
 */
class CaptureRecordButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    interface RecordListener {
        fun onClick()
        fun onTouchUp()
        fun onLongPress()
        fun onInit()
    }

    var btnMode = 0
        private set
    var status = 1
        private set
    private var listener: RecordListener? = null
    private var longPressed = false
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val longPress = Runnable {
        longPressed = true
        listener?.onLongPress()
    }

    init {
        isClickable = true
    }

    fun setMode(mode: Int) {
        btnMode = mode
    }

    fun setListener(listener: RecordListener?) {
        this.listener = listener
        listener?.onInit()
    }

    fun updateStatus(status: Int) {
        this.status = status
        invalidate()
    }

    /** A pulse that shows the recording has begun. */
    fun startRecordAnimation() {
        animate().scaleX(1.15f).scaleY(1.15f).setDuration(150L).withEndAction {
            animate().scaleX(1f).scaleY(1f).setDuration(150L).start()
        }.start()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                isPressed = true
                longPressed = false
                if (isLongClickable) postDelayed(longPress, ViewConfiguration.getLongPressTimeout().toLong())
            }
            MotionEvent.ACTION_UP -> {
                isPressed = false
                removeCallbacks(longPress)
                if (!longPressed) performClick()
                listener?.onTouchUp()
            }
            MotionEvent.ACTION_CANCEL -> {
                isPressed = false
                removeCallbacks(longPress)
                if (longPressed) listener?.onTouchUp()
            }
        }
        return true
    }

    override fun performClick(): Boolean {
        val handled = super.performClick()
        listener?.onClick()
        return handled
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val radius = minOf(width, height) / 2f
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = radius * 0.12f
        paint.color = Color.WHITE
        canvas.drawCircle(width / 2f, height / 2f, radius * 0.9f, paint)
        paint.style = Paint.Style.FILL
        paint.color = if (status == 2) Color.rgb(0xFF, 0x2D, 0x4A) else Color.rgb(0xFF, 0x4D, 0x6A)
        canvas.drawCircle(width / 2f, height / 2f, if (status == 2) radius * 0.45f else radius * 0.7f, paint)
    }
}
