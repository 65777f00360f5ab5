/*
 * Lets the user drag a child preview view with scroll gestures, and reports single taps through a
 * callback. A GestureDetector receives every touch. onScroll moves the preview horizontally when
 * the stored video is wider than it is tall and vertically otherwise, and it clamps the preview's
 * edges to bounds taken from the size given to setVideoSize. The preview is found by id after
 * inflation, and it moves only while canDrag returns true.
 */
package com.quasato.lorrenia.capturelib.trimmer.crop

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import com.quasato.lorrenia.capturelib.R
import com.lorrenia.quasato.core.toolkit.ext.dp

/**
 * 拖拽布局
 *
 */
class DragView(context: Context, attributeSet: AttributeSet) : ConstraintLayout(context, attributeSet),
        GestureDetector.OnGestureListener {
    
    companion object {
        private const val MOVE_MIN = 20
    }
    
    var smRecordingPreviewView: View? = null
    
    private var videoWidth: Int = 0
    private var videoHeight: Int = 0
    
    /**
     * Checked on every scroll; while it is null or returns false, the preview does not move.
     */
    var canDrag: (() -> Boolean)? = null
    var singleClick: (() -> Unit)? = null
    
    fun setVideoSize(width: Int, height: Int) {
        this.videoWidth = width
        this.videoHeight = height
    }
    
    override fun onFinishInflate() {
        super.onFinishInflate()
        smRecordingPreviewView = findViewById(R.id.sm_recording_preview_view)
    }
    
    private val gestureDetector = GestureDetector(context, this)
    
    /**
     * Returning true lets the detector keep reporting scroll and tap events for the rest of the
     * gesture.
     */
    override fun onDown(e: MotionEvent): Boolean {
        return true
    }
    
    override fun onShowPress(e: MotionEvent) {
            /* no-op */
    }
    
    override fun onLongPress(e: MotionEvent) {
        
    }
    
    override fun onSingleTapUp(e: MotionEvent): Boolean {
        singleClick?.invoke()
        return true
    }
    
    override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
        return true
    }
    
    /**
     * distanceX and distanceY are the previous position minus the current one, so a negative value
     * means the finger moved right or down, and the view is offset by the negated distance.
     */
    override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
        if (canDrag?.invoke() != true) {
            return true
        }
        // The video size is compared directly with the preview's pixel coordinates, so both must
        // be in the same units.
        if (videoWidth > videoHeight) {
            val sty = smRecordingPreviewView?.left ?: 0
            val diff = 1f * (videoWidth - videoHeight) / 2
            if (distanceX < 0) {
                //向右移动
                if (sty - distanceX <= MOVE_MIN.dp) {
                    smRecordingPreviewView?.let { ViewCompat.offsetLeftAndRight(it, -distanceX.toInt()) }
                } else {
                    smRecordingPreviewView?.let { ViewCompat.offsetLeftAndRight(it, MOVE_MIN.dp - sty) }
                }
            } else {
                //向左移动
                if (sty - distanceX >= -diff + MOVE_MIN.dp - diff) {
                    smRecordingPreviewView?.let { ViewCompat.offsetLeftAndRight(it, -distanceX.toInt()) }
                } else {
                    val remain = -diff + MOVE_MIN.dp - diff - sty
                    smRecordingPreviewView?.let { ViewCompat.offsetLeftAndRight(it, remain.toInt()) }
                }
            }
        } else {
            val sty = smRecordingPreviewView?.top ?: 0
            val by = smRecordingPreviewView?.bottom ?: 0
            val diff = videoWidth
            if (distanceY < 0) {
                //向下移动
                if (sty - distanceY <= 0) {
                    smRecordingPreviewView?.let { ViewCompat.offsetTopAndBottom(it, -distanceY.toInt()) }
                } else {
                    smRecordingPreviewView?.let { ViewCompat.offsetTopAndBottom(it, 0 - sty) }
                }
            } else {
                //向上移动
                if (by - distanceY >= diff) {
                    smRecordingPreviewView?.let { ViewCompat.offsetTopAndBottom(it, -distanceY.toInt()) }
                } else {
                    smRecordingPreviewView?.let { ViewCompat.offsetTopAndBottom(it, diff - by) }
                }
            }
        }
        
        return true
    }
    
    
    /**
     * Always returns true, so this layout consumes every touch it receives.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        gestureDetector.onTouchEvent(event)
        return true
    }
}
