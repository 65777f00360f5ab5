package settings

import android.content.Context
import com.lorrenia.quasato.core.toolkit.App

/** The anchor's PK choices kept on the device: whether the punish sheet stays shut after a PK. No file of the first commit holds it. */
object LivePkSettings {
    private fun prefs() = App.getAppContext().getSharedPreferences("live_pk_settings", Context.MODE_PRIVATE)

    @JvmStatic
    fun isAutoShowDisabled(): Boolean = prefs().getBoolean("punish_auto_show_disabled", false)

    @JvmStatic
    fun setAutoShowDisabled(disabled: Boolean) = prefs().edit().putBoolean("punish_auto_show_disabled", disabled).apply()
}
