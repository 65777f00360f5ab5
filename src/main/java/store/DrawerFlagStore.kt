package store

import android.content.Context
import com.lorrenia.quasato.core.toolkit.App

/** The room drawer's "new" flags of the gift challenge (category 8) and turntable (category 12) entries, kept on the device. */
object DrawerFlagStore {
    private val prefs by lazy { App.INSTANCE.getSharedPreferences("ktv_drawer_flags", Context.MODE_PRIVATE) }

    @JvmStatic
    fun setCategory8Flag(flag: Boolean) = prefs.edit().putBoolean("category_8", flag).apply()

    @JvmStatic
    fun setCategory12Flag(flag: Boolean) = prefs.edit().putBoolean("category_12", flag).apply()
}
