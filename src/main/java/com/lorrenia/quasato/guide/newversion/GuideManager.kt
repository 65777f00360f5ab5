/*
 * Decides whether the new-user guides run and records their progress in AppPrefs. updateGuideState
 * seeds the three home-guide step flags. The show methods check the stored flags before handing
 * display to HomeGuideHelper or FirstGuideManager, and the dismiss and skip callbacks they pass
 * write the flags back. State is kept in AppPrefs rather than in this object, so call order
 * matters only through what earlier calls stored.
 */
package com.lorrenia.quasato.guide.newversion

import android.app.Activity
import android.view.View

import androidx.fragment.app.Fragment

import com.google.android.material.tabs.TabLayout
import com.lorrenia.quasato.core.toolkit.ScreenUtils2
import com.lorrenia.quasato.guide.newversion.home.HomeGuideHelper
import com.lorrenia.quasato.guide.newversion.home.first.FirstGuideManager
import com.lorrenia.quasato.shared.abtest.AbElement

import dialog.DisposableHub

import abtest.AbTestManager

import app.prefs.AppPrefs

import user.UserManager

/**
 * 新手引导管理器
 */
object GuideManager {

    fun isWithinSevenDays():Boolean{
        // The limit is 604,800,000 ms, so an install time eight days back gives a larger
        // difference and returns false.
        val inTime = System.currentTimeMillis() - ScreenUtils2.getInstallTime() < 7 * 24 * 60 * 60 * 1000
        return inTime
    }

    /**
     * 处理的开关
     *
     * svn > 84820000、svn 为 0 或 UserManager.isNewUser() 为 false 时不展示新手引导
     */
    fun updateGuideState(svn: Int) {
        // Any one of the three cases marks every step done, e.g. svn 0 leads to
        // setAllGuideFlags(true); otherwise all three flags are cleared.
        if (svn > 84820000 || svn == 0 || !UserManager.isNewUser()) {
            setAllGuideFlags(true)
        } else {
            setAllGuideFlags(false)
        }
    }

    /**
     * 第一次跳过三步引导，第二次不用再显示新版本的三步引导指引
     */
    fun isGuideDismissed(): Boolean {
        return AppPrefs.isHomeGuideDone()
    }

    /**
     * Writes the same value to all three home-guide step flags; true marks them done.
     */
    fun setAllGuideFlags(show: Boolean) {
        setGuideFlagOne(show)
        setGuideFlagThree(show)
        setGuideFlagTwo(show)
    }

    fun setGuideFlagOne(show: Boolean) {
        AppPrefs.setHomeGuideOneDone(show)
    }

    fun setGuideFlagTwo(show: Boolean) {
        AppPrefs.setHomeGuideTwoDone(show)
    }

    fun setGuideFlagThree(show: Boolean) {
        AppPrefs.setHomeGuideThreeDone(show)
    }

    fun showGuideIfNeeded(fragment: Fragment, mTabLayout: TabLayout?, callback: () -> Unit) {
        val abElement = AbTestManager.getElement("global_guide", AbElement::class.java)

        // A missing AB element counts as no guide.
        val needGuide = abElement?.open() ?: false
        val firstCreate = AppPrefs.isFirstCreate()
        val dialogIsShowing = DisposableHub.isDialogShowing()
        val show = needGuide
                && firstCreate
                && !AppPrefs.isGlobalGuideShown()
                && isWithinSevenDays()
                && !dialogIsShowing
        // The shown flag is written only after showing, so later calls skip the guide while it
        // reads true; a null tab layout shows nothing and leaves the flag unset.
        if (show && mTabLayout != null) {
            FirstGuideManager.show(abElement?.abType, fragment, mTabLayout, callback)
            AppPrefs.setGlobalGuideShown(true)
        }
    }

    fun showFloatGuide(activity: Activity?, view: View, callback: () -> Unit) {
        if (isGuideDismissed()){
            return
        }
        // Skipping marks every step done, while a plain dismiss only forwards to callback.
        HomeGuideHelper.showFirstStepGuide(activity, view, {
            callback()
        }, {
            setAllGuideFlags(true)
        })
    }

    fun showHomeGuide(activity: Activity?, view: View, isTop: Boolean) {
        if (isGuideDismissed()){
            return
        }
        // Finishing step two sets only step one's flag, while skipping sets all three.
        HomeGuideHelper.showSecondStepGuide(activity, view, {
            setGuideFlagOne(true)
        }, {
            setAllGuideFlags(true)
        }, isTop)
    }


}
