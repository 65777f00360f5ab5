/*
 * Outcome of a synthesis call: the output path, a success flag and an optional Throwable.
 */
package com.quasato.lorrenia.capturefacade.bean

data class CaptureComposeResult(
    var outPutPath: String,
    var isSuccess: Boolean,
    var t: Throwable? = null
)
