/*
 * Installs the log store only when the ad config reports isEnabled, with a max size of 10000 and
 * an expiry of 604800000 ms, which is seven days; otherwise nothing is installed.
 */
package com.lorrenia.quasato.startup.components

import android.content.Context
import com.lorrenia.quasato.shared.ad.utils.AdUtils
import com.lorrenia.startup.AppInitializer
import smlog.LogConfig

class SMLogInitializer : AppInitializer<Unit>() {
    override fun waitOnMainThread(): Boolean = false

    override fun callCreateOnMainThread(): Boolean = false

    override fun create(context: Context) {
        if (AdUtils.getConfig().isEnabled) {
            LogConfig.Builder()
                .setMaxSize(10000)
                .setExpireMillis(604800000L)
                .install(context)
        }
    }
}
