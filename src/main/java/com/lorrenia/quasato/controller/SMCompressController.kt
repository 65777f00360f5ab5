package com.lorrenia.quasato.controller

import com.lorrenia.quasato.audio.parms.AudioParams

/**
 * Stand-in for the recorder's compress job (the recording engine mixing a recording's tracks into
 * one file), looked up by the draft's id. The engine isn't rebuilt here: no compress job runs, so
 * none is found and the cover views read the draft's own parameters and file.
 */
class SMCompressController private constructor(private val params: AudioParams) {

    fun params(): AudioParams = params

    companion object {
        @JvmStatic
        fun forRecording(recordingDbId: Long): SMCompressController? = null
    }
}
