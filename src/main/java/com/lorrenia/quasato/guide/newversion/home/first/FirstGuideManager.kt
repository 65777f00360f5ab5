/*
 * Runs a chain of first-open guide overlays over the home tabs. show loads config through a
 * fragment-scoped view model; when it arrives, the config whose start tab matches the selected tab
 * is picked and its masks are shown one at a time from index 0. Each guide's dismiss either moves
 * to the next mask or, after a skip, ends the chain; onComplete is invoked once the chain ends or
 * when nothing can be shown. Every shown guide also schedules a 10-second auto-dismiss on the main
 * thread, and open, close and click events are logged.
 */
package com.lorrenia.quasato.guide.newversion.home.first

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.tabs.TabLayout
import com.lorrenia.quasato.bean.MainTabBean
import com.lorrenia.quasato.core.toolkit.DensityUtils
import com.lorrenia.quasato.core.toolkit.ext.isDestroyed
import com.lorrenia.quasato.general.view.guideview.GuideBuilder
import com.lorrenia.quasato.general.view.guideview.GuideView2
import com.lorrenia.quasato.online.bean.BaseResponseBean
import popup.DisposableHub
import java.lang.ref.WeakReference
import analytics.AnalyticsTracker

/**
 * 这里用于控制引导
 */
object FirstGuideManager {

    /**
     * Created on the first show call only; its observer keeps the fragment, tab layout and
     * onComplete from that first call, and later calls only trigger another load.
     */
    private var viewModel: FirstGuideViewModel? = null
    private val mainHandler by lazy {
        Handler(Looper.getMainLooper())
    }
    private val dismissTask = DismissRunnable()

    /**
     * [fragment] 当前的首页
     * [tabLayout] 首页的Tab
     * [onComplete] 无论引导是否展示完成的回调
     */
    fun show(tabKey: String?, fragment: Fragment, tabLayout: TabLayout, onComplete: () -> Unit) {

        if (viewModel == null) {
            viewModel = ViewModelProvider(fragment).get(FirstGuideViewModel::class.java).apply {
                configLiveData?.observe(fragment, Observer { config ->
                    onConfigLoaded(fragment, tabLayout, onComplete, config)
                })
            }
        }
        // Runs on every call; the result reaches onConfigLoaded through the observer registered
        // above.
        viewModel?.loadFirstGuideConfig(tabKey)
    }

    private fun onConfigLoaded(fragment: Fragment, tabLayout: TabLayout, onComplete: () -> Unit, config: BaseResponseBean<List<FirstGuideConfig>>) {
        // A response with null data starts nothing, and onComplete is not invoked in that case.
        config.data?.let {
            showForConfigs(fragment.activity, tabLayout, it, onComplete)
        }
    }

    /**
     * 展示配置指定的引导图
     */
    private fun showForConfigs(activity: Activity?, tabLayout: TabLayout, configs: List<FirstGuideConfig>?, onComplete: () -> Unit) {
        // The selected tab's tag must be a MainTabBean; a missing tag or null configs falls
        // through to onComplete.
        val tag = tabLayout.getTabAt(tabLayout.selectedTabPosition)?.tag as? MainTabBean
        if (tag != null && configs != null) {
            for (c in configs) {
                // Only the first config whose start tab equals the selected tab's key is used,
                // even if later ones also match.
                if (c.firstStartTab == tag.tabKey) {
                    showGuideAt(activity, tabLayout, c.masks, 0, onComplete)
                    return
                }
            }
        }
        onComplete.invoke()
    }

    /**
     * 展示某一个引导图
     */
    private fun showGuideAt(activity: Activity?, tabLayout: TabLayout, masks: List<FirstGuideBean>?, index: Int, onComplete: () -> Unit) {
        // Stays null when masks is null, the index is past the end, the tab key is not recognised,
        // the tab view is not found or creation returns null; any of these ends the whole chain
        // with onComplete instead of trying the next mask.
        var guide: GuideView2? = null
        // meta data check
        if (masks == null) {
            guide = null
        } else if (masks.size <= index) {
            // reach the end, nothing left to show
        } else {
            val mask = masks[index]
            when (mask.tab) {
                "moment",
                "me",
                "sing",
                "party",
                "message" -> {
                    // Also writes the tab's position into mask.tabIndex, which FirstGuideView
                    // reads to place its arrow, so this has to run before createPartyGuide.
                    val targetView = findTabView(mask.tab, tabLayout, mask)
                    if (targetView != null) {
                        // Runs on dismiss: true (skip pressed) ends with onComplete, otherwise
                        // index + 1 is shown; e.g. two masks at index 1 recurse to index 2, find
                        // nothing and call onComplete.
                        guide = createPartyGuide(activity, targetView, mask) {
                            // 当前一个页面主动关闭，移动下一个页面
                            if (it)
                                onComplete()
                            else
                                showGuideAt(activity, tabLayout, masks, index + 1, onComplete)
                        }
                    }
                }
                FirstGuideBean.KEY_WELCOME -> {
                    // The whole tab layout is the target here, so the full-mask welcome is
                    // anchored to it rather than to one tab.
                    guide = createWelcomeGuide(activity, tabLayout, mask) {
                        // 当前一个页面主动关闭，移动下一个页面
                        if (it)
                            onComplete()
                        else
                            showGuideAt(activity, tabLayout, masks, index + 1, onComplete)
                    }
                }
            }
        }

        guide?.let {
            // Each new guide replaces the target and restarts the 10-second timer, so the timeout
            // covers only the current guide.
            dismissTask.setTarget(WeakReference(it))
            scheduleDismissTask()
        }

        if (guide == null) {
            onComplete.invoke()
        }
    }

    /**
     * 创建带有底部指向箭头、居中、出圆角矩形的引导
     */
    private fun createPartyGuide(activity: Activity?, targetView: View?, mask: FirstGuideBean, onFinished: (skipNext: Boolean) -> Unit): GuideView2? {
        // Activity 无效即不处理
        if (activity == null) return null
        if (isDestroyed(activity)) return null
        if (targetView == null) return null

        // When the hub reports blocked, no guide is created and the caller treats the step as
        // nothing shown.
        if (DisposableHub.isBlocked()) {
            return null
        }

        // 弹窗是否忽略除此之外的的全部引导
        var skipOtherGuide = false
        // page picks the analytics name; tabs other than party, moment and sing keep the initial
        // value.
        var page = ""
        // Used for both the X and Y offsets: 18 for most tabs, 0 for sing.
        var arrowOffset = 18
        if (mask.tab == "party") {
            page = FirstGuideBean.P_PARTY_GUIDE
        } else if (mask.tab == "moment") {
            page = FirstGuideBean.P_DISCOVER_GUIDE
        } else if (mask.tab == "sing") {
            page = FirstGuideBean.P_SING_GUIDE
            arrowOffset = 0
        }

        // 配置引导控制器
        val builder = GuideBuilder()
        builder.setTarget(targetView)
                .setParent(android.R.id.content)
                .setDuration(150)
                .setDismissOnTouch(false)
                .setOffsetX(arrowOffset)
                .setOffsetY(arrowOffset)
                .setRadius(DensityUtils.dp(8f))
                .setShape(3)
                .setAutoDismiss(true)

        // 设置生命周期监听
        builder.setListener(object : GuideBuilder.OnGuideListener {
            override fun onShow() {
                DisposableHub.dismiss()
                trackPageOpen(page)
            }

            // reset runs before onFinished, so a next guide built from onFinished sees the hub
            // after reset; trackPageClose runs last, so it is logged after the next guide has been
            // created.
            override fun onDismiss() {
                DisposableHub.reset()
                onFinished(skipOtherGuide)
                trackPageClose(page)
            }
        })
        val guideView = FirstGuideView(mask)
        builder.addOverlay(guideView)

        val guide = builder.build()
        // Click handlers only dismiss and log; the next step is driven by onDismiss, so container
        // and action clicks both advance the chain.
        guideView.setOnContainerClickListener(View.OnClickListener { v -> onPartyActionClick(guide, page, v) })
        guideView.setOnSkipClickListener(View.OnClickListener { v ->
            // 忽略余下的引导并完成回调
            skipOtherGuide = true
            // The flag is set before dismissing, so onDismiss passes true and the remaining masks
            // are skipped.
            onPartySkipClick(guide, page, v)
        })
        guideView.setOnActionClickListener(View.OnClickListener { v -> onPartyNextClick(guide, page, v) })
        // With cancelable off and dismiss-on-touch off, the buttons and the 10-second timer are
        // the closing paths set up here.
        guide.isCancelable = false
        return guide.apply {
            show(activity)
        }
    }

    private fun onPartyActionClick(guide: GuideView2?, page: String, v: View) {
        guide?.dismiss()
        trackGuideEvent(page, "next")
    }

    private fun onPartySkipClick(guide: GuideView2?, target: String, v: View) {
        guide?.dismiss()
        trackGuideEvent(target, "skip")
    }

    private fun onPartyNextClick(guide: GuideView2?, target: String, v: View) {
        guide?.dismiss()
        trackGuideEvent(target, "next")
    }

    /**
     * 创建带有全屏遮罩、居中的引导
     */
    private fun createWelcomeGuide(activity: Activity?, targetView: View?, mask: FirstGuideBean, onFinished: (skipNext: Boolean) -> Unit): GuideView2? {
        // Activity 无效即不处理
        if (activity == null) return null
        if (isDestroyed(activity)) return null
        if (targetView == null) return null

        if (DisposableHub.isBlocked()) {
            return null
        }

        var skipOtherGuide = false
        // 配置引导控制器
        val builder = GuideBuilder()
        builder.setTarget(targetView)
                .setParent(android.R.id.content)
                .setDuration(150)
                .setDismissOnTouch(false)
                .setDrawArrow(false)
                .setFullMask(true)
                .setRadius(DensityUtils.dp(8f))
                .setShape(0)
                .setAutoDismiss(true)

        // 设置生命周期监听
        builder.setListener(object : GuideBuilder.OnGuideListener {
            override fun onShow() {
                DisposableHub.dismiss()
                trackPageOpen(FirstGuideBean.P_WELCOME_GUIDE)
            }

            override fun onDismiss() {
                DisposableHub.reset()
                onFinished(skipOtherGuide)
                trackPageClose(FirstGuideBean.P_WELCOME_GUIDE)
            }
        })
        val guideView = FirstGuideView2(mask)
        builder.addOverlay(guideView)

        val guide = builder.build()
        // Go and action clicks both log "go"; only skip stops the remaining masks.
        guideView.setWelcomeClickListener { v -> onWelcomeGoClick(guide, v) }
        guideView.setSkipClickListener { v ->
            skipOtherGuide = true
            onWelcomeSkipClick(guide, v)
        }
        guideView.setActionClickListener { v -> onWelcomeActionClick(guide, v) }
        guide.isCancelable = false
        return guide.apply { show(activity) }
    }

    private fun onWelcomeGoClick(guide: GuideView2?, v: View) {
        guide?.dismiss()
        trackGuideEvent(FirstGuideBean.P_WELCOME_GUIDE, "go")
    }

    private fun onWelcomeSkipClick(guide: GuideView2?, v: View) {
        guide?.dismiss()
        trackGuideEvent(FirstGuideBean.P_WELCOME_GUIDE, "skip")
    }

    private fun onWelcomeActionClick(guide: GuideView2?, v: View) {
        guide?.dismiss()
        trackGuideEvent(FirstGuideBean.P_WELCOME_GUIDE, "go")
    }

    /**
     * 根据[tabKey]在[tabLayout]中查找其对应的[View]
     */
    private fun findTabView(tabKey: String, tabLayout: TabLayout?, bean: FirstGuideBean): View? {
        if (tabLayout == null) return null
        // Tabs are scanned in order and the first whose MainTabBean key matches wins; its
        // customView may be null, in which case the mask is not shown even though tabIndex was
        // already written.
        for (index in 0 until tabLayout.tabCount) {
            val tab = tabLayout.getTabAt(index)
            val tag = tab?.tag as? MainTabBean
            if (tag != null && tag.tabKey == tabKey) {
                bean.tabIndex = index
                return tab?.customView
            }
        }
        return null
    }

    /**
     * 安排任务自动关闭
     */
    private fun scheduleDismissTask() {
        cancelDismissTask()
        // Cancelling first keeps a single auto-dismiss pending, fired 10000 ms after the latest
        // guide.
        mainHandler.postDelayed(dismissTask, 10000)
    }

    /**
     * 取消自动关闭的任务
     */
    private fun cancelDismissTask() {
        // Clears every callback and message on this handler, not only dismissTask; the handler is
        // private and posts nothing else here.
        mainHandler.removeCallbacksAndMessages(null)
    }

    /**
     * 记录引导相关事件
     */
    private fun trackPageOpen(page: String) {
        AnalyticsTracker.get().logPageEvent(page, "page_open", null, null, null)
    }

    /**
     * 记录引导相关事件
     */
    private fun trackPageClose(page: String) {
        AnalyticsTracker.get().logPageEvent(page, "page_close", null, null, null)
    }

    /**
     * 记录引导相关事件
     */
    private fun trackGuideEvent(page: String, action: String) {
        AnalyticsTracker.get().logEvent(page, action, null, null)
    }

    /**
     * 自动关闭入口，使用[WeakReference]避免内存泄漏
     */
    private class DismissRunnable : Runnable {
        private var target: WeakReference<GuideView2>? = null

        fun setTarget(target: WeakReference<GuideView2>?) {
            this.target = target
        }

        override fun run() {
            // Does nothing if no target is set or the guide has already been collected.
            target?.get()?.dismiss()
        }
    }

}
