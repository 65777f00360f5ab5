package com.twitter.sdk.android.core

/** Stand-in for Twitter Kit's TwitterException (not on Maven Central): a failed request or login. */
open class TwitterException(message: String?) : RuntimeException(message)
