package com.lorrenia.quasato.core.toolkit

import android.util.Log

/**
 * The app's logger: messages go to logcat under the app's tag; reported throwables are logged as
 * errors (no crash-report service is linked).
 */
object AppLogger {

    private const val TAG = "Melodi"

    /** The logger itself, as callers that hold a logger instance read it. */
    val instance: AppLogger get() = this

    @JvmStatic
    fun d(msg: String) {
        Log.d(TAG, msg)
    }

    @JvmStatic
    fun d(tag: String, msg: String) {
        Log.d(tag, msg)
    }

    @JvmStatic
    fun i(msg: String) {
        Log.i(TAG, msg)
    }

    @JvmStatic
    fun i(tag: String, msg: String) {
        Log.i(tag, msg)
    }

    @JvmStatic
    fun i(msg: () -> String) {
        Log.i(TAG, msg())
    }

    /** Records a line of a component's running log under [tag]. */
    @JvmStatic
    fun r(tag: String, msg: () -> String) {
        Log.i(tag, msg())
    }

    @JvmStatic
    fun e(throwable: Throwable) {
        Log.e(TAG, throwable.message, throwable)
    }

    @JvmStatic
    fun e(msg: String, throwable: Throwable? = null) {
        Log.e(TAG, msg, throwable)
    }

    @JvmStatic
    fun report(throwable: Throwable) {
        Log.e(TAG, "reported", throwable)
    }

    @JvmStatic
    fun logException(throwable: Throwable) {
        report(throwable)
    }
}
