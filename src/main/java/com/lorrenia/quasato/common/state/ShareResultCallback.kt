/*
 * Reacts to a share result by opening the tweet share dialog again from stored arguments, whatever
 * the success flag, provided the activity is still alive.
 */
package com.lorrenia.quasato.common.state

import android.app.Activity
import com.lorrenia.quasato.core.toolkit.ext.isAlive
import com.lorrenia.quasato.share.ShareDialogHelper
import com.lorrenia.quasato.share.TweetShareHelper
import com.lorrenia.quasato.share.model.ShareParams

class ShareResultCallback(private val args: Array<Any?>) : TweetShareHelper.ShareResultCallback {
    override fun onResult(success: Boolean) {
        (args[0] as Activity).apply {
            if (isAlive)
                ShareDialogHelper.shareTweet(
                    this,
                    args[1] as String,
                    args[2] as Int,
                    args[3] as String,
                    ShareParams()
                )
        }
    }

}
