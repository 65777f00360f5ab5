package yf0

import androidx.lifecycle.MutableLiveData
import app.session.UserManager
import app.session.UserPrefs
import com.lorrenia.quasato.manager.ContentConfigManager
import com.lorrenia.quasato.manager.POSITION
import java.io.IOException

/**
 * Loads at the splash the content configuration of a user who already had a session when it opened
 * (SplashViewModel.checkLoginState loads it only after an anonymous sign-in), on the same terms: no
 * country chosen or loaded yet, and not a guest. Blocks the calling thread; a network failure is
 * posted as the splash's "lastNetError".
 */
object SplashConfigLoader {

    @JvmStatic
    fun load(loginEnabled: Boolean, navigationEvent: MutableLiveData<String>) {
        if (!loginEnabled || UserPrefs.hadLoadSelectCountry2 || UserPrefs.hadSelectCountry2 || UserManager.isGuest()) return
        try {
            ContentConfigManager.loadContentConfig(POSITION.SPLASH_PAGE).blockingFirst()
        } catch (e: Exception) {
            if (e is IOException || e.cause is IOException) navigationEvent.postValue("lastNetError")
        }
    }
}
