package com.lorrenia.quasato.ffmpeg

/** One input of an assembled video ([FFmpegUtils.generateWatermarkVideo]): its file, and the size and place it takes in the frame. */
class VideoAssemblyParam {
    var path: String = ""
    var width = 0
    var height = 0
    var x = 0
    var y = 0

    fun configPath(path: String) = apply { this.path = path }

    fun configSize(width: Int, height: Int) = apply {
        this.width = width
        this.height = height
    }

    fun configPosition(x: Int, y: Int) = apply {
        this.x = x
        this.y = y
    }
}
