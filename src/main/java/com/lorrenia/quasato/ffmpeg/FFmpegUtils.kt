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

    /** The codec of the file's video stream as ffmpeg reads it (as "h264"), or null. */
    fun getVideoCodec(path: String): String? =
        probe(path).firstNotNullOfOrNull { Regex("Stream #.*Video: (\\w+)").find(it)?.groupValues?.get(1) }

    /** What ffmpeg reads of the file: its input's lines (duration, bit rate, streams). */
    fun getMediaInfo(path: String): String =
        probe(path).dropWhile { !it.startsWith("Input #") }.takeWhile { !it.startsWith("At least one output") }.joinToString("\n")

    private fun probe(path: String): List<String> {
        val lines = ArrayList<String>()
        execute("-hide_banner -i \"$path\"", object : FFmpegListener {
            override fun onStartProcess(process: Process?) {}
            override fun onStdOut(isError: Boolean, output: String) {
                if (isError) lines.add(output)
            }
            override fun onComplete(success: Boolean) {}
        })
        return lines
    }

    /**
     * Makes a video of the background's size: the video laid on the background (a picture or a video) and the
     * watermark video, looped, on both, each scaled to its size at its place, for as long as the video; with
     * audio, the video's sound is kept.
     */
    fun generateWatermarkVideo(
        video: VideoAssemblyParam,
        background: VideoAssemblyParam,
        watermark: VideoAssemblyParam,
        output: String,
        withAudio: Boolean,
        listener: FFmpegListener?
    ) {
        val picture = background.path.substringAfterLast('.').lowercase() in setOf("png", "jpg", "jpeg", "webp")
        val filter = "[1:v]scale=${background.width}:${background.height}[bg];" +
            "[0:v]scale=${video.width}:${video.height}[v];[bg][v]overlay=${video.x}:${video.y}:shortest=1[base];" +
            "[2:v]scale=${watermark.width}:${watermark.height}[w];[base][w]overlay=${watermark.x}:${watermark.y}:shortest=1[out]"
        val cmd = "-y -i \"${video.path}\" ${if (picture) "-loop 1 " else ""}-i \"${background.path}\" " +
            "-stream_loop -1 -i \"${watermark.path}\" -filter_complex \"$filter\" -map [out] " +
            "${if (withAudio) "-map 0:a? -c:a copy" else "-an"} \"$output\""
        execute(cmd, listener ?: object : FFmpegListener {
            override fun onStartProcess(process: Process?) {}
            override fun onStdOut(isError: Boolean, output: String) {}
            override fun onComplete(success: Boolean) {}
        })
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
