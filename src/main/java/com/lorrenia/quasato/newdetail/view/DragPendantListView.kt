/*
 * Lets the pendant list be dragged up and down inside its parent view. Each touch event passed to
 * onTouchDispatched goes to a GestureDetector that uses this view as its listener. onDown records
 * where the press started, and each onScroll step moves translationY by the finger's vertical
 * change since the previous step. The result is clamped so the view stays inside the parent and
 * above a 100.dp band at the bottom. A drag that has moved farther sideways than vertically is
 * declined and does not move the view.
 */
package com.lorrenia.quasato.newdetail.view

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import com.lorrenia.quasato.core.toolkit.ext.dp
import com.lorrenia.quasato.general.pendant.view.PendantListView

class DragPendantListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
): PendantListView(context, attrs, defStyleAttr), GestureDetector.OnGestureListener{

    private var lastX: Int = 0
    private var lastY: Int = 0
    private var deltaX: Int = 0
    private var deltaY: Int = 0
    private val gestureDetector = GestureDetector(context,this)
    private var downX = 0
    private var downY = 0
    //按下的时候保存当前的触摸点位置信息
    private var startRawX = 0f
    private var startRawY = 0f

    /**
     * Both pairs start at the press point: lastX/lastY advance with each accepted scroll step,
     * while startRawX/startRawY stay fixed to judge the drag's direction.
     */
    override fun onDown(e: MotionEvent): Boolean {
        lastX = e.rawX.toInt()
        lastY = e.rawY.toInt()
        downX = lastX
        downY = lastY
        startRawX = e.rawX
        startRawY = e.rawY
        return true
    }

    override fun onShowPress(e: MotionEvent) {

    }

    override fun onSingleTapUp(e: MotionEvent): Boolean {
        return false
    }

    override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
        val moveX = Math.abs(e2.rawX -startRawX)
        // 手指滑动距离和起点坐标的差值
        val moveY =Math.abs(e2.rawY -startRawY)

        // Example: 30 px sideways and 10 px down from the start returns false. lastX/lastY are not
        // updated then, so the next accepted step also includes the skipped movement.
        if (moveY < moveX)return false
        val currentXCoord = e2.rawX.toInt()
        val currentYCoord = e2.rawY.toInt()
        deltaX = (currentXCoord - lastX)
        deltaY = (currentYCoord - lastY)


        // offsetX is computed and clamped but never applied; only translationY changes below.
        var offsetX = translationX + deltaX
        var offsetY = translationY + deltaY
        val maxX =  (parent as? View)?.width ?:0
        val maxY = (parent as? View)?.height ?:0

        if (offsetX < 0) {
            offsetX = 0f
        } else if (offsetX > maxX - width) {
            offsetX = (maxX - width).toFloat()
        }

        if (offsetY < 0) {
            offsetY = 0f
        }
        // Example: with a parent 1000 tall, a view 300 tall and 100.dp equal to 200, offsetY is
        // capped at 500.
        if (offsetY > maxY - height -  100.dp) {
            offsetY = (maxY - height -  100.dp).toFloat()
        }
        // 只应用纵向位移
        translationY = offsetY

        // Advancing the reference point makes each step's delta incremental rather than measured
        // from the press.
        lastX = currentXCoord
        lastY = currentYCoord

        return true
    }

    override fun onLongPress(e: MotionEvent) {

    }

    override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
        return false
    }

    /**
     * Without this forwarding the detector receives no events, and dragging does nothing.
     */
    override fun onTouchDispatched(ev: MotionEvent){
        gestureDetector.onTouchEvent(ev)
    }
}
