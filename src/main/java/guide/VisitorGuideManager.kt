package guide

import android.app.Activity
import app.config.RemoteConfigCenter
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.quasato.user.guide.GuideBean
import com.lorrenia.quasato.user.tourist.LoginGuard

/**
 * The login guides shown to visitors (guests) on a page: each page's guide is a remote setting
 * ("visitor_guide_" + the page's key); a user with an account gets none.
 */
object VisitorGuideManager {
    /** The guide set for [key], or null when there is none or the user has an account. */
    @JvmStatic
    fun getGuideBean(key: String): GuideBean? {
        if (UserManager.isRealLogined()) return null
        return RemoteConfigCenter.getConfig("visitor_guide_$key", GuideBean::class.java)
    }

    /** Asks the visitor to log in, with the guide's title on the login dialog. */
    @JvmStatic
    fun showGuide(activity: Activity, guide: GuideBean) {
        LoginGuard(activity).showLogin(true, guide.title).subscribe({}, {})
    }
}
