/*
 * Both checks need the "open_guide" key and no stored deep link. The new-user check also needs a
 * first session with personalized ads off.
 */
package com.lorrenia.quasato.splash.guide

import com.lorrenia.quasato.growth.DeepLinkStore
import app.prefs.AppPrefs

object GuideConditions {

    /**
     * 是否需要显示新用户向导页
     */
    fun isNewUserGuideNeeded(): Boolean {
        return AppPrefs.isFirstSession
            && !AppPrefs.isPersonalizedAds
            && AppPrefs.containsKey("open_guide")
            && DeepLinkStore.load() == null
    }

    /**
     * 是否需要展示向导页
     */
    fun isGuideNeeded(): Boolean {
        return AppPrefs.containsKey("open_guide")
        && DeepLinkStore.load() == null
    }

}
