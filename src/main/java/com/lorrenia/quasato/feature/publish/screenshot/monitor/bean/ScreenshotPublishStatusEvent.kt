package com.lorrenia.quasato.feature.publish.screenshot.monitor.bean

/**
 * A screenshot post's state, posted on the app's bus by the screenshot publisher and its floating
 * window: the picture ([data]), the publish stage it reached, what the monitor is told
 * ([monitorType]: 1 a publish report, -2 a preview shown), and the draft and job it made.
 */
class ScreenshotPublishStatusEvent<T> {
    var data: T? = null
    var publishStage: Int = 0
    var monitorType: Int = 0
    var draftId: Long = -1L
    var jobId: Int = -1
}
