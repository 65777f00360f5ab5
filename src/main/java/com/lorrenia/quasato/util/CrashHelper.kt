package com.lorrenia.quasato.util

/** Installs the app's own handler of uncaught exceptions, CrashHandler. */
object CrashHelper {
    @JvmStatic
    fun init() = CrashHandler.install()
}
