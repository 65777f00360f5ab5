// Stands in for Twitter Kit's core (com.twitter.sdk.android.core), which is not served here: the app
// sets it up with its key, secret and logger at start; sign-in with Twitter can't be had.
package com.twitter.sdk.android.core

import android.content.Context

class TwitterAuthConfig(val consumerKey: String, val consumerSecret: String)

class DefaultLogger(val logLevel: Int)

class TwitterConfig private constructor(
    val context: Context,
    val logger: DefaultLogger?,
    val authConfig: TwitterAuthConfig?,
    val debug: Boolean,
) {
    class Builder(context: Context) {
        private val context = context.applicationContext
        private var logger: DefaultLogger? = null
        private var authConfig: TwitterAuthConfig? = null
        private var debug = false

        fun logger(logger: DefaultLogger) = apply { this.logger = logger }
        fun twitterAuthConfig(authConfig: TwitterAuthConfig) = apply { this.authConfig = authConfig }
        fun debug(debug: Boolean) = apply { this.debug = debug }
        fun build() = TwitterConfig(context, logger, authConfig, debug)
    }
}

object Twitter {
    /** The config the app set up at start. */
    @Volatile private var config: TwitterConfig? = null

    @JvmStatic fun initialize(config: TwitterConfig) { this.config = config }
}
