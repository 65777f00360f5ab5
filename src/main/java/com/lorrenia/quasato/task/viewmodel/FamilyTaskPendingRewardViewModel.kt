/*
 * Shows a pending task reward to the UI through a LiveData, limited by a daily count and a minimum
 * gap between shows. reqPendingRewardData fetches the reward data and acts only when the coin or
 * silver coin amount is positive. The count and last-show time are kept in AppPrefs per page.
 * After posting, it records the show by storing the new count and time.
 */
package com.lorrenia.quasato.task.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.network2.ApiServiceHolder
import app.prefs.AppPrefs
import session.UserManager
import com.lorrenia.quasato.core.mvvm.base.BaseViewModel
import com.lorrenia.quasato.core.toolkit.date.DateFormatter
import com.lorrenia.quasato.general.bean.TaskPendingRewardBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class FamilyTaskPendingRewardViewModel : BaseViewModel() {
    private val pendingRewardLiveData = MutableLiveData<TaskPendingRewardBean.TaskPendingRewardData>()

    /**
     * Each page gets its own counters, e.g. page "home" is stored under
     * "task_pending_reward_home".
     */
    private fun buildCacheKey(countKey: String): String {
        return "task_pending_reward_$countKey"
    }

    fun getPendingRewardData(): MutableLiveData<TaskPendingRewardBean.TaskPendingRewardData> {
        return pendingRewardLiveData
    }

    fun reqPendingRewardData(page: String) {
        // Returns at once when isLoggedIn() is true, so the request and counters run only when it
        // is false.
        if (UserManager.isLoggedIn()) {
            return
        }
        viewModelScope.launch(context = Dispatchers.IO) {
            try {
                val response = ApiServiceHolder.apiService.getTaskRewardData()
                // The blocking execute() call is why the coroutine uses Dispatchers.IO; a null
                // body or null data skips everything.
                val responseValue = response.execute().body()
                responseValue?.data?.apply {
                    if (this.pendingData != null && (this.pendingData!!.coin > 0 || this.pendingData!!.silverCoin > 0)) {
                        val cacheKay = buildCacheKey(page)
                        val maxShowCount = maxNum
                        // The interval arrives in minutes and is turned into milliseconds: 5
                        // becomes 5 * 60 * 1000 = 300000.
                        val intervalTime = this.intervalTime * 60 * 1000L
                        var lastShowTime = AppPrefs.getShowTime(cacheKay)
                        // lastShowTime keeps the value read before this reset, so the gap check
                        // below still measures from the last show on an earlier day.
                        if (!DateFormatter.isToday(lastShowTime)) { //非当天的清理缓存
                            AppPrefs.setShowCount(cacheKay, 0)
                            AppPrefs.setShowTime(cacheKay, 0L)
                        }
                        var crtPageShowCount = AppPrefs.getShowCount(cacheKay)
                        // Both limits must hold: with maxNum 3 and a 300000 ms interval, a fourth
                        // show today or a request 200000 ms after the last show posts nothing.
                        if (crtPageShowCount < maxShowCount && System.currentTimeMillis() - lastShowTime >= intervalTime) {
                            // postValue is used because this runs off the main thread.
                            pendingRewardLiveData.postValue(responseValue.data)
                            //更新缓存
                            AppPrefs.setShowCount(cacheKay, crtPageShowCount + 1)
                            lastShowTime = System.currentTimeMillis()
                            AppPrefs.setShowTime(cacheKay, lastShowTime)
                        }
                    }
                }
            } catch (e: Exception) {
                // 请求失败时忽略
            }
        }
    }
}
