package com.lorrenia.quasato.core.toolkit

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/** The app-wide coroutine scope: work that must outlive the screen that starts it. */
class AppCoroutineScopes private constructor() {
    companion object {
        /** One failing job does not cancel the others. */
        @JvmStatic
        val appScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

        @JvmStatic
        fun appScope(): CoroutineScope = appScope

        @JvmStatic
        fun scope(): CoroutineScope = appScope
    }
}
