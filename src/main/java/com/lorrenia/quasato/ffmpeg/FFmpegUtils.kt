package com.lorrenia.quasato.ffmpeg

import java.io.IOException

/**
 * Runs the ffmpeg tool on a command line (the arguments that follow "ffmpeg"), telling the
 * listener of the process, each line it prints and how it ends.
 */
class FFmpegUtils private constructor() {

    interface FFmpegListener {
        fun onStartProcess(process: Process?)

        fun onStdOut(isError: Boolean, output: String)

        fun onComplete(success: Boolean)
    }

    /**
     * Runs ffmpeg on this thread until it ends: its log (standard error) and its output come line
     * by line, and success is an exit code of 0. Without an ffmpeg to run it ends unsuccessfully.
     */
    fun execute(cmd: String, listener: FFmpegListener) {
        val process = try {
            ProcessBuilder(listOf("ffmpeg") + splitArgs(cmd)).start()
        } catch (e: IOException) {
            listener.onComplete(false)
            return
        }
        listener.onStartProcess(process)
        val output = Thread { process.inputStream.bufferedReader().forEachLine { listener.onStdOut(false, it) } }
        output.start()
        process.errorStream.bufferedReader().forEachLine { listener.onStdOut(true, it) }
        output.join()
        listener.onComplete(process.waitFor() == 0)
    }

    companion object {
        private val instance = FFmpegUtils()

        @JvmStatic
        fun get(): FFmpegUtils = instance

        /** The command line's arguments: split at spaces, with a double-quoted part kept whole. */
        private fun splitArgs(cmd: String): List<String> {
            val args = ArrayList<String>()
            val current = StringBuilder()
            var quoted = false
            for (c in cmd) {
                when {
                    c == '"' -> quoted = !quoted
                    c.isWhitespace() && !quoted -> {
                        if (current.isNotEmpty()) args.add(current.toString())
                        current.setLength(0)
                    }
                    else -> current.append(c)
                }
            }
            if (current.isNotEmpty()) args.add(current.toString())
            return args
        }
    }
}
