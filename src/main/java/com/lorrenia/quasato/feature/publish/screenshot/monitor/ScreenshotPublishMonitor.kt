package com.lorrenia.quasato.feature.publish.screenshot.monitor

import android.os.Handler
import android.os.Looper
import androidx.core.app.ComponentActivity
import account.AccountManager2
import app.send.job.JobManager
import bus.EventBus
import com.lorrenia.quasato.feature.publish.screenshot.monitor.bean.ScreenshotPublishStatusEvent
import com.lorrenia.quasato.feature.publish.screenshot.monitor.floatwindow.ImagePublishFloatWindow
import io.reactivex.disposables.Disposable
import sendjob.JobListener

/**
 * What the screenshot publisher and its float window report on the bus as a publish (monitorType 1) goes to the
 * float window over the current page: a send job (stage 5) shows its progress until it is sent or fails; a
 * failed stage shows the window's retry. The publisher starts it when it registers.
 */
object ScreenshotPublishMonitor {

    private var subscription: Disposable? = null

    private val main = Handler(Looper.getMainLooper())

    fun start() {
        if (subscription?.isDisposed == false) return
        subscription = EventBus.getInstance().toObservable(ScreenshotPublishStatusEvent::class.java)
            .subscribe { event -> main.post { onStatus(event) } }
    }

    private fun onStatus(event: ScreenshotPublishStatusEvent<*>) {
        if (event.monitorType != 1) return
        val activity = AccountManager2.getInstance().currentActivity as? ComponentActivity ?: return
        ImagePublishFloatWindow.onPublishStart(event.jobId, activity, event)
        if (event.publishStage == 5) JobManager.addListener(event.jobId, JobProgress)
    }

    /** The send job's progress, handed to the window on the main thread. */
    private object JobProgress : JobListener {
        override fun onProgress(jobId: Int, progress: Float) {
            main.post { ImagePublishFloatWindow.onProgress(jobId, progress) }
        }

        override fun onSuccess(jobId: Int, result: Any?) {
            main.post { ImagePublishFloatWindow.onPublishSuccess(jobId, result) }
        }

        override fun onFailed(jobId: Int, throwable: Throwable?) {
            main.post { ImagePublishFloatWindow.onError(jobId, throwable) }
        }
    }
}
