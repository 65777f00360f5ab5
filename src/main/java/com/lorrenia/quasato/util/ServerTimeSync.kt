/*
 * Requests the server time when the stored value setting120 is unset or more than 21600 seconds
 * from the device clock. syncServerTime makes that decision, zeroes the stored download bytes and
 * local sync time, and issues the call. TimeSyncCallback then records the returned timestamp and
 * the local sync moments.
 */
package com.lorrenia.quasato.util

import api.ApiClient
import com.lorrenia.quasato.bean.ServerTimeBean
import java.util.Calendar
import network.ResponseCallback
import app.prefs.AppPrefs
import servertime.ServerTimeHelper

object ServerTimeSync {

    fun syncServerTime() {
        var shouldUpdate = true
        if (AppPrefs.setting120 != 0L) {
            // Both sides are in seconds, because the device time in milliseconds is divided by
            // 1000; a stored 1000 with a current 23000 gives 22000, which is over 21600, so a sync
            // runs.
            val diff = Math.abs(Calendar.getInstance().getTime().getTime() / 1000 - AppPrefs.setting120)
            if (diff > 21600) {
                shouldUpdate = true
            } else {
                shouldUpdate = false
                "\u672c\u5730\u5dee\u503c:" + ServerTimeHelper.getTimeDiff()
            }
        }


        if (shouldUpdate) {
            AppPrefs.setDownloadBytes(0)
            AppPrefs.setLocalSyncTime(0)
            ApiClient.get().getApiService().getServerTime().K0(gm0.a_2.b()).L0(TimeSyncCallback())
        }
    }

    private class TimeSyncCallback : ResponseCallback<ServerTimeBean>() {

        /**
         * Stores the server timestamp, then the current device time in seconds as both the local
         * sync time and the last ping time; any exception from these writes is printed and not
         * rethrown.
         */
        override fun onSuccess(model: ServerTimeBean) {
            try {
                AppPrefs.setDownloadBytes(model.timestamp)
                AppPrefs.setLocalSyncTime(Calendar.getInstance().getTime().getTime() / 1000)
                AppPrefs.setLastPingTime(Calendar.getInstance().getTime().getTime() / 1000)
                "\u66f4\u65b0\u5dee\u503c:" + ServerTimeHelper.getTimeDiff()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        override fun onNetError(tr: Throwable) {

        }

        override fun onApiError(code: Int, msg: String?) {

        }

        override fun onFinish() {

        }
    }
}
