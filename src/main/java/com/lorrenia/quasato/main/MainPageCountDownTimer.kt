/*
 * Counts down on the main page and fires one-off actions when the whole seconds left reach fixed
 * values. At 52 it reports to FlowBitManager. At 30 it records the page stay and dispatches an
 * ActivityChecker. Each tick also checks the fragment's flowBitInGroupName flag.
 */
package com.lorrenia.quasato.main

import android.os.CountDownTimer
import com.lorrenia.quasato.flowbit.FlowBitManager
import com.lorrenia.quasato.manager.MainTabsManager
import rxbus.EventBus
import settings.AppSettings
import tracking.ActivityChecker

class MainPageCountDownTimer(
    millisInFuture: Long,
    countDownInterval: Long,
    private val fragment: MainFragment
) : CountDownTimer(millisInFuture, countDownInterval) {
    override fun onFinish() {

    }

    override fun onTick(millisUntilFinished: Long) {
        // Integer division truncates, so 52999 ms and 52000 ms both give 52.
        val seconds = millisUntilFinished / 1000
        if (seconds == 52L) {
            FlowBitManager.report(2, "main_page")
        }
        if (seconds == 30L) {
            AppSettings.setMainPageStayed(true)
            EventBus.getInstance().dispatch(ActivityChecker())
        }


        // When the flag is 3, the timer resets it to 0 and reports the selected tab's key. It also
        // cancels itself if 55 or fewer seconds remain.
        if (fragment.flowBitInGroupName == 3) {
            if (seconds <= 55L) {
                cancel()
            }
            fragment.flowBitInGroupName = 0
            val tabName =
                MainTabsManager.getTabKeyAt(fragment.selectPosition)
            FlowBitManager.report(3, tabName)
        }
    }
}
