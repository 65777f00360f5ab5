package com.lorrenia.quasato.startup.loader

import com.lorrenia.startup.StartupConfig
import com.lorrenia.startup.execption.StartupException

/** A start step that failed is reported with the step's name. */
class StartupErrorListener : StartupConfig.ErrorListener {
    override fun onError(step: String, e: StartupException) {
        ApplicationLoader.report(step, e)
    }
}
