package com.lorrenia.quasato.online.utils

import android.content.Context
import android.content.SharedPreferences
import com.lorrenia.quasato.core.toolkit.App

/** The user's gift and stage-effect settings (SharedPreferences "gift_settings"). */
object GiftSettings {

    private val sp: SharedPreferences by lazy { App.INSTANCE.getSharedPreferences("gift_settings", Context.MODE_PRIVATE) }

    /** Gift animations play in full (the big ones too); on until the user turns them off. */
    @JvmStatic
    fun isGiftAnimEnabled(): Boolean = sp.getBoolean("gift_anim_enabled", true)

    /** How a room plays its gifts: with their big animations, by the setting above. */
    @JvmStatic
    fun currentConfig(): Boolean = isGiftAnimEnabled()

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

    /** When the match game's intro last showed (epoch ms; 0 never), how often it auto-showed that day, when its prompt last showed. */
    @JvmStatic
    fun getLastShownTime(): Long = sp.getLong("match_intro_last_shown", 0L)

    @JvmStatic
    fun setLastShownTime(time: Long) = sp.edit().putLong("match_intro_last_shown", time).apply()

    @JvmStatic
    fun getShownCount(): Int = sp.getInt("match_intro_shown_count", 0)

    @JvmStatic
    fun setShownCount(count: Int) = sp.edit().putInt("match_intro_shown_count", count).apply()

    @JvmStatic
    fun setLastPromptTime(time: Long) = sp.edit().putLong("match_intro_last_prompt", time).apply()
}
