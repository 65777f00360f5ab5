package config

import android.view.View
import com.lorrenia.quasato.user.UserStore

/**
 * The login guide on the guide screens (sing guide, immersive practice): a user who is not signed in
 * gets the login sheet, unless the guide was already shown. load() reads both from the account and
 * the user's store.
 */
object ConfigHolder {
    private var loaded = false
    private var enabled = false
    private var shown = false

    @get:JvmName("loaded")
    val isLoaded: Boolean get() = loaded

    fun isLoaded(): Boolean = loaded

    fun load() {
        enabled = !AppConfig.isLoggedIn()
        shown = UserStore.isLoginGuideShown()
        loaded = true
    }

    /** A page came to the front: the login state may have changed since, so it is read again. */
    fun onPageResumed(activity: android.app.Activity) = load()

    /** A follow needs a signed-in user: the login state is read again. */
    fun onFollowed(activity: android.app.Activity) = load()

    val isGuideEnabled: Boolean get() = enabled

    val isGuideShown: Boolean get() = shown

    fun isLoginGuideEnabled(): Boolean = enabled

    fun isLoginGuideShown(): Boolean = shown

    /** A signed-out user who has not closed the guide yet gets it. */
    fun shouldShowLoginGuide(): Boolean {
        if (!loaded) load()
        return enabled && !shown
    }

    /** Whether a screen that ends (the full-screen guide) goes on to the main screen: for a signed-in user; otherwise the login page. */
    fun shouldOpenMain(): Boolean = AppConfig.isLoggedIn()

    /** The guide was closed: it is not shown again. */
    fun markLoginGuideClosed() {
        shown = true
        UserStore.setLoginGuideShown(true)
    }

    /** The guide's bar shows while the guide is on; its close button hides it. */
    fun bindLoginGuide(guide: View, close: View, pageName: String, referrer: String) {
        guide.visibility = if (enabled) View.VISIBLE else View.GONE
        close.setOnClickListener { guide.visibility = View.GONE }
    }
}
