/*
 * Keeps the sing guide's persisted state in AppPrefs and decides at startup whether to open a
 * guide screen. launchGuideIfNeeded picks a guide type and starts the matching activity:
 * SingGuideActivity for types 1 and 2, ImmersivePracticeActivity for 3 and 4, with the even type
 * passed as true. applyExitTransition chooses the guide's closing animation from where the sing
 * tab sits among the main tabs.
 */
package com.lorrenia.quasato.guide.sing

import android.app.Activity
import android.content.Context
import com.melodi.android.melodi.R
import com.lorrenia.quasato.bean.QuietModeConfig
import com.lorrenia.quasato.growth.DeepLinkStore
import com.lorrenia.quasato.manager.AppStartupManager
import com.lorrenia.quasato.practice.ImmersivePracticeActivity
import app.prefs.AppPrefs
import app.session.UserPrefs

object SingGuideManager {

    fun setGuideType(guideType: Int) {
        AppPrefs.setGuideTypeValue(guideType)
    }

    fun getGuideType(): Int {
        return AppPrefs.getRetryDelay()
    }

    fun hasGuideType(): Boolean {
        // Zero or negative means no guide type is set.
        return getGuideType() > 0
    }

    fun isGuideAvailable(): Boolean {
        val enabled = AppPrefs.singGuideAvailable
        return enabled
    }

    /** While the guide shows, the sing and search pages log under the guide's page names. */
    fun isGuideTest(): Boolean = isGuideAvailable()

    /** While the guide shows, the sing page hides what the guide leaves out. */
    fun isGuideMode(): Boolean = isGuideAvailable()

    fun setGuideShown(shown: Boolean) {
        AppPrefs.setGuideShownValue(shown)
    }

    fun isGuideDismissed(): Boolean {
        return AppPrefs.singGuideDismissed
    }

    fun setGuideActive(isActive: Boolean) {
        AppPrefs.setGuideActiveValue(isActive)
    }

    /**
     * On a first session with no deep link path and no earlier guide entry, the type comes from
     * the stored quiet mode config. If the deep link has a tab key, firstStartTab is looked up by
     * that key; otherwise firstLaunchTab is looked up by UserPrefs.getFirstLaunchTab2(). A missing
     * map or key gives 0, and a missing config means no launch. Later sessions launch only when a
     * type is set, the guide is available and it is not dismissed.
     */
    fun launchGuideIfNeeded(context: Context): Boolean {
        // First session without a deep link: the guide type comes from the quiet mode config
        val isNeedLaunch = if (AppPrefs.isFirstSession && AppPrefs.hasEnteredGuide().not() &&
            DeepLinkStore.getDeepLinkPath().isNullOrEmpty()
        ) {
            val config = AppPrefs.getParcelable("QuietModeConfig", QuietModeConfig::class.java)

            if (config != null) {
                val guideType = if (DeepLinkStore.getDeepLinkTabKey().isNullOrEmpty()) {
                    config.firstLaunchTab?.get(UserPrefs.getFirstLaunchTab2()) ?: 0
                } else {
                    config.firstStartTab?.get(DeepLinkStore.getDeepLinkTabKey()) ?: 0
                }
                setGuideType(guideType)
                setGuideShown(getGuideType() == 1 || getGuideType() == 2)
                hasGuideType() && isGuideDismissed().not()
            } else {
                false
            }
        } else {
            val isAvailable = hasGuideType() && isGuideAvailable() && !isGuideDismissed()
            isAvailable
        }

        // Without a launch the shown flag is cleared. A type outside 1 to 4 returns true but
        // starts nothing.
        if (isNeedLaunch) {
            when (getGuideType()) {
                1, 2 -> SingGuideActivity.start(context, getGuideType() == 2)
                3, 4 -> ImmersivePracticeActivity.start(context, getGuideType() == 4)
            }
        } else {
            setGuideShown(false)
        }
        return isNeedLaunch
    }

    /**
     * Four tabs with sing at index 2 use the two-thirds scale-out, and three tabs with sing at
     * index 1 use the half scale-out. Any other position or tab count keeps the default, and the
     * entering screen always fades in.
     */
    fun applyExitTransition(activity: Activity) {
        val mainTabs = AppStartupManager.getMainTabs()
        var index = 0
        var exitAnim = R.anim.immersive_scale_out_default
        for (bean in mainTabs) {
            if ("sing" == bean.tabKey) {
                if (index == 2 && mainTabs.size == 4) {
                    exitAnim = R.anim.immersive_scale_out_x_2_3
                    break
                }
                if (index == 1 && mainTabs.size == 3) {
                    exitAnim = R.anim.immersive_scale_out_x_half
                    break
                }
            }
            index += 1
        }
        activity.overridePendingTransition(R.anim.anim_alpha_in_0_1_500, exitAnim)
    }
}
