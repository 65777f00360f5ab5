/*
 * Calls StarLogger's upload on a timer: first use of the object launches a loop on the IO
 * dispatcher that waits intervalMillis, runs ReportAction, and repeats while the job is active.
 * Pausing does not stop the loop; each tick reads the flag and skips the upload.
 */
package com.lorrenia.quasato.core.analytics.trigger

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import logger.StarLogger

/**
 * 定时上传触发器
 * */
object StarLoggerTimeTrigger {
    private val job = SupervisorJob()
    private val scope = CoroutineScope(Dispatchers.Main + job)
    private var paused: Boolean = false

    /**
     * Declared before timerJob so it is already set when the launched loop first reads it.
     */
    @JvmStatic
    val intervalMillis: Long = StarLogger.config().intervalMillis

    private val timerJob: Job = startCoroutineTimer(ReportAction)

    @JvmStatic
    val isPaused: Boolean get() = paused

    /** 启动 */
    fun start() {
        timerJob.start()
    }

    /** 暂停 */
    fun pause() {
        paused = true
    }

    /** 恢复 */
    fun resume() {
        paused = false
        if (!timerJob.isActive) start()
    }

    /** 启动协程计时器 */
    private fun startCoroutineTimer(action: () -> Unit): Job = scope.launch(context = Dispatchers.IO) {
        // The first upload comes one full interval after launch, and each later one a full
        // interval after the previous call returns.
        delay(intervalMillis)
        while (isActive) {
            action()
            delay(intervalMillis)
        }
    }

    private object ReportAction : () -> Unit {
        override fun invoke() {
            if (!isPaused) {
                StarLogger.run {
                    config().reset()
                    upload()
                }
            }
        }
    }
}
