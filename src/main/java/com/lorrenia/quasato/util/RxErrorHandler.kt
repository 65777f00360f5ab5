package com.lorrenia.quasato.util

import io.reactivex.exceptions.OnErrorNotImplementedException
import io.reactivex.exceptions.UndeliverableException
import io.reactivex.functions.Consumer
import logging.AppLogger

/**
 * RxJava's error handler for the app: an error that no subscriber could take (a stream already
 * disposed, a subscribe without an error callback) is reported, by its cause, instead of ending
 * the process.
 */
class RxErrorHandler : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        val e = if ((t is UndeliverableException || t is OnErrorNotImplementedException) && t.cause != null) t.cause!! else t
        AppLogger.reportException(e)
    }
}
