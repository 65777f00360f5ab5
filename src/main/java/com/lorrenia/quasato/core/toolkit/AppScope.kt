/*
 * Holds one app-wide coroutine scope on Dispatchers.Default; its SupervisorJob keeps a failing
 * child from cancelling its siblings.
 */
package com.lorrenia.quasato.core.toolkit

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.Dispatchers

object AppScope {
    private val supervisorJob = SupervisorJob()
    val scope = CoroutineScope(Dispatchers.Default + supervisorJob)
}
