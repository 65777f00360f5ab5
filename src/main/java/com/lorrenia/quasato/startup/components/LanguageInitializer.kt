/*
 * Sets translation defaults from the device's default locale, setting the locale before setup is
 * called, and registers the string resources used for no-network and unknown errors. The class is
 * annotated for the "" and :partyUnity processes at priority 0, and create asks to run on the main
 * thread.
 */
package com.lorrenia.quasato.startup.components

import android.content.Context
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.AppContextHolder
import com.lorrenia.startup.AppInitializer
import errormessage.ErrorMessages
import java.util.Locale
import startupconfig.Priority
import startupconfig.Process
import translation.TranslateDefaults

@Process(process = ["", ":partyUnity"])
@Priority(priority = 0)
class LanguageInitializer : AppInitializer<Unit>() {
    override fun waitOnMainThread(): Boolean = false

    override fun callCreateOnMainThread(): Boolean = true

    override fun create(context: Context) {
        TranslateDefaults.setLocale(Locale.getDefault())
        TranslateDefaults.setup(AppContextHolder.get())
        ErrorMessages.setNoNetworkMessage(R.string.no_network_tips)
        ErrorMessages.setUnknownErrorMessage(R.string.tip_unknown_error)
    }
}
