package com.lorrenia.quasato.share.ui

import com.lorrenia.common.view.LoadingView2
import com.lorrenia.quasato.core.toolkit.ext.isActivityAlive
import com.lorrenia.quasato.general.bean.Category
import com.lorrenia.quasato.share.PictureShareHelper
import com.lorrenia.quasato.share.ShareDialogHelper
import com.lorrenia.quasato.share.TweetShareHelper
import account.AccountManager2

class PlayDetailShareDialogFragment {

    class ShareItemCallback(
        private val loadingView: LoadingView2,
        private val fragment: PlayDetailShareDialogFragment,
        private val tweetId: String?,
        private val model: ShareItemModel,
    ) : PictureShareHelper.PictureShareCallback {
        /**
         * isOk is ignored. The loading view is always dismissed before the activity check.
         */
        override fun onResult(isOk: Boolean) {
            loadingView.dismiss()
            if (fragment.activity.isActivityAlive()) {
                // getShareParams() must be non-null when the result arrives, or this throws.
                ShareDialogHelper.sharePicture(AccountManager2.getInstance().getCurrentActivity(), tweetId, model.typeId, fragment.getShareParams()!!)
            }
        }

    }

    class ShareParamsCallback(
        private val loadingView: LoadingView2,
        private val fragment: PlayDetailShareDialogFragment,
        private val model: ShareItemModel,
        private val tweetId: String?,
        private val tweetType: String?,
    ) : TweetShareHelper.ShareResultCallback {
        override fun onResult(isOk: Boolean) {
            loadingView.dismiss()
            if (fragment.activity.isActivityAlive()) {
                fragment.getShareParams()?.apply {
                    // setShare gets true only when shareTypeName is null or empty.
                    setShare(model.shareTypeName.isNullOrEmpty())
                }
                // A null tweetId is sent as "".
                ShareDialogHelper.shareTweet(AccountManager2.getInstance().getCurrentActivity(), tweetId ?: "", model.typeId, tweetType, fragment.getShareParams()!!)
            }
        }

    }

    /**
     * Each category becomes "id,", so joining ids 3 and 7 with no separator gives "3,7,", with a
     * trailing comma.
     */
    object CategoryIdMapper : (Category) -> CharSequence {
        override fun invoke(it: Category): CharSequence = "${it.id},"
    }
}
