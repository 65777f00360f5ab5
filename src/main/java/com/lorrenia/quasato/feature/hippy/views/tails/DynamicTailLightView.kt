/*
 * Provides a tail-light view that Hippy can host: touches go to an attached Hippy gesture
 * dispatcher, and the view re-runs measure and layout itself after layout requests. Each
 * requestLayout call queues relayoutRunnable on the view's handler. When that runnable runs, it
 * re-measures the view at its current size and lays it out at its current bounds, but only while
 * the view is attached to a window. setTailLights applies an optional line limit, hands over the
 * list, then requests layout, which starts that cycle.
 */
package com.lorrenia.quasato.feature.hippy.views.tails

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import com.tencent.mtt.hippy.uimanager.HippyViewBase
import com.tencent.mtt.hippy.uimanager.NativeGestureDispatcher
import com.lorrenia.quasato.general.view.taillight.TailLightView
import taillights.LiveStatusRenderer

class DynamicTailLightView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : TailLightView(context, attrs, defStyleAttr), HippyViewBase {

    private var gestureDispatcher: NativeGestureDispatcher? = null

    override fun requestLayout() {
        super.requestLayout()
        // Besides the normal request, a direct measure and layout pass is queued for the next
        // handler turn.
        scheduleRelayout()
    }

    private val relayoutRunnable: Runnable = Runnable {
        forceLayout(this)
    }

    private fun isAttached(): Boolean {
        return windowToken != null
    }

    fun scheduleRelayout() {
        // While the view has no handler, nothing is queued and the request relies only on the
        // normal layout traversal.
        if (handler != null) {
            // Removing the pending runnable before posting keeps at most one pass queued, so a
            // burst of requests leads to a single relayout.
            handler.removeCallbacks(relayoutRunnable)
            handler.post(relayoutRunnable)
        }
    }

    private fun forceLayout(view: DynamicTailLightView) {
        if (view.isAttached()) {
            // EXACTLY specs at the current width and height keep the size the parent already
            // assigned, so the pass only refreshes the content inside those bounds.
            view.measure(MeasureSpec.makeMeasureSpec(view.width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(view.height, MeasureSpec.EXACTLY))
            view.layout(view.left, view.top, view.right, view.bottom)
        }
    }

    override fun getGestureDispatcher(): NativeGestureDispatcher? {
        return gestureDispatcher
    }

    override fun setGestureDispatcher(gestureDispatcher: NativeGestureDispatcher?) {
        this.gestureDispatcher = gestureDispatcher
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        var result = super.onTouchEvent(event)
        if (gestureDispatcher != null) {
            // The non-short-circuit or means the dispatcher sees every event, even one the base
            // view already consumed.
            result = result or gestureDispatcher!!.handleTouchEvent(event)
        }
        return result
    }

    /**
     * 设置 tail light 列表
     * @param list tail light 列表数据
     * @param maxLines 最大显示条数
     */
    fun setTailLights(list: List<LiveStatusRenderer>, maxLines: Int?) {
        // A null limit or a value below 1 leaves the current limit as it was.
        if (maxLines != null && maxLines >= 1) {
            applyMaxLines(maxLines, false)
        }
        setLightList(list)
        requestLayout()
    }
}
