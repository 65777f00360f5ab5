/*
 * Runs timed popups for the main page. When an item's delay ends, the item is shown if the app is
 * ready, the network is up, the top activity is the main page and the held activity is active. If
 * the app is ready with network but not on the main page, the item is queued with addTask instead.
 * After the base class resumes, checkTimeOutTask takes the last valid queued popup, shows it 500
 * ms later if showMonkey still holds its key, and then clears all tasks. Login and logout events
 * both restart the work with a clear and cancel.
 */
package com.lorrenia.quasato.online.h5custom.strategy

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.lorrenia.quasato.core.toolkit.AppContextHolder
import com.lorrenia.quasato.core.toolkit.NetworkUtils
import com.lorrenia.quasato.core.toolkit.ext.isPageActive
import com.lorrenia.quasato.user.model.H5CustomData
import com.lorrenia.quasato.user.model.LoginEvent
import com.lorrenia.quasato.user.model.LogoutEvent
import d90.AnalyticsHelper
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import lk0.IntentFactory
import ra0.EventBus
import ra0.RxSchedulers
import y90.AppStatus

/**
 * 主页的定时弹窗策略
 *
 * 定时任务到期时，如果当前处于主页则直接展示弹窗，满足条件但不在主页时添加任务，
 * 回到主页时再检测并展示上次超时的弹窗
 *
 * 登录和退出登录后会重新计算任务
 */
class TimingPolicyMainStrategy(act: FragmentActivity, private val policyType: Int, showDialog: (H5CustomData, (Boolean) -> Unit) -> Unit) : TimingPolicyBaseStrategy(act, showDialog) {

    val activity: FragmentActivity = act
    init {
        registerLifecycle()
        // Passes true even on the first start, so clearCurrentPopup and cancelWork run before the
        // first doWork.
        initTimingWork(true)

        // 登录后需要重新计算任务
        (EventBus.getDefault().toObservable(LoginEvent::class.java).w0(q71.a_2.a()).O0 {
            initTimingWork(true)
        }).also { addDisposable(it) }

        // 退出登录的事件
        (EventBus.getDefault().toObservable(LogoutEvent::class.java).q(RxSchedulers.applySchedulers()).O0 {
            // A logout takes the same restart path as a login.
            initTimingWork(true)
        }).also { addDisposable(it) }
    }

    private fun checkTimeOutTask() {
        val lastTask = findLastValidPopup()
        if (lastTask == null) {
            return
        }
        // If showMonkey no longer holds the key, nothing is shown and the queued tasks are left in
        // place.
        if (showMonkey.isThereExists(lastTask.popupKey)) {
            // 延迟展示上次超时的弹窗
            activity.lifecycleScope.launch {
                delay(500)
                tryShowPopup(lastTask)
                // Runs only after tryShowPopup returns, and drops every queued task, not just the
                // one shown.
                clearTasks()
            }
        }
    }


    private fun initTimingWork(fromLoginEvent: Boolean) {

        if (fromLoginEvent) {
            clearCurrentPopup()
            cancelWork()
        }

        doWork(policyType) { dataList ->
                if (dataList.isEmpty()) {
                    return@doWork
                }
                dataList.forEachIndexed { _, item ->
                    delayTime(data = item)
                    if (AppStatus.isReady() && IntentFactory.isMainPage(AnalyticsHelper.getTopActivity())
                        &&
                        NetworkUtils.isNetworkAvailable(AppContextHolder.appContext) ) {
                        // On the main page but with the activity inactive, the item is neither
                        // shown nor queued.
                        if (activity.isPageActive()) {
                            tryShowPopup(item)
                        }
                    } else {
                        // When the app is not ready or has no network, the item is dropped.
                        if (AppStatus.isReady() && NetworkUtils.isNetworkAvailable(AppContextHolder.appContext)) {
                            addTask(item)
                        }
                    }
                }
        }
    }

    override fun resumeWork() {
        super.resumeWork()
        // Runs after the base resume, so queued popups are checked only once work has resumed.
        checkTimeOutTask()
    }

}
