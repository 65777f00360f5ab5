/*
 * Listener for mux commands whose three callbacks are all empty, so the outcome and output lines
 * of those runs are discarded.
 */
package com.lorrenia.quasato.feature.develop.test.develop

import com.lorrenia.quasato.ffmpeg.FFmpegUtils

class MuxListener : FFmpegUtils.FFmpegListener {

    override fun onComplete(succeed: Boolean) {
    }

    override fun onStartProcess(process: Process?) {
    }

    override fun onStdOut(isErrorLine: Boolean, line: String) {
    }
}
