package settings

import android.content.Context
import com.lorrenia.quasato.core.toolkit.App

/** The community pages' settings on the device: whether the community home's moderator tip was shown. */
object CommunitySettings {
    private val prefs by lazy { App.getContext().getSharedPreferences("community_settings", Context.MODE_PRIVATE) }

    @JvmStatic
    fun isApplyModeratorTipShown(): Boolean = prefs.getBoolean("apply_moderator_tip_shown", false)

    @JvmStatic
    fun setApplyModeratorTipShown(shown: Boolean) = prefs.edit().putBoolean("apply_moderator_tip_shown", shown).apply()
}
