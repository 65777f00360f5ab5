/*
 * Initializes DimensionUtils with the application context from AppContextHolder rather than the
 * context passed to create. Like AsyncInitializer, it returns false for both main-thread flags.
 */
package com.lorrenia.quasato.startup.components

import android.content.Context
import com.lorrenia.quasato.audio.DimensionUtils
import com.lorrenia.quasato.core.toolkit.AppContextHolder
import com.lorrenia.startup.AppInitializer

/**
 * Audio组件初始化器
 *
 */
class AudioSDKInitializer : AppInitializer<Unit>() {
    override fun create(context: Context) {
        //初始化dimensionUitls
        DimensionUtils.getInstance().init(AppContextHolder.getAppContext())
    }

    override fun callCreateOnMainThread(): Boolean {
        return false
    }

    override fun waitOnMainThread(): Boolean {
        return false
    }
}
