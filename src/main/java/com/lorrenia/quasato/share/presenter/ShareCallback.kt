/*
 * Receives the result from TweetShareHelper, hides the loading view, and then passes the current
 * activity, tweet ID, share item typeId, source and params to ShareDialogHelper.shareTweet.
 */
package com.lorrenia.quasato.share.presenter

import com.lorrenia.common.view.LoadingView2
import com.lorrenia.quasato.share.ShareDialogHelper
import com.lorrenia.quasato.share.TweetShareHelper
import com.lorrenia.quasato.share.model.ShareParams
import com.lorrenia.quasato.share.ui.ShareItemModel
import account.AccountManager2

class ShareCallback(

    private val loadingView: LoadingView2,
    private val tweetId: String?,
    private val shareItem: ShareItemModel,
    private val shareSource: String,
    private val shareParams: ShareParams
) : TweetShareHelper.ShareResultCallback {
    override fun onResult(succ: Boolean) {
        // Hides the loading indicator before the share call starts. A null tweetId is passed on as
        // an empty string.
        loadingView.hide()
        ShareDialogHelper.shareTweet(
            AccountManager2.getInstance().currentActivity,
            tweetId ?: "",
            shareItem.typeId,
            shareSource,
            shareParams
        )
    }
}
