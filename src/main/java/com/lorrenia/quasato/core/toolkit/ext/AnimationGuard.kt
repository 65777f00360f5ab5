package com.lorrenia.quasato.core.toolkit.ext

import android.provider.Settings
import com.lorrenia.quasato.core.toolkit.App

/**
 * Endless animations are skipped when the user has turned animations off (animator duration scale
 * 0 in the developer settings).
 */
object AnimationGuard {
    fun shouldSkip(): Boolean =
        Settings.Global.getFloat(App.INSTANCE.contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 1f) == 0f
}
