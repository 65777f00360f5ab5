/*
 * Wraps the AppPrefs guide flags: it can mark the guide shown, and it reports the guide available
 * only when it is enabled and not done.
 */
package com.lorrenia.quasato.familylib.utils

import app.prefs.AppPrefs

object GuideHelper {

    fun setGuideShown() {
        AppPrefs.familyGuideShown = true
    }

    fun isGuideAvailable(): Boolean {
        return AppPrefs.familyGuideEnabled && !AppPrefs.familyGuideDone
    }
}
