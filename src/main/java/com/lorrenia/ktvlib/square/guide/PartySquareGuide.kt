/*
 * Shows a one-time guide overlay that highlights a tab view inside a fragment, driven by a list of
 * room guide configs. showGuide waits for the tab to be on screen and picks the config whose
 * categoryNameType matches the tab's mode tag. It then builds the overlay from a strategy chosen
 * by strategyType and a tip component whose clicks close it and pass the click on to the tab. A
 * countdown applies the strategy when it runs out. Object-wide state is set when the guide shows
 * and cleared when it is dismissed, and a guide that is still showing blocks another.
 */
package com.lorrenia.ktvlib.square.guide

import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.prefs.AppPrefs
import app.session.UserPrefs
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.square.guide.strategy.AutoGuideStrategy
import com.lorrenia.ktvlib.square.guide.strategy.GuideStrategy
import com.lorrenia.ktvlib.square.guide.strategy.TabGuideStrategy
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.general.view.guideview.GuideView
import com.lorrenia.quasato.general.view.guideview.GuideView2
import com.lorrenia.quasato.general.view.guideview.GuideBuilder
import com.lorrenia.quasato.ktv.bean.square.RoomGuideConfigBean
import popup.DisposableHub
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import analytics.AnalyticsTracker

object PartySquareGuide {

    /**
     * Set when a guide is shown and cleared in onDismiss, so canShowGuide refuses a second guide
     * while one is up.
     */
    private var currentGuide: GuideView2? = null

    /* 当前页面的来源key */
    private var pageId: String? = null

    /* 引导消失方式 */
    var dismissWay: String? = null

    /**
     * Countdown for the current guide; cancelled in onDismiss so the strategy is not applied to a
     * guide that is already gone.
     */
    private var countDownJob: Job? = null

    /**
     * True from onShown until onDismiss.
     */
    var guideConfirmed = false

    /** Whether the recommend-room guide is still to be shown to this user (it shows once). */
    fun needShowRecommendGuide(): Boolean = !AppPrefs.prefs.getBoolean(KEY_RECOMMEND_GUIDE_SHOWN, false)

    /**
     * After this, needShowRecommendGuide returns false from then on, since nothing in this object
     * clears the flag.
     */
    fun markRecommendGuideShown() {
        AppPrefs.prefs.putBoolean(KEY_RECOMMEND_GUIDE_SHOWN, true)
    }

    private const val KEY_RECOMMEND_GUIDE_SHOWN = "party_square_recommend_room_guide_shown"

    /**
     * All three must hold: no guide already showing, DisposableHub not busy, and the user not yet
     * marked as having seen the feed guide, which onShown sets.
     */
    fun canShowGuide(): Boolean {
        return currentGuide == null && !DisposableHub.isBusy()
            && !UserPrefs.hasShowPartySquareFeedFrgGuide2()
    }

    /**
     * 显示引导
     */
    fun showGuide(fragment: Fragment, guideConfigs: List<RoomGuideConfigBean>?, pageId: String) {
        // Recorded before the early returns, so the analytics of a later dismiss use the latest
        // caller's page even when this call shows nothing.
        this.pageId = pageId
        val activity = fragment.activity ?: return
        if (!canShowGuide()) return
        if (guideConfigs.isNullOrEmpty()) return
        fragment.lifecycleScope.launch {
            // Up to three tries to find the tab on screen: a missing view moves to the next try
            // with no wait, and an off-screen or invisible tab waits 200 ms; after three failed
            // tries nothing is shown.
            for (i in 0 until 3) {
                val tvTab = fragment.view?.findViewById<View>(R.id.tl) ?: continue
                val location = intArrayOf(0, 0)
                tvTab.getLocationInWindow(location)
                "x:${location[0]} y:${location[1]}".let {
                }
                if (location[1] < 0 || location[1] > ScreenUtils.getScreenHeight() ||
                    location[0] < 0 || location[0] >= ScreenUtils.getScreenWidth() || tvTab.visibility != View.VISIBLE
                ) {
                    delay(200)
                } else {
                    withContext(Dispatchers.Main) {
                        // The tab's mode tag selects the config; with no Int tag or no matching
                        // config the loop still breaks and no guide appears.
                        val mode = tvTab.getTag(R.id.cj) as? Int
                        if (mode != null) {
                            findConfigByMode(guideConfigs, mode)?.let { guideConfig ->
                                val strategy = createStrategy(guideConfig) ?: return@withContext
                                val guideComponent = createComponent(guideConfig, location, tvTab)
                                currentGuide = buildGuideView(tvTab, strategy, guideComponent)
                                currentGuide?.show(activity)
                                // Cleared for each show so onDismiss can tell a tip click
                                // (tab_room) from any other dismissal, which it records as
                                // tab_other.
                                dismissWay = ""
                                startCountDown(fragment, guideConfig, { guideComponent.setContentText(it) }, {
                                    currentGuide?.let { it1 -> strategy.apply(guideComponent, it1) }
                                })
                            }
                        }
                    }
                    break
                }
            }
        }
    }

    /**
     * Only strategyType 1 and 2 give a strategy; any other value, or a missing strategy, returns
     * null and showGuide shows nothing.
     */
    private fun createStrategy(guideConfig: RoomGuideConfigBean) = when (guideConfig.strategy?.strategyType) {
        1 -> TabGuideStrategy()
        2 -> AutoGuideStrategy()
        else -> null
    }

    /**
     * When several entries share a mode, the last one wins; null when none matches.
     */
    private fun findConfigByMode(guideConfigs: List<RoomGuideConfigBean>, mode: Int) = guideConfigs.lastOrNull {
        it.categoryNameType == mode
    }

    /**
     * createGuide is asserted non-null, so a builder that returns no guide throws here.
     */
    private fun buildGuideView(targetView: View, strategy: GuideStrategy, component: GuideView): GuideView2 = GuideBuilder().setTargetView(targetView)
        .setAlpha(220).setHighTargetCorner(ResourceUtils.dpToPx(8))
        .setOverlayTarget(true).setOutsideTouchable(false).setOutsideClickable(false)
        .setAutoDismiss(strategy.isAutoDismiss())
        .setTargetClickable(true).setShowIgnoreButton(strategy.needsIgnoreButton())
        .setOnVisibilityChangedListener(object : GuideBuilder.OnVisibilityChangedListener {
            // Marks the feed guide as seen the moment it appears, so canShowGuide blocks it from
            // then on even if the user never interacts.
            override fun onShown() {
                DisposableHub.reset()
                guideConfirmed = true
                UserPrefs.setHasShowPartySquareFeedFrgGuide(true)
                trackGuideHide()
            }

            override fun onDismiss() {
                DisposableHub.release()
                if (dismissWay.isNullOrBlank()) {
                    dismissWay = "tab_other"
                }
                guideConfirmed = false
                currentGuide = null
                countDownJob?.cancel()
                trackGuideDismiss()
            }
        })
        .addComponent(component)
        .createGuide()!!


    /**
     * The block runs once, on the final step: with countDownTime 5 the loop waits 1 s four times
     * (i = 0..3) and calls block at i = 4, about 4 s after start; 1 calls it at once, and 0 or a
     * missing value never calls it.
     */
    private fun startCountDown(fragment: Fragment, guideConfig: RoomGuideConfigBean, tickSetter: (String) -> Unit, block: () -> Unit) {
        countDownJob = fragment.lifecycleScope.launch {
            val total = guideConfig.strategy?.countDownTime ?: 0
            for (i in 0 until total) {
                val modInput = total - i
                if (modInput > 1) {
                    delay(1000L)
                } else {
                    withContext(Dispatchers.Main) {
                        block.invoke()
                    }
                }
            }
        }
    }

    /**
     * The tip is placed from the tab's window y coordinate; both the welcome and label clicks
     * close the guide and then pass the click on to the tab.
     */
    private fun createComponent(guideConfig: RoomGuideConfigBean, location: IntArray, targetView: View): GuideTipComponent {
        val guideComponent = GuideTipComponent(location[1])
        guideComponent.setTipText(guideConfig.text)
        guideComponent.setOnWelcomeClick {
            currentGuide?.dismiss()
            targetView.performClick()
            dismissWay = "tab_room"
        }

        guideComponent.setOnLabelClick {
            currentGuide?.dismiss()
            targetView.performClick()
            dismissWay = "tab_room"
        }
        return guideComponent
    }

    /**
     * Reports how the guide was closed under the disapper_way key, using dismissWay as set by the
     * tip clicks or defaulted in onDismiss.
     */
    private fun trackGuideDismiss() {
        AnalyticsTracker.getInstance().logDismiss(pageId, "room_guide", "",
            mapOf("disapper_way" to dismissWay))
    }

    /**
     * Logs the show event for the room guide; called from onShown.
     */
    private fun trackGuideHide() {
        AnalyticsTracker.getInstance().logShow(pageId, "room_guide", "", null)
    }

}
