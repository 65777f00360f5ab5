/*
 * Runs timed popups for the given policy type and shows them only while the top activity is a live
 * or KTV page. The constructor registers the lifecycle and starts the timing work. It also
 * subscribes to login events, which restart the work after clearing the current popup, and
 * onLiveSwitched restarts it after cancelling the running work. Each item that doWork delivers
 * waits on delayTime, then goes to tryShowPopup if the network is available.
 */
package com.lorrenia.quasato.online.h5custom.strategy

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import com.lorrenia.quasato.core.toolkit.AppContextHolder
import com.lorrenia.quasato.core.toolkit.NetworkUtils
import com.lorrenia.quasato.user.model.H5CustomData
import com.lorrenia.quasato.user.model.LoginEvent
import d90.AnalyticsHelper
import lk0.IntentFactory
import ra0.EventBus

/**
 * 直播间和KTV场景的定时弹窗策略
 *
 * 定时任务到期且网络可用时尝试展示弹窗，只有当前页面为直播间或KTV页面时才展示，否则清除该弹窗的记录
 *
 * 登录后和切换直播间时会重启定时任务
 */
class TimingPolicyLiveOrKtvStrategy(
    lifecycleOwner: LifecycleOwner,
    private val policyType: Int,
    showDialog: (H5CustomData, (Boolean) -> Unit) -> Unit
) : TimingPolicyBaseStrategy(lifecycleOwner, showDialog) {
    init {
        registerLifecycle()
        // The first start passes false for both flags, so nothing is cleared or cancelled before
        // the first doWork.
        initTimingWork(false, false)
        // 登录后需要重新计算任务
        (EventBus.getDefault()
            .toObservable(LoginEvent::class.java)
            .w0(q71.a_2.a())
            .O0 {
                // A login clears the popup being shown and cancels earlier work before doWork runs
                // again.
                initTimingWork(true, false)
            })
            .also { addDisposable(it) }
    }

    private fun initTimingWork(fromLoginEvent: Boolean, fromSwitchLive: Boolean) {
        // Exceptions thrown directly by these calls are swallowed, so a failed start leaves no
        // timing work and never reaches the constructor or onLiveSwitched.
        try {
            if (fromLoginEvent) {
                clearCurrentPopup()
                cancelWork()
            }

            // 切换直播间时取消当前任务后重新开始
            if (fromSwitchLive) {
                cancelWork()
            }

            doWork(policyType) { dataList ->
                if (dataList.isEmpty()) {
                    return@doWork
                }
                // Items are handled one after another, and an item reached while the network is
                // unavailable is skipped, not retried.
                dataList.forEachIndexed { _, item ->
                    delayTime(data = item)
                    if (NetworkUtils.isNetworkAvailable(AppContextHolder.appContext)) {
                        tryShowPopup(item)
                    }
                }
            }
        } catch (e: Exception) {
            // 初始化定时任务失败时忽略
        }
    }

    fun onLiveSwitched() {
        initTimingWork(false, true)
    }

    override suspend fun tryShowPopup(data: PopupConfigData) {
        val ac = AnalyticsHelper.getTopActivity() as? FragmentActivity ?: return

        if (!IntentFactory.isLivePage(ac.javaClass.name) && !IntentFactory.isKtvPage(ac.javaClass.name)) {
            // Off a live or KTV page, the popup's key is cleared rather than the popup being kept
            // for later.
            showMonkey.clearPopupKey(data.popupKey)
            return
        }

        super.tryShowPopup(data)
    }

}
