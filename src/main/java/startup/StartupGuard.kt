package startup

import android.content.Context
import com.lorrenia.quasato.core.toolkit.App

/**
 * Whether the outside SDKs may start in this run: not once the user has declined (the choice is
 * kept in the app's preferences under "sdk_init_declined").
 */
class StartupGuard private constructor() {

    fun isInitAllowed(): Boolean =
        !App.INSTANCE.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_DECLINED, false)

    companion object {
        private const val PREFS = "startup_guard"
        private const val KEY_DECLINED = "sdk_init_declined"
        private val INSTANCE = StartupGuard()

        @JvmStatic
        fun getInstance(): StartupGuard = INSTANCE
    }
}
