package account

import com.lorrenia.quasato.core.toolkit.AppContextHolder

/** Whether the team fight captain's apply tip was shown on this device (it shows once). */
object PublishViewModel {
    private val prefs by lazy { AppContextHolder.get().getSharedPreferences("team_fight_apply_tip", 0) }

    @JvmStatic
    fun isApplyTipShown(): Boolean = prefs.getBoolean("shown", false)

    @JvmStatic
    fun setApplyTipShown(shown: Boolean) = prefs.edit().putBoolean("shown", shown).apply()
}
