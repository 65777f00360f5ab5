package com.lorrenia.quasato.online.utils

import android.content.Context
import android.content.SharedPreferences
import com.lorrenia.quasato.core.toolkit.App

/** The user's gift and stage-effect settings (SharedPreferences "gift_settings"). */
object GiftSettings {

    private val sp: SharedPreferences by lazy { App.INSTANCE.getSharedPreferences("gift_settings", Context.MODE_PRIVATE) }

    /** The effect quality picked on the magic stage: 2 high, 1 medium, 0 low; high until one is picked. */
    @JvmStatic
    fun getEffectQuality(): Int = sp.getInt("effect_quality", 2)

    @JvmStatic
    fun setEffectQuality(quality: Int) {
        sp.edit().putInt("effect_quality", quality).apply()
    }

    /** The party square's setting that this user's room audio is dumped for upload (aes_dump_user). */
    @JvmStatic
    var aesDumpUser: Boolean
        get() = sp.getBoolean("aes_dump_user", false)
        set(value) = sp.edit().putBoolean("aes_dump_user", value).apply()

    /** The room's audio dump is on for this user, by the party square's setting. */
    @JvmStatic
    fun isEnabled(): Boolean = aesDumpUser
}
