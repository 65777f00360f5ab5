package com.lorrenia.quasato.core.toolkit.ext

import com.lorrenia.quasato.core.toolkit.executors.TaskExecutor

/** Starts a task the web bridge hands over. */
object TaskExt {
    /** Runs [task] on the main thread (at once when already on it). */
    @JvmStatic
    fun launch(task: () -> Unit) = TaskExecutor.runOnMainThread(task)
}
