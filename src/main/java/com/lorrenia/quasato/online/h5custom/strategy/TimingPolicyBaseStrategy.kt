/*
 * Runs timed popups tied to a lifecycle owner. doWork launches a coroutine in the owner's
 * lifecycleScope that loads the popup config (from PopupCache or the API) and reduces it to one
 * scene type's popups. It turns them into a queue of relative delays and hands it to the caller's
 * block, which can wait with delayTime and then call tryShowPopup. tryShowPopup checks page state
 * before calling showDialog, and a close without restoring reports the popup key. After
 * registerLifecycle, onResume calls resumeWork and onDestroy disposes the Rx subscriptions
 * gathered by addDisposable.
 */
package com.lorrenia.quasato.online.h5custom.strategy

import androidx.annotation.CallSuper
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.lorrenia.quasato.core.mvvm.ext.asyncRequest
import com.lorrenia.quasato.online.h5custom.H5Guard
import com.lorrenia.quasato.online.view.LiveWebPageLayout
import com.lorrenia.quasato.user.model.H5CustomData
import api.ApiHolder
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import state.ForegroundState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.yield

/**
 * 限时倒计时策略基类
 */
open class TimingPolicyBaseStrategy(
    private val lifecycleOwner: LifecycleOwner,
    private val showDialog: (data: H5CustomData, listener: (isRestoring: Boolean) -> Unit) -> Unit
) : DefaultLifecycleObserver {

    companion object

    /**
     * Holds the coroutine from the latest doWork call; this is what cancelWork stops.
     */
    private var job: Job? = null
    /**
     * Created on the first addDisposable call, so dispose does nothing until then.
     */
    private var disposables: CompositeDisposable? = null
    /**
     * Filled only through addTask, separately from the queue that doWork builds.
     */
    private val popupTasks = mutableListOf<PopupConfigData>()

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // Reached only after registerLifecycle has added this observer.
        resumeWork()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        dispose()
    }

    /**
     * 显示弹窗，检查当前页面状态
     */
    @CallSuper
    open suspend fun tryShowPopup(data: PopupConfigData) {
        if (!PopupCache.isEnabled()) {
            return
        }
        // The key is recorded before the page checks, so a popup skipped below is still recorded
        // as shown.
        PopupCache.recordShown(data.key)
        if (H5Guard.isViewShowing(LiveWebPageLayout::class.java)) {
            return
        }
        if (H5Guard.isPageLoading()) {
            return
        }
        if (H5Guard.isAnyDialogShowing()) {
            return
        }
        val alert = H5CustomData(data.url, data.param)
        // The listener receives isRestoring when the dialog closes.
        showDialog.invoke(alert) { isRestoring: Boolean ->
            hideOldPopup(data, isRestoring)
        }
    }

    /**
     *  关闭弹窗后，判断是否恢复，未恢复时上报
     */
    private fun hideOldPopup(data: PopupConfigData, isRestoring: Boolean) {
        if (isRestoring) {
            // H5恢复，不做处理
        } else {
            // H5未恢复，上报该弹窗
            lifecycleOwner.lifecycleScope.launch(Dispatchers.Default) {
                try {
                    ApiHolder.apiService.reportPopup(TimePolicyPostReq(data.key))
                } catch (e: Exception) {
                    // 上报失败时忽略
                }
            }
        }
    }

    /**
     * 倒计时
     */
    protected suspend fun delayTime(data: PopupConfigData) = try {
        // Counts whole seconds only while in the foreground. For example, a delayTimeSec of 5
        // needs five one-second delays spent in the foreground, and 0 or less returns at once. A
        // cancellation thrown by delay is caught here too, so a cancelled countdown returns
        // normally.
        repeat(data.delayTimeSec) {
            // 仅在前台时计时，否则让出执行
            while (true) {
                if (ForegroundState.isForeground()) {
                    delay(1000L)
                    break
                }
                // While in the background, yield gives other coroutines a turn and is a
                // cancellation point.
                yield()
            }
        }
    } catch (e: Exception) {
        // 计时异常时直接结束
    }

    /**
     * 注册生命周期
     */
    protected fun registerLifecycle() {
        lifecycleOwner.lifecycle.addObserver(this@TimingPolicyBaseStrategy)
    }

    /**
     * 执行计时任务，拉缓存数据，执行传入的动作
     */
    fun doWork(type: Int, block: suspend (data: List<PopupConfigData>) -> Unit) {
        // The block runs on the lifecycleScope's dispatcher after data loading switches back from
        // Default.
        job = lifecycleOwner.lifecycleScope.launch {
            val cachedData = getTimingPolicyData()
            val data = getSceneDataPlanB(cachedData, type)
            block.invoke(data)
        }
    }

    /**
     * 页面恢复时调用，子类可覆盖
     */
    @CallSuper
    open fun resumeWork() {
    }

    /**
     * 添加cancel任务
     */
    fun addDisposable(disposable: Disposable) {
        if (disposables == null) {
            disposables = CompositeDisposable()
        }
        disposables?.add(disposable)
    }

    /**
     * 释放所有订阅
     */
    protected fun dispose() {
        disposables?.dispose()
    }

    /**
     * 取消计时任务
     */
    fun cancelWork() {
        // Only an active job is cancelled and cleared; a finished job's reference stays.
        if (job?.isActive == true) {
            job?.cancel()
            job = null
        }
    }

    /**
     * 获取计时策略数据，优先使用缓存
     */
    private suspend fun getTimingPolicyData(): TimingPolicyBean? {
        try {
            return withContext(Dispatchers.Default) {
                // Uses the cached bean if there is one; otherwise it fetches and caches the
                // result. Any failure gives null, which getSceneDataPlanB turns into an empty
                // list.
                val config = PopupCache.cachedBean ?: asyncRequest {
                    ApiHolder.apiService.getPopupConfig()
                }.await()
                PopupCache.cachedBean = config
                return@withContext config
            }
        } catch (e: Exception) {
            // 获取失败时返回 null
        }
        return null
    }


    /**
     * 拿到数据后按计时时长排序，将离散的数据转换成单个延迟执行的数据，并转换成队列
     */
    private suspend fun getSceneDataPlanB(cachedData: TimingPolicyBean?, sceneType: Int) =
        withContext(Dispatchers.Default) {
            return@withContext try {
                val currentData: MutableList<PopupConfigData> = cachedData
                    ?.popupConfig
                    ?.asSequence()
                    ?.filter { config ->
                        config.status > 0 && config.platform != "mobile"
                    }
                    ?.flatMap { config ->
                        config.scenes?.asSequence()?.mapNotNull { scene ->
                            convertPopupData(sceneType, config, scene)
                        } ?: sequenceOf()
                    }?.toMutableList() ?: mutableListOf()

                val dataMap = mutableMapOf<Int, MutableList<PopupConfigData>>()
                for (task in currentData) {
                    // Groups tasks by delay so each delay gets only one popup.
                    dataMap.getOrPut(task.delayTimeSec) { mutableListOf() }.add(task)
                }

                // 同一计时时长只保留优先级最高的一项
                currentData.clear()
                dataMap.values.forEach { group ->
                    group.maxByOrNull { it.priority ?: 0 }?.let { currentData.add(it) }
                }

                // 按计时时长，重新排列任务，使后一项的计时时长为与前一项的差值，由此为单位，创建延迟任务
                val sortedData = currentData.sortedWith(PriorityComparator())
                return@withContext sortedData
                    .asSequence()
                    .zipWithNext { preData: PopupConfigData, curData: PopupConfigData ->
                        return@zipWithNext curData.copy(delayTimeSec = curData.delayTimeSec - preData.delayTimeSec)
                    }
                    .run {
                        val list = this.toMutableList()
                        if (sortedData.isNotEmpty()) {
                            list.add(0, sortedData.first())
                        }
                        return@run list
                    }
            } catch (e: Exception) {
                // Any failure while converting yields an empty queue.
                emptyList<PopupConfigData>()
            }
        }

    /**
     * 找到当前倒计时显示的最后一项弹窗
     */
    fun findLastValidPopup(): PopupConfigData? {
        // Searches from the end, so it returns the most recently added task whose key is still
        // available.
        return popupTasks.findLast {
            PopupCache.isAvailable(it.key)
        }
    }

    fun addTask(task: PopupConfigData) {
        popupTasks.add(task)
    }

    fun clearTasks() {
        popupTasks.clear()
    }

    fun clearCurrentPopup() {
        // Clearing the cache makes the next doWork fetch the config again.
        PopupCache.cachedBean = null
    }

    /**
     * 场景类型匹配时转换为内部任务数据
     */
    private fun convertPopupData(
        sceneType: Int,
        cand: PopupConfig,
        multiScene: Scene
    ): PopupConfigData? {
        // Scenes with a missing or different sceneType give null and are dropped; a missing delay
        // becomes 0.
        return multiScene.sceneType?.takeIf { it == sceneType }?.let {
            createPopupConfigData(cand, it, multiScene.delayTimeSec ?: 0)
        }
    }

    /**
     * 按计时时长排列
     */
    private class PriorityComparator : Comparator<PopupConfigData> {
        override fun compare(a: PopupConfigData, b: PopupConfigData): Int {
            // Ascending by delay; after grouping, each delay is unique.
            return compareValues(a.delayTimeSec, b.delayTimeSec)
        }
    }
}
