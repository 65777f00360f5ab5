package com.lorrenia.quasato.share

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import bus.EventBus

/**
 * Receives Twitter's answer to a tweet sent from a share ("UPLOAD_SUCCESS") and posts it on the
 * event bus for the page that shared last ([sourceHash]).
 */
class ShareTweetResultReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action == ACTION_UPLOAD_SUCCESS) {
            EventBus.getInstance().post(MenuItemClickListener(sourceHash))
        }
    }

    companion object {
        const val ACTION_UPLOAD_SUCCESS = "com.twitter.sdk.android.tweetcomposer.UPLOAD_SUCCESS"

        /** The hash of the page that shared last; set when the page starts. */
        @JvmStatic
        var sourceHash: Int = 0
    }
}
