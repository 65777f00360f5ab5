package recbutton

import android.content.Context
import android.graphics.PointF
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatImageView

/**
 * The hold-to-record button: pressing starts a take, moving the finger reports where it went from where it began,
 * lifting it ends the take. [status] is what the screen shows the button as (the capture test screen: 1 recording,
 * 2 ended).
 */
class SMRecButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    interface OnRecListener {
        fun onRecordStart(p: PointF?)
        fun onRecordMove(start: PointF?, end: PointF?)
        fun onRecordLock(isLock: Boolean)
        fun onRecordEnd()
    }

    var status: Int = 0
        set(value) {
            field = value
            isSelected = value == 1
        }

    private var listener: OnRecListener? = null
    private var start: PointF? = null

    fun setOnRecListener(listener: OnRecListener?) {
        this.listener = listener
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                start = PointF(event.x, event.y)
                listener?.onRecordStart(start)
            }
            MotionEvent.ACTION_MOVE -> listener?.onRecordMove(start, PointF(event.x, event.y))
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                start = null
                listener?.onRecordEnd()
            }
        }
        return true
    }
}
