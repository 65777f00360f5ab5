/*
 * Tracks Glide loads inside a view tree and reports progress on the main thread. listen walks
 * targetView to make a ViewTracker for each leaf view whose Glide target tag holds a Request,
 * limited to ids when that array is non-empty, then starts a polling coroutine. Every
 * intervalMills the loop drops trackers whose request is complete, records their view ids, and
 * reports all ids so far plus whether no trackers remain. When none remain it sends one final
 * callback and ends, and stop cancels it early.
 */
package com.lorrenia.quasato.core.toolkit

import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.R
import com.bumptech.glide.request.Request
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 监听 Glide 图片加载
 * 使用 [listen] 方法开始监听
 * 使用 [stop] 方法终止监听
 */
class GlideLoadMonitor @JvmOverloads constructor(
    private val targetView: View,
    private val intervalMills: Long = 100,
    private val ids: IntArray = intArrayOf()
) {

    private var callback: ListingCallback? = null
    private val trackers by lazy { arrayListOf<ViewTracker>() }
    /**
     * Ids of finished views in completion order; views that share an id give repeated entries.
     */
    private val completedIds = arrayListOf<Int>()
    private var loadJob: Job? = null

    /**
     * 执行递归搜索 View
     */
    private fun collectViews(view: View) {
        // Only non-ViewGroup leaves are checked, so a ViewGroup never gets a tracker even if it
        // carries a Glide request.
        when (view) {
            is ViewGroup -> {
                repeat(view.childCount) {
                    collectViews(view.getChildAt(it))
                }
            }
            else -> {
                // An empty ids array means every Glide-backed leaf is tracked; otherwise only
                // leaves whose id is listed.
                val isFilter = ids.isNotEmpty()
                if (hasGlideRequest(view)) {
                    if (isFilter && ids.contains(view.id)) {
                        addTracker(view)
                    } else if (!isFilter) {
                        addTracker(view)
                    }
                }
            }
        }
    }

    private fun addTracker(view: View) {
        ViewTracker().apply { setView(view) }.let { trackers.add(it) }
    }

    /**
     * 移除完毕的 View 和 记录完毕的 View 的 Id
     */
    private fun removeCompletedTrackers() {
        // Walks backwards so removeAt does not shift indexes that are still to be visited.
        for (index in trackers.lastIndex downTo 0) {
            if (trackers[index].isLoaded()) {
                completedIds.add(trackers[index].getView()?.id ?: -1)
                trackers.removeAt(index)
            }
        }
    }

    private fun isComplete(): Boolean {
        StringBuilder().append("isComplete:").append(trackers.size).append("  ").append(completedIds.size)
        return trackers.isEmpty()
    }

    private fun startListing() {
        // With no trackers no coroutine starts, so onChanged is never called for a tree without
        // Glide images.
        if (trackers.isEmpty()) {
            return
        }
        // The job runs in a new scope that no lifecycle owns; only stop cancels it.
        loadJob = CoroutineScope(Dispatchers.Default).launch {
            while (true) {
                removeCompletedTrackers()
                withContext(Dispatchers.Main) {
                    // toIntArray hands the callback a snapshot of completedIds rather than the
                    // live list.
                    callback?.onChanged(completedIds.toIntArray(), isComplete())
                }
                delay(intervalMills)
                // Checked after the delay, so a finished set still waits one interval: with
                // intervalMills 100 and every load already done, onChanged fires with true, and
                // again 100 ms later.
                if (isComplete()) break
            }
            //结束时更新状态
            withContext(Dispatchers.Main) {
                callback?.onChanged(completedIds.toIntArray(), isComplete())
            }
        }
    }

    private fun hasGlideRequest(view: View): Boolean {
        // A missing tag becomes false, which is not a Request, so untagged views are skipped.
        val request = view.getTag(R.id.glide_custom_view_target_tag) ?: false
        return request is Request
    }

    /**
     * @param callback 图片加载完毕回调
     */
    fun listen(callback: ListingCallback) {
        this.callback = callback
        collectViews(targetView)
        StringBuilder().append("size:").append(trackers.size)
        startListing()
    }

    fun stop() {
        completedIds.clear()
        callback = null
        loadJob?.cancel()
        trackers.clear()
    }

    inner class ViewTracker {
        private var view: View? = null

        fun getView(): View? {
            return view
        }

        fun isLoaded(): Boolean {
            // 只在目标被回收之后直接认为图片已经加载完毕
            val request = view?.getTag(R.id.glide_custom_view_target_tag) ?: true
            // A tag that is not a Request counts as loaded; otherwise the request's own isComplete
            // decides.
            return if (request is Request) {
                request.isComplete
            } else {
                true
            }
        }

        fun setView(view: View) {
            this.view = view
        }
    }

    interface ListingCallback {
        /**
         * 图片加载完毕回调
         * @param complete 是否所有图片都加载完毕
         */
        fun onChanged(completedIds: IntArray, complete: Boolean)
    }
}
