package com.twitter.sdk.android.core

/**
 * Stand-in for Twitter Kit's Callback (not on Maven Central): told of a request's result or its
 * failure.
 */
abstract class Callback<T> {
    abstract fun success(result: Result<T>?)

    abstract fun failure(exception: TwitterException?)
}
