package com.linecorp.linesdk.api

import android.content.Context

/**
 * Stand-in for the LINE SDK's LineApiClient and its builder (a sign-in service, not rebuilt): a
 * channel's client on this device; logging out forgets the channel's session.
 */
class LineApiClient internal constructor(private val context: Context, private val channelId: String) {

    fun logout() {
        context.getSharedPreferences("line_sdk_$channelId", Context.MODE_PRIVATE).edit().clear().apply()
    }
}

class LineApiClientBuilder(private val context: Context, private val channelId: String) {
    fun build(): LineApiClient = LineApiClient(context.applicationContext, channelId)
}
