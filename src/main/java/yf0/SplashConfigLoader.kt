package yf0

import androidx.lifecycle.MutableLiveData
import app.core.MelodiApplication
import app.prefs.AppPrefs
import app.session.UserManager
import app.session.UserPrefs
import com.lorrenia.quasato.general.bean.ConfigBean
import com.lorrenia.quasato.manager.ContentConfigManager
import com.lorrenia.quasato.manager.POSITION
import config.AppConfig
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import sharing.ShareChannelConfig
import java.io.IOException

/**
 * Asks at the splash for the app's configuration (ApiClient.getConfig), whose login switches the
 * login page reads (AppConfig), and loads the content configuration of a user who already had a
 * session when it opened (SplashViewModel.checkLoginState loads it only after an anonymous sign-in),
 * on the same terms: no country chosen or loaded yet, and not a guest. Blocks the calling thread; a
 * network failure is posted as the splash's "lastNetError".
 */
object SplashConfigLoader {

    @JvmStatic
    fun load(loginEnabled: Boolean, navigationEvent: MutableLiveData<String>) {
        MelodiApplication.getWorkConfiguration().getApiClient().getConfig(
            if (ShareChannelConfig.isFacebookEnabled()) "1" else "0", if (AppPrefs.getStartAppCount() <= 1) "1" else "0", false,
            object : Callback<ConfigBean> {
                override fun onResponse(call: Call<ConfigBean>, response: Response<ConfigBean>) {
                    response.body()?.let { AppConfig.keepLoginSwitches(it) }
                }

                override fun onFailure(call: Call<ConfigBean>, t: Throwable) {}
            })
        if (!loginEnabled || UserPrefs.hadLoadSelectCountry2 || UserPrefs.hadSelectCountry2 || UserManager.isGuest()) return
        try {
            ContentConfigManager.loadContentConfig(POSITION.SPLASH_PAGE).blockingFirst()
        } catch (e: Exception) {
            if (e is IOException || e.cause is IOException) navigationEvent.postValue("lastNetError")
        }
    }
}
