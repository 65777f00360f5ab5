/*
 * Binds a video post card made of a user header, an action bar and a video cover, sending taps to
 * CommunityRouter and logging them through AnalyticsTracker2. Each onBindData installs fresh
 * listeners that close over the current model, so comment, share and root taps act on the item
 * last bound to that holder. Disposables produced by the action bar's bindTweet go to the
 * DisposableCallback, which must be set before binding or they are not handed on. The login page
 * and source values are forwarded to both the user view and the action bar.
 */
package com.seldarel.community.ui.component

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.seldarel.community.ui.view.CommunityPostOptElementListener
import com.lorrenia.quasato.core.toolkit.ext.gone
import com.lorrenia.quasato.general.bean.tweet.TweetBean
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import kk.AnalyticsLogHelper
import nk.ItemCommunityVideoBinding
import rk.TweetCardItem
import tk.DisposableCallback
import x90.CommunityRouter

class CommunityVideoComponent(
    val sourceName: String?,
    val onItemClickShowShare: (Int, TweetBean) -> Unit,
    val loginCurrentPage: String? = null,
    val loginSource: String? = null
) : LegoComponent<CommunityVideoComponent.ViewHolder, TweetCardItem>() {

    /** The form the profile's community posts list makes it in: its log key and its share menu. */
    constructor(logKey: String?, showMenu: (Int, TweetBean) -> Unit) : this(logKey, showMenu, null, null)

    /**
     * Stays null until setDisposableCallback is called; binding still works without it.
     */
    private var disposableCallback: DisposableCallback? = null

    fun setDisposableCallback(listener: DisposableCallback) {
        disposableCallback = listener
    }

    /**
     * Extends the helper's base parameters with target_uid; when the tweet has no user, the safe
     * call yields null and toString logs the text "null".
     */
    internal fun getOptBaseLoggerParams(tweet: TweetBean): AnalyticsTracker2.EventBuilder {
        return AnalyticsLogHelper.createBaseLogParams(
            tweet = tweet
        ).put(
            "target_uid", tweet.user?.userID.toString()
        )

    }

    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        val binding =
            ItemCommunityVideoBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindData(vh: ViewHolder, model: TweetCardItem) {
        vh.binding.apply {
            optElementList.setSpaceBottomVisible(false)
            optElementList.setElementListVisible(true, true)
            optElementList.setLoginInfo(loginCurrentPage, loginSource)
            userView.setLoginPageInfo(
                loginCurrentPage, loginSource
            )
            userView.bindUser(model.tweet, "communities")
            optElementList.setLoginInfo(loginCurrentPage, loginSource)
            optElementList.setOnClickCommunityPostOptElementListener(object : CommunityPostOptElementListener {
                override fun onCommentClick() {
                    // The comment path passes true to openPostDetail, while the root tap below
                    // passes false; otherwise the two calls are the same.
                    CommunityRouter.openPostDetail(optElementList.context, model.postId, true, sourceName, model.tweet.rInfo)
                    AnalyticsTracker2.track(
                        "community_communities_comment_click", getOptBaseLoggerParams(model.tweet)
                    )
                }

                override fun onLikeClick(tweet: TweetBean?) {
                    tweet ?: return
                    AnalyticsTracker2.track(
                        "community_communities_postlike_click",
                        getOptBaseLoggerParams(tweet).putBoolean("is_like", !tweet.isLiked)
                    )
                }

                override fun onShareClick() {
                    // layoutPosition is read when the tap happens, so it reflects the holder's
                    // position then rather than at bind time.
                    onItemClickShowShare(vh.layoutPosition, model.tweet)
                    AnalyticsTracker2.track("community_communities_share_click", getOptBaseLoggerParams(model.tweet))
                }
            })
            val hotComment = model.tweet.hotCommentBean?.comment

            // The cover is bound only when the hot comment text is null or empty, and its tap logs
            // click_mode 3; the root tap logs click_mode 0.
            if (hotComment.isNullOrEmpty()) {
                videoCoverView.bindVideo(model.tweet) {
                    AnalyticsTracker2.track(
                        "community_communities_post_click", kk.AnalyticsLogHelper.createPostLogParams(
                            "communities", model.tweet, model.position
                        ).put("click_mode", "3")
                    )
                }
            } else videoCoverView.gone()
            optElementList.bindTweet(
                model.tweet, false
            ) {
                disposableCallback?.addDisposable(it)
            }
            root.setOnClickListener {
                CommunityRouter.openPostDetail(optElementList.context, model.postId, false, sourceName, model.tweet.rInfo)

                AnalyticsTracker2.track(
                    "community_communities_post_click", kk.AnalyticsLogHelper.createPostLogParams(
                        "communities", model.tweet, model.position
                    ).put("click_mode", "0")
                )
            }
        }
    }


    class ViewHolder(
        val binding: ItemCommunityVideoBinding
    ) : RecyclerView.ViewHolder(binding.root)
}
