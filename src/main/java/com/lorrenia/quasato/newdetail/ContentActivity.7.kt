/*
 * Builds a chat-share payload from a tweet and reacts to quick-comment, refresh and app-bar events
 * for a content detail screen. The share path picks which tweet to describe: the inner tweet of a
 * repost, otherwise the tweet itself. It then derives a description and cover URL by type and
 * hands both to the chat share dialog. The event handlers each take the activity as `it` and
 * change its shared state: the quick-comment list, `commentExtra`, the tab adapter and the app
 * bar.
 */
package com.lorrenia.quasato.newdetail

import android.os.Handler
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.recyclerview.widget.RecyclerView
import com.flyco.tablayout.SlidingTabLayout
import com.google.android.material.appbar.AppBarLayout
import com.melodi.android.melodi.R
import com.lorrenia.quasato.shared.view.dialog.smdialogs.SMAlertDialog
import com.lorrenia.common.view.MarqueeTextView
import com.lorrenia.live.utils.RankingTimer
import com.lorrenia.quasato.chatinterfacelib.bean.RecentFeedBean
import com.lorrenia.quasato.core.mvp.MVPActivity
import com.lorrenia.quasato.core.toolkit.Gsons
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.formatCount
import com.lorrenia.quasato.core.toolkit.ext.formatViewCount
import com.lorrenia.quasato.core.toolkit.ext.safeShow
import com.lorrenia.quasato.detail.ui.social.InputCommentFragment
import com.lorrenia.quasato.general.bean.tweet.SmRankInfo
import com.lorrenia.quasato.general.bean.tweet.TweetBean
import com.lorrenia.quasato.general.view.GestureTouchListener
import com.lorrenia.quasato.general.view.hashtag.HashtagSpanFactory
import com.lorrenia.quasato.newdetail.behavior.ActionBehavior
import com.lorrenia.quasato.newdetail.contract.NewDetailBasePresenter
import com.lorrenia.quasato.newdetail.contract.NewDetailView
import com.lorrenia.quasato.newdetail.element.ActionElement
import com.lorrenia.quasato.newdetail.element.HeaderElement
import com.lorrenia.quasato.newdetail.ui.ContentCommentFragment
import com.lorrenia.quasato.newdetail.ui.ContentLikesFragment
import com.lorrenia.quasato.newdetail.ui.ContentViewerFragment
import com.lorrenia.quasato.share.ShareDialogHelper
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker
import com.lorrenia.quasato.tweet.model.TweetTrendLogBean
import com.lorrenia.quasato.util.ActivityUtils
import account.AccountManager
import chatshare.ChatShareSender
import app.deeplink.DeepLinks
import detailcallback.ContentCallbacks
import fragmenttrack.FragmentPageTracker
import gift.BaseGiftPresenter
import interaction.InteractionCallback
import interaction.InteractionObserver
import playback.PlayContentCallback
import playlog.PlayingHelper
import quickcomment.CollapseAppBarEvent
import quickcomment.QuickCommentClearEvent
import quickcomment.QuickCommentLoadedEvent
import refresh.RefreshFinishedEvent
import tabdata.DataRefreshEvent
import tracker.TrackerManager
import tracking.LogParams

/**
 * Acts as the MVP view for `NewDetailBasePresenter` and registers itself as the listener for
 * header, action, gesture, gift-recharge, interaction, recording and ranking-timer callbacks.
 */
class ContentActivity : MVPActivity<NewDetailBasePresenter, NewDetailView>(), NewDetailView, AppBarLayout.e, GestureTouchListener.DirectionalGestureListener, HeaderElement.HeaderListener, ActionBehavior.VisibilityChecker, ActionElement.ActionListener, ContentCallbacks.OnContentListener, ContentCallbacks.OnContentActionListener, BaseGiftPresenter.RechargeConfigListener, InteractionCallback, InteractionObserver, RecordingGiftController.RecordingDataSource, RankingTimer.TimerListener {
    /**
     * Shares the tweet, or the original tweet of a repost, to a chat.
     */
    private fun showRepostShareDialog(tweetBean: TweetBean?) {
        // With no tweet there is nothing to share, so no dialog is created.
        if (tweetBean == null) {
            return
        }
        // If a repost has a null `repost` field, `repostBean` is null and none of the branches
        // below match. The dialog then gets an empty description and cover, and a null id and
        // type.
        val repostBean: TweetBean? = if (tweetBean.tweetType == "repost") tweetBean.repost else tweetBean
        var shareBitUrl = ""
        var desc = ""
        // A tweet type not listed here leaves both `desc` and `shareBitUrl` empty. The "text" type
        // sets only the description, so its cover stays empty.
        when (repostBean?.tweetType) {
            "video" -> {
                desc = HashtagSpanFactory.replaceHashAtTagToSpanText(repostBean.text, this).toString()
                shareBitUrl = repostBean.videos?.getOrNull(0)?.coverUrl ?: ""
            }
            "text" -> {
                desc = HashtagSpanFactory.replaceHashAtTagToSpanText(repostBean.text, this).toString()
            }
            "record" -> {
                desc = HashtagSpanFactory.replaceHashAtTagToSpanText(repostBean.text, this).toString()
                // A recording whose text yields an empty description uses the recording's song
                // name instead.
                if (desc.isEmpty()) {
                    desc = repostBean.recoding?.songName.toString()
                }
                shareBitUrl = repostBean.recoding?.recording?.cover_image ?: ""
            }
            "image" -> {
                desc = HashtagSpanFactory.replaceHashAtTagToSpanText(repostBean.text, this).toString()
                shareBitUrl = repostBean.cover?.url ?: ""
            }
        }
        // The user passed here comes from the outer tweet, the one that was reposted. The link, id
        // and type come from `repostBean`. Because of the safe call, nothing is shown when
        // `createShareDialog` returns null.
        ChatShareSender.createShareDialog(
            tweetBean.user,
            msgSource,
            isShowFriendsTab = true,
            isShowClubTab = true,
            feedBean = RecentFeedBean(
                shareBitUrl,
                desc,
                DeepLinks.buildTweetLink(repostBean?.tweetId),
                repostBean?.tweetId,
                repostBean?.tweetType
            )
        )?.Xt(this.supportFragmentManager, null)
    }

    private fun onShareClick(it: ContentActivity, view: View) = it.shareRecording()
    /**
     * Fills the quick-copywriting list from the loaded comments. It also stores the default
     * `Gsons` instance's result for those same comments in `commentExtra`.
     */
    private fun onExtraLoaded(it: ContentActivity, event: QuickCommentLoadedEvent) {
        it.setupQuickCopywriting(event.comments)
        it.commentExtra = Gsons.getDefault().w(event.comments)
    }

    private fun onRefreshFinished(it: ContentActivity, event: RefreshFinishedEvent) {
        // After a refresh finishes, the login-and-comment check runs with `false`.
        it.checkLoginAndComment(false)
    }

    private fun onDataRefresh(it: ContentActivity, event: DataRefreshEvent) {
        it.refreshTabAdapter()
    }

    /**
     * Hides the quick-comment list and empties `commentExtra` before the tab adapter is refreshed,
     * so the refresh runs after both changes.
     */
    private fun onQuickCommentCleared(it: ContentActivity, event: QuickCommentClearEvent) {
        it.fastCommentList.visibility = View.GONE
        it.commentExtra = ""
        it.refreshTabAdapter()
    }

    private fun collapseAppBar(it: ContentActivity, event: CollapseAppBarEvent) {
        // `setExpanded(false)` collapses the app bar.
        it.appBarLayout.setExpanded(false)
    }

}
