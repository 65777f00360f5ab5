/*
 * Hosts a draggable floating view inside a full-size frame, with a delete target near the bottom
 * of the screen that removes the view when it is dropped there. Touches inside the subclass's
 * touch view set the dragging flag and go to a ViewDragHelper, whose callbacks clamp the view
 * inside padding plus an edge margin, show the delete target and track the last position. On
 * release the view is either removed through the listener or settled back, and computeScroll
 * drives the settle animation. onLayout places the magnet view at the left or right edge from the
 * stored position, and clicks, drag start, touch-outside and removal are reported through a
 * MagnetViewListener.
 */
package com.lorrenia.quasato.shared.view.floatingview

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.customview.widget.ViewDragHelper
import com.lorrenia.quasato.core.toolkit.AppContextHolder
import com.lorrenia.quasato.core.toolkit.DensityUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils2
import com.lorrenia.quasato.shared.resource.R.color
import com.lorrenia.quasato.shared.view.AnimationListenerAdapter
import com.lorrenia.quasato.shared.view.R
import kotlin.math.abs
import magnet.MagnetViewListener

abstract class FloatingManagerView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private lateinit var dragHelper: ViewDragHelper
    private val touchSlop: Int = ViewConfiguration.get(context).scaledTouchSlop
    /**
     * Down coordinates and downTime are recorded on ACTION_DOWN and compared on ACTION_UP to tell
     * a click from a drag.
     */
    private var downX: Float = 0.toFloat()
    private var downY: Float = 0.toFloat()
    private var rawDownX: Float = 0.toFloat()
    private var rawDownY: Float = 0.toFloat()
    /**
     * Set only in onInterceptTouchEvent; onTouchEvent feeds the drag helper only while this is
     * true.
     */
    private var dragging: Boolean = false
    private var lastTop: Int = ScreenUtils2.getScreenWidth()
    private var lastLeft: Int = 0
    private var topPos: Int = 0
    private var leftPos: Int = 0
    private val edgeMargin = DensityUtils.dp2px(10f)
    private var magnetListener: MagnetViewListener? = null
    /**
     * Screen-space y where the delete area starts; a dragged view whose bottom passes it counts as
     * dropped on delete.
     */
    private var deleteTop: Float = 0.toFloat()
    private var deleteView: ImageView? = null
    private var vibrator: Vibrator? = null
    /**
     * Makes the vibration fire once per entry into the delete area; cleared when the view leaves
     * the area or is released.
     */
    private var deleteReady = false
    private var downTime: Long = 0
    private var bottomBound: Int = 0

    init {
        vibrator = AppContextHolder.getAppContext().getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator
        // Runs after the vibrator lookup; it also inflates the delete layout into this frame and
        // computes deleteTop, so deleteView exists after construction.
        initDragHelper()
    }

    private fun showDeleteView() {
        // Animates only when the target is not already visible, so repeated drag callbacks do not
        // restart the show animation on every move.
        if (deleteView == null || deleteView?.visibility != VISIBLE) {
            val anim = AnimationUtils.loadAnimation(context, R.anim.floating_delete_show)
            anim.setAnimationListener(object : AnimationListenerAdapter() {

                override fun onAnimationStart(animation: Animation) {
                    deleteView?.visibility = VISIBLE
                }
            })
            deleteView?.startAnimation(anim)
        }
    }

    private fun hideDeleteView() {
        if (deleteView != null && deleteView?.visibility == VISIBLE) {
            val anim = AnimationUtils.loadAnimation(context, R.anim.floating_delete_hide)
            anim.setAnimationListener(object : AnimationListenerAdapter() {

                override fun onAnimationEnd(animation: Animation) {
                    deleteView?.visibility = INVISIBLE
                }
            })
            deleteView?.startAnimation(anim)
        }
        // Forces the target invisible after 260 ms even if the hide animation's end callback has
        // not run; this is also scheduled when the target was already hidden.
        deleteView?.run {
            this.postDelayed({ hideDeleteIcon(this@FloatingManagerView) }, 260)
        }
    }

    private fun hideDeleteIcon(floatingManagerView: FloatingManagerView) {
        floatingManagerView.deleteView?.visibility = View.INVISIBLE
    }

    private fun initDragHelper() {
        // Starting x for layout; in RTL it begins at the screen width, which onLayout's one-third
        // test sends to the right edge.
        leftPos = if (ResourceUtils.isRtl()) {
            ScreenUtils2.getScreenWidth()
        } else {
            0
        }
        dragHelper = ViewDragHelper.create(this, object : ViewDragHelper.Callback() {
            override fun clampViewPositionHorizontal(child: View, left: Int, dx: Int): Int {
                // Moves of 3 px or less do not count as drag start, so small jitter neither
                // notifies the listener nor shows the delete target.
                if (abs(dx) > 3) {
                    notifyMagnetDragStart()
                    showDeleteView()
                }
                // Keeps the child inside the horizontal padding plus edgeMargin; with width 1080,
                // child 200, no padding and a 30 px margin, left stays within 30..850.
                val newLeft = left.coerceAtLeast(paddingLeft + edgeMargin)
                        .coerceAtMost(width - child.width - paddingRight - edgeMargin)
                lastLeft = newLeft
                return newLeft
            }

            @SuppressLint("MissingPermission")
            override fun clampViewPositionVertical(child: View, top: Int, dy: Int): Int {
                if (abs(dy) > 3) {
                    notifyMagnetDragStart()
                    showDeleteView()
                }
                val bottom = height - child.height - paddingBottom - edgeMargin
                val newTop = top.coerceAtLeast(paddingTop + edgeMargin).coerceAtMost(bottom)
                topPos = newTop
                bottomBound = bottom
                // The dragged view reaches the delete area
                if (top + child.height > deleteTop) {
                    // Vibrates only on the first callback inside the delete area; later moves
                    // inside it just keep the selected icon and background.
                    if (vibrator?.hasVibrator() == true && !deleteReady) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            vibrator?.vibrate(VibrationEffect.createOneShot(50, VibrationEffect.DEFAULT_AMPLITUDE))
                        } else {
                            vibrator?.vibrate(50)
                        }
                        deleteReady = true
                    }
                    deleteView?.setImageResource(R.drawable.ic_floating_delete_selected)
                    deleteView?.setBackgroundColor(ResourceUtils.getColor(color.floating_delete_selected_bg))
                } else {
                    deleteReady = false
                    deleteView?.setImageResource(R.drawable.ic_floating_delete)
                    deleteView?.setBackgroundColor(ResourceUtils.getColor(color.floating_delete_bg))
                }
                return newTop
            }

            override fun onViewReleased(releasedChild: View, xvel: Float, yvel: Float) {
                super.onViewReleased(releasedChild, xvel, yvel)
                // Resets the horizontal target to the left edge, so a drop outside the delete area
                // settles at the left margin at the last clamped top.
                lastLeft = paddingLeft + edgeMargin

                // A drop with the view's bottom below deleteTop removes the view with stopPlayer
                // true and mode "move" instead of settling it.
                if (topPos + releasedChild.height > deleteTop) {
                    deleteView?.visibility = View.INVISIBLE
                    removeMagnet(true, "move")
                } else {
                    lastTop = topPos
                    leftPos = lastLeft
                    // Starts a settle animation that only advances through continueSettling in
                    // computeScroll.
                    dragHelper.settleCapturedViewAt(leftPos, lastTop)
                }
                deleteView?.setImageResource(R.drawable.ic_floating_delete)
                deleteReady = false
                hideDeleteView()
                postInvalidateOnAnimation()
            }

            override fun tryCaptureView(child: View, pointerId: Int): Boolean {
                // Any child may be captured; which touches reach the helper is already limited by
                // onInterceptTouchEvent.
                return true
            }
        })
        View.inflate(context, R.layout.layout_floating_delete, this)
        deleteView = findViewById(R.id.iv_floating_delete)
        // Computed once here from the screen height, the delete view's layout height (0 if it has
        // none) and the padding at that moment; later padding changes do not update it.
        deleteTop = ScreenUtils2.getScreenHeight().toFloat() - (deleteView?.layoutParams?.height
                ?: 0) - paddingBottom - edgeMargin
    }

    /**
     * Subclasses supply the view that is positioned and moved, and the area that starts a drag;
     * either may be null.
     */
    abstract fun getMagnetView(): View?
    abstract fun getTouchView(): View?

    private fun notifyMagnetDragStart() {
        magnetListener?.onDragStart(this)
    }

    fun setMagnetViewListener(magnetViewListener: MagnetViewListener?) {
        this.magnetListener = magnetViewListener
    }

    override fun computeScroll() {
        super.computeScroll()
        // Returns true while the settle animation started on release is still running, so each
        // frame asks for another frame until it ends.
        if (dragHelper.continueSettling(true)) {
            postInvalidateOnAnimation()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The delete target starts hidden each time the view is attached, before any drag can show
        // it.
        deleteView?.visibility = View.INVISIBLE
        this.magnetListener?.onAttached(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        this.magnetListener?.onDetached(this)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        val touchView = getTouchView()
        if (touchView != null) {
            val location = IntArray(2)
            touchView.getLocationOnScreen(location)
            val x = location[0]
            val y = location[1]
            val bottom = y + touchView.height
            val right = x + touchView.width
            val rawX = ev.rawX
            val rawY = ev.rawY
            // Bounds are compared in screen coordinates with strict inequalities, so a touch
            // exactly on the touch view's edge does not start a drag.
            if (rawY > y && rawY < bottom && rawX > x && rawX < right) {
                dragging = true
                return dragHelper.shouldInterceptTouchEvent(ev)
            }
        }
        // Touches outside the touch view clear dragging and are never intercepted, so children
        // still receive them.
        dragging = false
        val view = getMagnetView()
        if (view != null) {
            val location = IntArray(2)
            view.getLocationOnScreen(location)
            val x = location[0]
            val y = location[1]
            val bottom = y + view.height
            val right = x + view.width
            val rawX = ev.rawX
            val rawY = ev.rawY
            // Only touches outside the magnet view's screen bounds are reported as touch-outside.
            if (!(rawY > y && rawY < bottom && rawX > x && rawX < right)) {
                magnetListener?.onTouchOutside(this)
            }
        }
        return false
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        val magnetView = getMagnetView() ?: return
        val touchView = getTouchView()
        // Chooses an edge from the stored position: with screen width 1080 the threshold is 360,
        // so leftPos 300 plus half of a 200 px touch view gives 400 and picks the right edge,
        // while leftPos 200 gives 300 and picks the left.
        leftPos = if (leftPos
                + (touchView?.width
                    ?: 0) / 2 > ScreenUtils2.getScreenWidth() / 3) {
            width - magnetView.width - paddingRight - edgeMargin
        } else {
            paddingLeft + edgeMargin
        }
        // Offsets are applied after super.onLayout, so the magnet view moves from its laid-out
        // place by leftPos and lastTop.
        magnetView.offsetLeftAndRight(leftPos)
        magnetView.offsetTopAndBottom(lastTop)
        // Syncs the tracked position with the placement just applied, so a later drop starts from
        // the same values.
        lastLeft = leftPos
        topPos = lastTop
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                recordTouchDown(event)
            }
            MotionEvent.ACTION_UP -> {
                // Click detection runs on every ACTION_UP, whether or not this gesture was a drag.
                if (isClickGesture(event)) {
                    notifyClick()
                } else {
                    magnetListener?.onTouchUp(this)
                }
            }
            else -> {
                // No op
            }
        }
        // An exception from the drag helper is printed and the event falls through as not handled.
        try {
            if (dragging) {
                dragHelper.processTouchEvent(event)
                return true
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        return false
    }

    private fun isClickGesture(event: MotionEvent): Boolean {
        // A click needs less than 150 ms between down and up and movement under touchSlop on both
        // axes; an up after 100 ms and 5 px of movement with a slop of 8 counts as a click.
        return System.currentTimeMillis() - downTime < 150 && abs(event.x - downX) < touchSlop && abs(event.y - downY) < touchSlop
    }

    fun notifyMagnetPressed() {
        magnetListener?.onMagnetPressed(this)
    }

    private fun recordTouchDown(event: MotionEvent) {
        downX = event.x
        downY = event.y
        rawDownX = event.rawX
        rawDownY = event.rawY
        downTime = System.currentTimeMillis()
    }

    private fun notifyClick() {
        magnetListener?.onClick(this)
    }

    fun removeMagnet(stopPlayer: Boolean, removeMode: String) {
        magnetListener?.onRemove(this, stopPlayer, removeMode)
    }

    companion object
}
