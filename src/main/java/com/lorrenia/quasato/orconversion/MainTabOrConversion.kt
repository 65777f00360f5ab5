/*
 * Watches tab-change events and, when the user moves to the sing, party, message or me tab, asks
 * GiftDiscountManager for a "main" guide and shows it in a GiftDicountDialog. The constructor
 * registers this object as a lifecycle observer and subscribes to an event stream, passing each
 * event's tabIndex to selectTab. selectTab drops repeated and unlisted tabs. checkMainORConversion
 * runs one lookup at a time in the activity's coroutine scope. showGiftDiscountDialog shows the
 * result only on a valid main activity.
 */
package com.lorrenia.quasato.orconversion

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.lorrenia.live.dialog.GiftDicountDialog
import com.lorrenia.live.model.response.GiftDiscountInfo
import com.lorrenia.live.utils.GiftDiscountManager
import com.lorrenia.quasato.core.toolkit.ActivityUtils
import com.lorrenia.quasato.core.toolkit.ext.showFragmentDialog
import com.lorrenia.quasato.core.toolkit.toCompositeDisposable
import com.lorrenia.quasato.manager.MainTabsManager
import com.lorrenia.quasato.shared.analytics.AnalyticsManager
import d90.AnalyticsHelper
import kotlinx.coroutines.launch
import org.libpag.PAGFile
import q71.a_2
import ra0.e_2
import xq.AppInfo
import yb0.ActivityViewExtensions

/**
 * Shows the gift discount guide when the user switches to certain main tabs.
 */
class MainTabOrConversion(
    private val activity: FragmentActivity,
    private val lifecycle: Lifecycle,
    initSelectedTabPosition: Int,
) : DefaultLifecycleObserver {
    private val lifecycleDisposable = lifecycle.toCompositeDisposable()
    private var selectedTabPosition = 0 //текущая позиция вкладок
    private var checking = false //идет проверка?
    init {
        // Starting from the given position means an event for the tab that is already selected is
        // ignored by selectTab.
        this.selectedTabPosition = initSelectedTabPosition
        lifecycle.addObserver(this)
        val observable =
            e_2.c().i(ActivityViewExtensions::class.java)
                .w0(a_2.a())
        lifecycleDisposable.addDestroyable(observable.O0 { event ->
            event.tabIndex?.also {
                // Events whose tabIndex is null are skipped.
                selectTab(it.toInt())
            }
        })
    }

    // show or conversion banner
    private fun checkMainORConversion(position: Int) {
        if (checking) {
            return
        }
        // The flag keeps a second tab switch from starting another lookup while one is running. It
        // is cleared after the lookup whether or not a guide came back.
        checking = true
        activity.lifecycleScope.launch {
            // stayTime is divided by 1000 as whole numbers, so 125999 becomes 125.
            val onlineTime = AnalyticsManager.currentSession().stayTime / 1000
            GiftDiscountManager.getGuide("main", onlineTime)?.also {
                showGiftDiscountDialog(it)
            }
            checking = false
        }
    }

    private fun selectTab(tabPosition: Int) {
        if (selectedTabPosition == tabPosition) {
            return
        }
        if (
            (tabPosition == MainTabsManager.getSingTabIndex()) //노래
            || (tabPosition == MainTabsManager.getPartyTabIndex()) //보이스룸
            || (tabPosition == MainTabsManager.getMessageTabIndex()) //메세지 탭
            || (tabPosition == MainTabsManager.getMeTabIndex()) //я вкладка
        ) {
            checkMainORConversion(tabPosition)
            // The position only changes for the four listed tabs. Going from the last checked tab
            // to another tab and back starts no new lookup.
            selectedTabPosition = tabPosition
        }
    }

    private fun showGiftDiscountDialog(info: Pair<GiftDiscountInfo, PAGFile>) {
        activity.takeIf { ActivityUtils.isValid(it) }?.also { a ->
            val currentActivity = AnalyticsHelper.currentActivity()
            // The check is by class, so nothing is shown while another activity is in front.
            if (currentActivity?.javaClass == AppInfo.mainActivityClass) {
                val giftDiscountDialog = GiftDicountDialog()
                giftDiscountDialog.setPendingInfo(info)
                giftDiscountDialog.showFragmentDialog(
                    a.supportFragmentManager,
                    "GiftDicountDialog",
                )
            }
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        lifecycle.removeObserver(this)
    }
}
