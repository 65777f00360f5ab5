// Stand-in for the Facebook Android SDK's FacebookCallback (the SDK is not on Maven Central here).
package com.facebook

/** The outcome of a Facebook dialog: done with its result, cancelled, or failed. */
interface FacebookCallback<RESULT> {
    fun onSuccess(result: RESULT)

    fun onCancel()

    fun onError(error: FacebookException)
}
