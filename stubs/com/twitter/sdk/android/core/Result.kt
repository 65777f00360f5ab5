package com.twitter.sdk.android.core

/** Stand-in for Twitter Kit's Result (not on Maven Central): the value a request gave. */
class Result<T>(@JvmField val data: T)
