package guide

import app.prefs.AppPrefs

/** Whether the trend guide has been shown: the page that shows it sets it, the main screen reads it. */
object TrendGuideStore {
    var isShown: Boolean
        get() = AppPrefs.isTrendGuideShown()
        set(value) = AppPrefs.setTrendGuideShown(value)
}
