/*
 * Passes each FFmpeg output line to the test activity's time parser; the completion and
 * process-start callbacks do nothing.
 */
package com.lorrenia.quasato.feature.develop.test.develop

import com.lorrenia.quasato.ffmpeg.FFmpegUtils

class FFmpegLogListener : FFmpegUtils.FFmpegListener {

    private lateinit var activity: TestFFmpegCmdActivity

    constructor(activity: TestFFmpegCmdActivity) {
        this.activity = activity
    }

    override fun onComplete(succeed: Boolean) {
    }

    override fun onStartProcess(process: Process?) {
    }

    /**
     * Error lines are passed on too, since isErrorLine is never checked, and the parsed time is
     * dropped.
     */
    override fun onStdOut(isErrorLine: Boolean, line: String) {
        line?.let {
            activity.parseProgressTime(it)
        }
    }
}
