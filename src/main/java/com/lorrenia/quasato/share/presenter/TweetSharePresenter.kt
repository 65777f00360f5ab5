/*
 * launch reads the post and its id from the intent, builds the post's ShareParams and gives the
 * panel the channels for the post's kind plus two extra items, copy link and more. Without a post
 * it calls the callback's onRefresh instead. A tap on a channel goes to shareItem, which shares
 * the post through ShareDialogHelper unless the listener takes the tap. The extra items map onto
 * the copy-link and more channels. isAvailable reports whether such a share was started.
 */
package com.lorrenia.quasato.share.presenter

import android.content.Intent
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.general.bean.tweet.TweetBean
import com.lorrenia.quasato.share.ShareDialogHelper
import com.lorrenia.quasato.share.ShareItemProvider
import com.lorrenia.quasato.share.TweetShareHelper
import com.lorrenia.quasato.share.model.PlayDetailMoreModel
import com.lorrenia.quasato.share.model.ShareParams
import com.lorrenia.quasato.share.model.ShareType
import com.lorrenia.quasato.share.ui.SMShareDialogFragment
import com.lorrenia.quasato.share.ui.ShareItemModel
import share.panel.SharePanelCallback
import share.panel.SharePanelItem
import sharing.ShareCallback
import account.AccountManager2

/**
 * Share panel item for a post, driven by the "sm_id" and "tweet_bean" extras that
 * SMShareDialogFragment.newTweetInstance puts.
 */
class TweetSharePresenter(smSharerCallBack: SharePanelCallback) : SharePanelItem(smSharerCallBack) {

    private var smId: String? = null
    private var tweetBean: TweetBean? = null
    private var shareParams: ShareParams? = null
    private var shareCompleted = false

    /**
     * Before launch, or when the listener took every tap, this stays false.
     */
    override fun isAvailable(): Boolean = shareCompleted

    override fun shareMoreItem(model: PlayDetailMoreModel, callback: ShareCallback?, listener: SMShareDialogFragment.ShareActionListener?) {
        // 16: copy link, 18: system share; the listener may take the click first.
        when {
            // A listener returning true consumes the tap, and a null listener counts as not
            // consuming it. Codes other than 16 and 18 do nothing.
            listener?.onMoreItemClick(model) ?: false -> {
            }
            // 16 and 18 are the codes that launch gives its moreList items.
            model.type == 16 -> shareItem(ShareItemModel(ShareType.TYPE_COPY_LINK.type, R.drawable.share_rectangle_copy_link_selector, 0, ShareType.TYPE_COPY_LINK.typeId), callback, listener)
            model.type == 18 -> shareItem(ShareItemModel(ShareType.TYPE_MORE.type, R.drawable.share_rectangle_more_selector, 0, ShareType.TYPE_MORE.typeId), callback, listener)
        }
    }

    override fun shareItem(item: ShareItemModel, callback: ShareCallback?, listener: SMShareDialogFragment.ShareActionListener?) {
        // A null listener counts as not taking the tap. shareParams is null only when launch found
        // no post, and then no share runs.
        if (listener?.onShareItemClick(item) != true) {
            shareCompleted = true
            shareParams?.let {
                // A missing "sm_id" extra is passed on as an empty id.
                ShareDialogHelper.shareTweet(AccountManager2.getInstance().currentActivity, smId ?: "", item.typeId, tweetBean?.tweetType, it)
            }
        }
        // Runs whether or not the listener took the tap, so the panel is confirmed in every case.
        this.callback.onConfirm()
    }

    override fun launch(intent: Intent) {
        smId = intent.getStringExtra("sm_id")
        tweetBean = intent.getParcelableExtra("tweet_bean")
        // smId is still stored when the post extra is missing.
        val tweet = tweetBean ?: return callback.onRefresh()
        shareParams = TweetShareHelper.buildShareParams(tweet)
        // These codes are the ones shareMoreItem matches.
        val moreList = arrayListOf(
            PlayDetailMoreModel(ResourceUtils.getString(R.string.copy_link), R.drawable.share_rectangle_copy_link_selector, 16),
            PlayDetailMoreModel(ResourceUtils.getString(R.string.more), R.drawable.share_rectangle_more_selector, 18)
        )
        // The post's channels by its kind (a repost's too), as its share button picks them (BottomElement.updateShareIcon).
        val isVideo = tweet.tweetType == "video" || tweet.repost?.tweetType == "video" || tweet.repost?.recoding?.isVideo == true
        // A post counts as video, text or record when it or its repost has that type; video also
        // holds when the repost's recording is a video. The audio flag looks at either recording.
        // The last flag holds only for the post's own image type with two or more images, and the
        // third flag is set for a post that isn't public.
        callback.onItemsLoaded(ShareItemProvider.getShareItems(isVideo, tweet.tweetType == "text" || tweet.repost?.tweetType == "text",
            !tweet.isPublic, tweet.repost?.tweetType == "record" || tweet.tweetType == "record",
            tweet.recoding?.isAudio == true || tweet.repost?.recoding?.isAudio == true,
            (tweet.images?.size ?: 0) > 1 && tweet.tweetType == "image"), moreList)
    }
}
