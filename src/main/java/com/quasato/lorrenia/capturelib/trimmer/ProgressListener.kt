package com.quasato.lorrenia.capturelib.trimmer

/** Told the play position ([time], ms) of the trimmer's video, with the range's end and the scale when known. */
interface ProgressListener {
    fun onProgress(time: Int, max: Int, scale: Float)
}
