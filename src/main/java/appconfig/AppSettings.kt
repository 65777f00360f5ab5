package appconfig

import android.content.Context
import com.lorrenia.quasato.core.toolkit.App

/** The app's switches kept on this device (SharedPreferences "app_settings"). */
object AppSettings {
    private val prefs get() = App.INSTANCE.getSharedPreferences("app_settings", Context.MODE_PRIVATE)

    /** Whether the WebView start-up optimisation is on (switched on the developer screen; read at the next start). */
    @JvmStatic
    fun isWebViewOptEnabled(): Boolean = prefs.getBoolean("web_view_opt_enabled", false)

    @JvmStatic
    fun setWebViewOptEnabled(enabled: Boolean) = prefs.edit().putBoolean("web_view_opt_enabled", enabled).apply()
}
