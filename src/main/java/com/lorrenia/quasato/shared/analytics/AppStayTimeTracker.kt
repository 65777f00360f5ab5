/*
 * Measures how long the app stays open by emitting a common_app_stay analytics event that carries
 * the milliseconds elapsed since the previous emission. start() records a baseline and launches a
 * loop that fires once per minute. stop() sends one final event for the remaining interval and
 * cancels the loop. lastTimestamp is the shared baseline, and each send resets it.
 */
package com.lorrenia.quasato.shared.analytics

import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

object AppStayTimeTracker {

    private val parentJob = Job()

    private val scope = CoroutineScope(Dispatchers.Default + parentJob)

    private var lastTimestamp: Long = 0L

    private var timerJob: Job? = null

    private fun startCoroutineTimer(action: () -> Unit): Job = scope.launch(Dispatchers.IO) {
        // The first event is sent one minute after start, not immediately.
        delay(TimeUnit.MINUTES.toMillis(1))
        while (isActive) {
            action()
            delay(TimeUnit.MINUTES.toMillis(1))
        }
    }

    private fun sendStayEvent() {
        val now = System.currentTimeMillis()
        // If start ran at 10000 and a send happens at 70000 ms, the duration is 60000 and the
        // baseline moves to 70000.
        val duration = now - lastTimestamp
        AnalyticsTracker.logEvent(
            "common_app_stay",
            AnalyticsTracker.AnalyticsEventBuilder().put("duration_ms", duration)
        ).build()
        lastTimestamp = now
    }

    fun start() {
        lastTimestamp = System.currentTimeMillis()
        timerJob = startCoroutineTimer {
            sendStayEvent()
        }
        timerJob?.start()
    }

    fun stop() {
        sendStayEvent()
        timerJob?.cancel()
        timerJob = null
    }
}
