package com.twitter.sdk.android.core

/**
 * Stand-in for Twitter Kit's TwitterSession and TwitterAuthToken (not on Maven Central): a
 * signed-in user's id and name with the OAuth token and secret the login gave.
 */
class TwitterSession(val authToken: TwitterAuthToken?, val userId: Long, val userName: String?)

class TwitterAuthToken(@JvmField val token: String?, @JvmField val secret: String?)
