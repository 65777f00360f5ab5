/*
 * Adapts the shared banner view for Hippy by keeping the gesture dispatcher the framework assigns
 * and exposing banner data and auto-scroll controls. Every layout request is followed by a posted
 * pass that re-measures the view and lays it out again at its current bounds. setBanners goes
 * through requestLayout, which schedules that pass on the view's handler, so new banners are laid
 * out on a later turn of the message loop.
 */
package com.lorrenia.quasato.feature.hippy.views.banner

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.tencent.mtt.hippy.uimanager.HippyViewBase
import com.tencent.mtt.hippy.uimanager.NativeGestureDispatcher
import com.lorrenia.quasato.core.toolkit.AppLogger
import com.lorrenia.quasato.general.bean.BannerBean
import com.lorrenia.quasato.general.view.banner.BannerView

/**
 * Hippy 版 BannerView
 */
class DynamicBannerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : BannerView(context, attrs, defStyleAttr), HippyViewBase {
    private var nativeGestureDispatcher: NativeGestureDispatcher? = null

    override fun getGestureDispatcher(): NativeGestureDispatcher? = nativeGestureDispatcher

    override fun setGestureDispatcher(dispatcher: NativeGestureDispatcher?) {
        nativeGestureDispatcher = dispatcher
    }

    /**
     * 设置Banner
     */
    fun setBanners(banners: List<BannerBean>?) {
        setBanner(banners)
        requestLayout()
    }

    /**
     * 开始自动滚动
     */
    fun startAutoScroll() {
        startScroll()
    }

    /**
     * 停止自动滚动
     */
    fun stopAutoScroll() {
        stopScroll()
    }

    private fun hasWindowToken() = windowToken != null

    private fun relayoutIfAttached(view: DynamicBannerView) {
        // Only an attached view is handled; measuring with EXACTLY specs of the current width and
        // height keeps its size fixed while its children are laid out again.
        if (view.hasWindowToken()) {
            view.measure(
                    View.MeasureSpec.makeMeasureSpec(view.width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(view.height, View.MeasureSpec.EXACTLY)
            )
            AppLogger
            view.layout(view.left, view.top, view.right, view.bottom)
        }
    }

    // 重新布局
    private val relayoutRunnable = Runnable {
        relayoutIfAttached(this)
    }

    fun scheduleRelayout() {
        if (this.handler != null) {
            // Removing the runnable before posting it leaves at most one pending pass, so several
            // requests in a row run a single relayout; when there is no handler, nothing is
            // scheduled.
            this.handler.removeCallbacks(relayoutRunnable)
            this.handler.post(relayoutRunnable)
        }
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // 不短路，手势分发器总能收到事件
        return super.onTouchEvent(event) or (nativeGestureDispatcher?.handleTouchEvent(event) ?: false)
    }

    override fun requestLayout() {
        super.requestLayout()
        scheduleRelayout()
    }

    fun setBannerListener(listener: BannerView.BannerListener?) {
        this.setListener(listener)
    }
}
