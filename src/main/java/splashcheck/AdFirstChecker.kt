package splashcheck

import app.splash2.SplashChecker
import com.lorrenia.quasato.shared.ad.splash.SplashAdManager
import com.lorrenia.quasato.splash.bean.SplashAdPropsBean

/**
 * Lets the ad network's splash show on a return to the app when the server's splash settings
 * allow it: shown on hot starts, and not again within the hot interval (seconds) since the last.
 */
class AdFirstChecker : SplashChecker {
    override fun isSplashAllowed(): Boolean {
        val props = SplashAdPropsBean.getProps() ?: return false
        if (!props.showOnHot) return false
        return props.hotLimit <= 0 || System.currentTimeMillis() - SplashAdManager.lastDisplayedAt >= props.hotLimit * 1000
    }
}
