package guide

import android.content.Context
import android.content.SharedPreferences

/** The guides' settings (which were shown), in their own store, opened at start. */
class GuideConfig private constructor() {
    var prefs: SharedPreferences? = null
        private set

    fun init(context: Context) {
        prefs = context.getSharedPreferences("guide_config", Context.MODE_PRIVATE)
    }

    companion object {
        private val INSTANCE = GuideConfig()

        @JvmStatic
        fun getInstance(): GuideConfig = INSTANCE
    }
}
