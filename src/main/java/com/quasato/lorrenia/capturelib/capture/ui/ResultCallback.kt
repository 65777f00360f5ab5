/*
 * Reports either a result string for a PropItem or a failure reason.
 */
package com.quasato.lorrenia.capturelib.capture.ui

import i20.PropItem

interface ResultCallback {
    fun onResult(item: PropItem, result: String)
    fun onFailed(reason: String)
}
