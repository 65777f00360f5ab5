package splashcheck

import app.splash.SplashAdManager
import app.splash2.SplashChecker

/** Lets the app's own splash show on a return to the app when one of its downloaded ads is waiting. */
class SelfAdChecker : SplashChecker {
    override fun isSplashAllowed(): Boolean = SplashAdManager.instance.getNextAd() != null
}
