/*
 * Bridges RecordFilterManager's download listener to an RxJava SingleEmitter. Success emits the
 * downloaded file path, and an error emits the throwable. filterId is not used in either case.
 */
package com.quasato.lorrenia.capturelib.capture.ui.presenter

import com.lorrenia.baserecord.RecordFilterManager
import io.reactivex.SingleEmitter as w_2

class FilterResultCallback(private val continuation: w_2<String>) : RecordFilterManager.FilterDownloadListener {

    override fun onSuccess(filterId: Int, filePath: String) {
        continuation.onSuccess(filePath)
    }

    override fun onError(filterId: Int, ex: Throwable) {
        continuation.onError(ex)
    }
}
