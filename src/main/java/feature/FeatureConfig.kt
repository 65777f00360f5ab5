package feature

import android.content.Context
import com.lorrenia.quasato.core.toolkit.App

/** Feature switches kept in the app's settings. */
object FeatureConfig {
    private val prefs by lazy { App.INSTANCE.getSharedPreferences("app_prefs", Context.MODE_PRIVATE) }

    /** Whether the library's post button waits until the post entry is unlocked (off unless set). */
    @JvmStatic
    fun isPostEntryLimited(): Boolean = prefs.getBoolean("post_entry_limited", false)

    /** Whether the capture pages offer music (on unless set off). */
    @JvmStatic
    fun isMusicEnabled(): Boolean = prefs.getBoolean("capture_music_enabled", true)

    /** Whether the publish details panel keeps its topic tip up (off unless set: the tip goes after five seconds). */
    @JvmStatic
    fun isEnabled(): Boolean = prefs.getBoolean("publish_topic_tip_kept", false)
}
