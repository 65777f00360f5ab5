package guide

import android.app.Activity
import app.prefs.AppPrefs
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.melodi.android.melodi.R

/** The mix feed's swipe guide: shown once, the first time the feed shows. */
object FeedGuideHelper {
    private const val KEY = "feed_swipe_guide_shown"

    @JvmStatic
    fun shouldShow(activity: Activity?): Boolean = activity != null && !AppPrefs.getPrefs().getBoolean(KEY, false)

    @JvmStatic
    fun show(activity: Activity?) {
        activity ?: return
        AppPrefs.getPrefs().putBoolean(KEY, true)
        ToastUtils.show(R.string.feed_swipe_guide)
    }
}
