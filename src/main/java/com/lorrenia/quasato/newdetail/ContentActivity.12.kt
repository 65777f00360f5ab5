package com.lorrenia.quasato.newdetail

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import activitystack.ActivityStack
import analytics.AnalyticsLogger
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.lifecycle.z_2
import com.google.android.material.appbar.AppBarLayout
import com.melodi.android.melodi.R
import com.quasato.lorrenia.capturelib.talrivia.ui.ClipRingtoneDialogFragment
import com.lorrenia.common.view.LoadingView2
import com.lorrenia.live.model.GiftPlayModel
import com.lorrenia.live.utils.RankingTimer
import com.lorrenia.quasato.core.mvp.MVPActivity
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.animateAlpha
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.setPivot
import com.lorrenia.quasato.core.toolkit.ext.showDialogSafely
import com.lorrenia.quasato.core.toolkit.showShort
import com.lorrenia.quasato.general.bean.Recordings
import com.lorrenia.quasato.general.bean.tweet.TweetBean
import com.lorrenia.quasato.general.bean.tweet.TweetContainerBean
import com.lorrenia.quasato.general.view.GestureTouchListener
import com.lorrenia.quasato.newdetail.behavior.ActionBehavior
import com.lorrenia.quasato.newdetail.contract.NewDetailBasePresenter
import com.lorrenia.quasato.newdetail.contract.NewDetailView
import com.lorrenia.quasato.newdetail.element.ActionElement
import com.lorrenia.quasato.newdetail.element.HeaderElement
import com.lorrenia.quasato.ringsinterfacelib.RingsFragmentListener
import com.lorrenia.quasato.ringsinterfacelib.RingsServiceLocator
import com.lorrenia.quasato.share.ShareTweetResultReceiver
import com.lorrenia.quasato.share.TweetShareHelper
import com.lorrenia.quasato.tweet.model.TweetTrendLogBean
import com.lorrenia.quasato.util.PageLifecycleHelper
import exhibit.ExhibitRecordingEvent
import detailhost.DetailHost
import detailhost.DetailHostListener
import java.util.concurrent.TimeUnit

import gift.BaseGiftPresenter

import logparams.LogParams
import messagebus.MessageBus
import playcontent.PlayContentCallback
import playing.PlayingHelper
import recharge.RechargeDialog
import sharehost.ShareHost

import vl0.o_2

import x3.i_2

class ContentActivity : MVPActivity<NewDetailBasePresenter, NewDetailView>(), NewDetailView,
    AppBarLayout.e_2, GestureTouchListener.DirectionalGestureListener, HeaderElement.Listener, ActionBehavior.VisibilityChecker, ActionElement.ActionListener, ShareHost.Provider, ShareHost.Listener, BaseGiftPresenter.RechargeConfigListener, DetailHost, DetailHostListener, RecordingGiftController.RecordingDataSource, RankingTimer.Listener {

    private var hasInitialized = false

    private var guideShowing = false

    private var headerView: View? = null

    private var hasPendingAction = false

    private var overlayView: View? = null

    private var isRankShown = false

    private var commentsLocked = false

    private val aspectLayout: AspectFrameLayout by bindView(this, R.id.aspect_layout)

    private val rankCountLayout: View by bindView(this, R.id.ll_rank_count)

    private val firstReadyFlag = z_2<Boolean>()

    override fun updateCommentCount(backCount: Int) {
        val layout = View.inflate(this, R.layout.layout_newdetail_guide, null)
        val guideImage = layout.findViewById<ImageView>(R.id.guide_image)
        val guideDesc = layout.findViewById<TextView>(R.id.guide_desc)

        // 1 and 2 show the swipe guides in one container, and 3 shows the double-click guide in
        // another; any other count adds no overlay and schedules nothing.
        val parent = when (backCount) {
            1 -> {
                guideDesc.setText(R.string.new_detail_guide_swipe_left)
                guideImage.setImageResource(R.drawable.ic_new_detail_guide_swipe_left)
                getContentContainer25()
            }
            2 -> {
                guideDesc.setText(R.string.new_detail_guide_swipe_right)
                guideImage.setImageResource(R.drawable.ic_new_detail_guide_swipe_right)
                getContentContainer25()
            }

            3 -> {
                guideDesc.setText(R.string.new_detail_guide_double_click)
                guideImage.setImageResource(R.drawable.ic_new_detail_guide_double_click)
                getContentContainer2()
            }
            else -> null
        }

        if (parent != null) {
            layout.setOnClickListener {
                handleVeClick(it)
            }
            headerView = layout
            // -1 is MATCH_PARENT, so the guide covers the whole parent in both directions.
            parent.addView(layout, ViewGroup.LayoutParams(-1, -1))
            layout.animateAlpha(0f, 1f)
            // The guide overlay is handled again after 3.3 seconds
            addDisposable(o_2.W0(3300L, TimeUnit.MILLISECONDS)
                .p0(yl0.a_2.a())
                .F0 {
                    onRefreshRequested(it)
                })
        }
    }

    fun reloadContent() {
        presenter.reload()
    }

    override fun onDown(event: MotionEvent): Boolean {
        // Gestures scale around the layout's centre, for example a pivot of (540, 960) on a 1080 x
        // 1920 layout. Returning false leaves the touch unconsumed.
        getCoordinatorLayout().setPivot(getCoordinatorLayout().width / 2f, getCoordinatorLayout().height / 2f)
        return false
    }

    override fun onStart() {
        super.onStart()
        getPendantListView2().onHostStart()
        // This is reassigned on every start, so when several instances exist the most recently
        // started one is recorded.
        ShareTweetResultReceiver.ownerHashCode = this.hashCode()
        // onRecordingReady only sets this flag. The reload happens once, on the next start, and
        // the flag is cleared first so later starts do not reload again.
        if (isRankShown) {
            isRankShown = false
            // 更新视图
            reloadContent()
        }
    }

    override fun onStop() {
        super.onStop()
        getPendantListView2().onHostStop()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // An intent reaching an existing instance resets it in this order: drop the old fragment,
        // reset the bottom and header elements, then reload from the new extras.
        hasInitialized = true
        currentFragment?.let {
            // commitAllowingStateLoss keeps the removal from throwing if the activity's state has
            // already been saved when the new intent arrives.
            supportFragmentManager.beginTransaction().remove(it).commitAllowingStateLoss()
        }
        currentFragment = null
        resetBottomElement()
        // The presenter must get the new intent before loading, or comments would load for the
        // previous content.
        presenter.setIntent(intent)
        presenter.loadMoreComments()
        getHeaderElement().reset()
        setPlayerPlayingItem(null)
    }

    private var currentFragment: Fragment? = null

    private var adHelper: RechargeDialog? = null

    override fun onGiftSent(
        currentPage: Int,
        pageSize: Int,
        msg: String,
        giftInfo: GiftPlayModel?
    ) {
        // Only the paging values and message reach the presenter.
        presenter.fetchComments(currentPage, pageSize, msg)
    }

    override fun onResume() {
        super.onResume()
        // This is set on every resume, not only the first.
        firstReadyFlag.m(true)
    }

    override fun onPause() {
        PageLifecycleHelper.onPagePause()
        super.onPause()
    }

    override val pageName: String?
        get() = "playdetail"
    override val pageTitle3: String?
        get() = "feeddetailspage"
    override val songId: String?
        get() = "detail_video"
    override val userName: String?
        get() = ""

    companion object {
        fun launchTweet(context: Context, tweetId: String, tweetContainer: TweetBean? = null, addCommentsTab: Boolean = false, tweetTrendLogBean: TweetTrendLogBean? = null) {
            // The TweetBean may be null, but the container passed on is always non-null.
            launchDetail(context, tweetId, TweetContainerBean("", "sm", tweetContainer), addCommentsTab, tweetTrendLogBean)
        }

        fun launchDetail(
            context: Context,
            tweetId: String,
            tweetContainer: TweetContainerBean? = null,
            addCommentTab: Boolean = false,
            tweetTrendLogBean: TweetTrendLogBean? = null,
            action: String? = null,
            reason: String? = null,
            scrollToCommentImmediate: Boolean = false,
            msgSource: String? = null,
            msgSourceId: String? = null,
            bundle: Bundle? = null
        ) {
            // Start from the caller when it is an Activity, otherwise from the top activity on the
            // stack, and only as a last resort from the given context.
            val openContext = if (context is Activity) {
                context
            } else {
                ActivityStack.getInstance().getTopActivity() ?: context
            }

            val intent = Intent(context, ContentActivity::class.java)
            // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a
            // non-Activity context, so the flag is added only when no Activity was found.
            if (openContext !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }

            // Null and empty actions are skipped, so the intent then carries no action.
            if (!action.isNullOrEmpty()) {
                intent.action = action
            }

            intent.putExtra(
                EXTRA_TWEET_CONTAINER,
                tweetContainer
            )
            intent.putExtra(EXTRA_SMID, tweetId)
            intent.putExtra(
                EXTRA_ADD_COMMENT,
                addCommentTab
            )
            intent.putExtra(KEY_TREND_LOG, tweetTrendLogBean)
            // With REORDER_TO_FRONT, a running instance is brought to the front and receives the
            // intent in onNewIntent instead of a second instance being created.
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
            intent.putExtra(
                EXTRA_SCROLL_TO_COMMENT_IMMEDIATE,
                scrollToCommentImmediate
            )
            intent.putExtra(EXTRA_REASON, reason)
            intent.putExtra(EXTRA_MSG_SOURCE, msgSource)
            intent.putExtra(EXTRA_MSG_SOURCE_ID, msgSourceId)
            openContext.startActivity(intent)
        }

        const val EXTRA_TWEET_CONTAINER = "extra_tweet_container"
        const val EXTRA_SMID = "sm_id"
        const val EXTRA_ADD_COMMENT = "add_comment"
        const val KEY_TREND_LOG = "key_tweet_log_params"
        const val EXTRA_SCROLL_TO_COMMENT_IMMEDIATE = "scroll_to_comment"
        const val EXTRA_REASON = "reason"
        const val EXTRA_MSG_SOURCE = "msg_source"
        const val EXTRA_MSG_SOURCE_ID = "msg_source_id"
    }

    private var handler: Handler? = null

    override fun onDirectionalFling(
        direction: Int,
        e1: MotionEvent,
        e2: MotionEvent,
        velocityX: Float,
        velocityY: Float
    ): Boolean {
        return false
    }

    override fun onMoreClick(view: View) {
        // The more button passes true, while shareTweet for image and text tweets passes false.
        openShareDialog(true)
    }

    override fun onRecordingReady(recordingId: Long?) {
        isRankShown = true
    }

    private var callbackManager: x3.j_2<com.facebook.share.a_2>? = null
    override fun getCallbackManager(): x3.j_2<com.facebook.share.a_2>? = callbackManager


    override fun onStarSelected(starBean: Recordings.StarBean) {
        // The star is stored on the presenter before the event is posted. The event carries the
        // current playing item's media id, which is null when nothing is playing.
        presenter?.starBean = starBean
        MessageBus.getInstance().post(
            ExhibitRecordingEvent(presenter.playingItem?.getMediaId(), starBean)
        )
    }

    private val playContentCallback: PlayContentCallback

    override fun shouldResetTranslation(
        parent: CoordinatorLayout,
        child: View,
        dependency: View
    ): Boolean {
        return false
    }

    override fun onLoadFinished() {
        // INVISIBLE keeps the hidden views' layout space, so the aspect layout is the only visible
        // content during the exit transition.
        if (commentsLocked) {
            getAspectLayout2().visibility = View.VISIBLE
            getContentContainer2().visibility = View.INVISIBLE
            getFettleLayout().visibility = View.INVISIBLE
        }
        finishAfterTransition()
    }

    override fun showFollowState(isFollowed: Boolean) {
    }

    private fun noop() {}

    private fun ignoreError(throwable: Throwable) {}

    private fun getDefaultOffset(): Int {
        return 16
    }

    override fun shareTweet() {
        trackShareClick()
        // Image and text tweets open the share dialog right away. Every other type, including a
        // missing tweet, first requests share info behind a loading view.
        if (presenter.tweetContainer?.tweetBean?.tweetType != "image"
            && presenter.tweetContainer?.tweetBean?.tweetType != "text"
        ) {
            val loadingView = LoadingView2(this)
            // The loading view cannot be dismissed by the user while the share-info request is
            // pending.
            loadingView.setDismissible(false)
            val shareSmOrigin = presenter.pageName
            val shareNickname = presenter.tweetContainer?.tweetBean?.user?.stageName
            val shareTweetType = presenter.tweetContainer?.tweetBean?.tweetType
            val recording =
                presenter.tweetContainer?.tweetBean?.recoding?.recording
            addDisposable(
                TweetShareHelper.requestTweetShareInfo(
                    shareSmOrigin,
                    shareTweetType,
                    shareNickname,
                    ShareInfoCallback(loadingView, this)
                )
                    .getDisposable()
            )
        } else {
            openShareDialog(false)
        }
    }

    override fun clipRingtone() {
        // Without a recording on the tweet, nothing is logged and no dialog is shown.
        presenter.tweetContainer?.tweetBean?.recoding?.let {
            val params = mutableMapOf<String, Any>()
            params.put("recording_id", it.recording.id)
            AnalyticsLogger.getInstance().logClick(
                pageName,
                "clip_ringtone",
                pendingRefresh,
                params
            )
            val ringFragment = RingsServiceLocator.getService().createClipDialog(
                it,
                object : RingsFragmentListener {
                    override fun onSuccess(recordings: Recordings, audioPath: String, name: String?) {
                        RingsServiceLocator.getService().applyRingtone(this@ContentActivity, audioPath, name, recordings)
                    }

                    override fun onFailed(msg: String) {
                        ResourceUtils.getString(R.string.capture_download_failed).showShort()
                    }
                }
            )
            // createClipDialog may return null, and in that case no dialog is shown.
            if (ringFragment != null) {
                showDialogSafely(
                    ringFragment,
                    supportFragmentManager,
                    ClipRingtoneDialogFragment::class.java.name
                )
            }
        }

    }

    override fun getBridge(): i_2 {
        return bridge
    }

    private class LogInfoProvider : LogParams {
        override fun getSource(): String {
            // When there is no log record, both source and page fall back to an empty string.
            return PlayingHelper.getLogRecord()?.source ?: ""
        }

        override val pageName: String
            get() = PlayingHelper.getLogRecord()?.page ?: ""

    }

    private class TabPagerAdapter(
        fm: FragmentManager,
        private var tabs: Array<String>,
        private var fragments: List<Fragment>
    ) : FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        /**
         * Titles are replaced but the fragments are not, so tabs must hold at least fragments.size
         * entries or getPageTitle throws for the missing positions.
         */
        fun setTabs(tabs: Array<String>) {
            this.tabs = tabs
        }

        override fun getCount(): Int {
            return fragments.size
        }

        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return tabs[position]
        }
    }

    private val bridge: i_2

    private val pendantView: PendantListView by bindView(this, R.id.play_detail_pendant_view)
}
