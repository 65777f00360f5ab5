/*
 * Shows one post's detail page: a header, author and post info, an action bar, a single comment
 * tab and gift views that are added later. onCreate hands the intent to the presenter and may
 * forward it as a deep link and finish before any layout is set; otherwise setContentView triggers
 * onContentChanged, which wires the listeners and builds the comment pager. The presenter then
 * calls back through the DetailView methods, mostly showTweetContainer, which creates a content
 * fragment once by post type or hands record, text and image posts to other screens and finishes.
 * Like, repost and comment counts are changed in place on the presenter's TweetBean. Comment input
 * and reloads wait for LoginGuard, and delayed work such as gift setup and the share guide is
 * registered through addDisposable.
 */
package com.lorrenia.quasato.detail

import app.session.LoginSource
import account.UserManager
import app.session.UserPrefs
import activitystack.ActivityStackManager
import analytics.AnalyticsTracker
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.ViewStub
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import bus.RxEventBus
import com.flyco.tablayout.SlidingTabLayout
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.FixAppBarLayoutBounceBehavior
import com.melodi.android.melodi.R
import com.lorrenia.live.model.GiftPlayModel
import com.lorrenia.live.module.gift.view.GiftBigPlayView
import com.lorrenia.live.module.gift.view.GiftHistoryPlayView
import com.lorrenia.live.module.gift.view.GiftRealtimePlayView
import com.lorrenia.quasato.activity.MainActivity
import com.lorrenia.quasato.core.mvp.MVPActivity
import com.lorrenia.quasato.core.toolkit.ActivityUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.UrlUtils
import com.lorrenia.quasato.core.toolkit.date.DateFormatter
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isActivityAlive
import com.lorrenia.quasato.core.toolkit.ext.showSafely
import com.lorrenia.quasato.core.toolkit.ext.toSafeLong
import com.lorrenia.quasato.core.view.TitledFragmentPagerAdapter
import com.lorrenia.quasato.detail.element.HeaderDetailElement
import com.lorrenia.quasato.detail.presenter.TweetDetailPresenter
import com.lorrenia.quasato.detail.ui.BaseContentFragment
import com.lorrenia.quasato.detail.ui.RepostContentFragment
import com.lorrenia.quasato.detail.ui.VideoContentFragment
import com.lorrenia.quasato.detail.ui.social.InputCommentFragment
import com.lorrenia.quasato.general.bean.tweet.TweetBean
import com.lorrenia.quasato.general.bean.tweet.TweetContainerBean
import com.lorrenia.quasato.newdetail.RecordingGiftController
import com.lorrenia.quasato.newdetail.element.ActionElement
import com.lorrenia.quasato.newdetail.element.BottomElement
import com.lorrenia.quasato.newdetail.element.HeaderElement
import com.lorrenia.quasato.newdetail.element.NewTweetBeanInfoElement
import com.lorrenia.quasato.newdetail.element.PersonalInfoElement
import com.lorrenia.quasato.newdetail.element.setPlayContentOperatCallback
import com.lorrenia.quasato.newdetail.ui.ContentCommentFragment
import com.lorrenia.quasato.newdetail.view.RecordingShareGuidePopup
import com.lorrenia.quasato.playdetail.bean.RecordingVoteBean
import com.lorrenia.quasato.share.ShareDialogHelper
import com.lorrenia.quasato.splash.SplashActivity
import com.lorrenia.quasato.trend.bean.LivePartyItem
import com.lorrenia.quasato.tweet.model.TweetTrendLogBean
import com.lorrenia.quasato.user.model.BaseUserModel
import com.lorrenia.quasato.user.model.FollowEvent
import com.lorrenia.quasato.user.model.UserModel
import com.lorrenia.quasato.user.tourist.LoginGuard
import com.lorrenia.quasato.util.DetailIntentParser
import com.lorrenia.quasato.util.UserProfileLauncher
import commentbus.CommentEvent
import config.ConfigHolder
import contentdetail.DetailPresenter
import contentdetail.DetailView
import deeplinkcheck.DeeplinkChecker
import dialogs.DialogUtils
import fragmenttrack.FragmentPageTracker
import gift.BaseGiftPresenter
import immersive.ImmersiveHelper
import intentutil.IntentUtils
import java.util.concurrent.TimeUnit
import playcontent.PlayContentCallback
import profilelog.ProfileEntryLogger
import app.deeplink.DeepLinks
import app.deeplink.DeeplinkRouter
import screen.ScreenCompat
import shareguide.ShareGuideConfig
import vl0.o_2
import yl0.a_2

class ContentActivity : MVPActivity<DetailPresenter, DetailView>(), DetailView, HeaderElement.Listener, ActionElement.ActionListener, RecordingGiftController.RecordingDataSource {

    companion object {
        private const val TYPE_RECORD = "record"
        private const val TYPE_REPOST = "repost"
        private const val TYPE_VIDEO = "video"
        private const val TYPE_IMAGE = "image"
        private const val TYPE_TEXT = "text"
        /**
         * Wraps the optional tweetBean in a new TweetContainerBean built from fixed values, so
         * callers that hold only a TweetBean reach the same intent as startWithContainer.
         */
        fun start(
            context: Context,
            tweetId: String,
            tweetBean: TweetBean? = null,
            needComment: Boolean = false,
            tweetTrendLogBean: TweetTrendLogBean? = null,
            scrollToComment: Boolean = false
        ) {
            startWithContainer(
                context,
                tweetId,
                TweetContainerBean("", "sm", tweetBean),
                needComment,
                tweetTrendLogBean,
                scrollToComment
            )
        }

        fun startWithContainer(
            context: Context,
            tweetId: String,
            containerBean: TweetContainerBean? = null,
            needComment: Boolean = false,
            tweetTrendLogBean: TweetTrendLogBean? = null,
            scrollToComment: Boolean = false
        ) {
            // The extras go into a fresh intent for this activity. Of these keys, only
            // "scroll_to_comment" is read back in this class, in onCreate.
            Intent(context, ContentActivity::class.java).apply {
                putExtra("extra_tweet_container", containerBean)
                putExtra("sm_id", tweetId)
                putExtra("add_comment", needComment)
                putExtra("scroll_to_comment", scrollToComment)
                putExtra("key_tweet_log_params", tweetTrendLogBean)
                context.startActivity(this)
            }
        }
    }

    private val stlFettle: SlidingTabLayout by bindView(R.id.stl_fettle)
    private val vpgFettle: ViewPager by bindView(R.id.vpg_fettle)
    private val lytTopbar: View by bindView(R.id.lyt_topbar)
    private val header: AppBarLayout by bindView(R.id.lyt_header)
    private val eleHeader: HeaderDetailElement by bindView(R.id.ele_header)
    private val personalInfoView: PersonalInfoElement by bindView(R.id.personal_info_view)
    private val tweetInfoView: NewTweetBeanInfoElement by bindView(R.id.tweet_info_view)
    private val eleAction: BottomElement by bindView(R.id.ele_action)
    private val vsGiftHistory: ViewStub by bindView(R.id.vs_gift_history)
    private val vsGift: ViewStub by bindView(R.id.vs_gift)
    /**
     * Stays null until initGiftViews runs after a delay, so gift clicks do nothing until then. It
     * is released and cleared again in onDestroy.
     */
    private var presenter2: RecordingGiftController? = null
    /**
     * Set at most once, the first time showTweetContainer sees a post of repost or video type. It
     * stays null for other types.
     */
    private var currentFragment: Fragment? = null
    private var inputCommentFragment: InputCommentFragment? = null
    /**
     * Read from the intent in onCreate. It makes handleBackNavigation open the author's profile
     * when the user leaves.
     */
    private var backOpenProfile: Boolean = false
    /**
     * Set before the share-guide timer is registered, so repeated showTweetContainer calls
     * schedule the guide only once.
     */
    private var commentGuideScheduled: Boolean = false

    /**
     * Handed to tweetInfoView in onContentChanged. onReloadRequested is the only callback here
     * that does anything: it clears the user state and reloads once login succeeds.
     */
    private val playContentCallback = object : PlayContentCallback {
        fun onPlayingChanged(isPlaying: Boolean) {
        }

        override fun onPlaybackStopped() {
        }

        fun onRecordingCancel() {
        }

        override fun onPlayStarted() {
        }

        override fun onPlayPaused() {
        }

        override fun onPlaybackActive() {
        }

        override fun hideLoading() {
        }

        override fun onPositionChanged(start: Float, end: Float) {
        }

        override fun onTouchEvent(event: MotionEvent) {
        }

        override fun showLoading() {
        }

        override fun onReloadRequested() {
            this@ContentActivity.retryAfterLogin()
        }

        override fun onRecordingIdChanged(recordingId: String) {
        }

        override fun onPropsSent(fromReload: Boolean, propsId: String) {
        }

        override fun onVoteButtonClick(model: RecordingVoteBean) {
        }
        override fun onVoteCardClick(model: RecordingVoteBean) {
        }

        // This page shows no playing content of its own: the content callbacks below do nothing.
        override fun onRefreshRequested() {
        }

        override fun onEnterFullscreen() {
        }

        override fun onExitFullscreen() {
        }

        override fun onLikeClicked() {
        }

        override fun onVideoTraced(isAdd: Boolean) {
        }

        override fun onTrendRefresh() {
        }

        override fun onContentSizeChanged(width: Float, height: Float) {
        }

        override fun onAttached() {
        }

        override fun showLikeAnimation(event: MotionEvent) {
        }

        override fun onContentLoaded() {
        }

        override fun onContentBound() {
        }

        override fun onPlaybackUpdated() {
        }
    }

    /**
     * Set on personalInfoView in onContentChanged. Avatar and profile taps only log analytics with
     * the author's userId. A follow result is passed on to onFollowResult for tracking.
     */
    private val personalInfoListener: PersonalInfoElement.OnActionListener = object : PersonalInfoElement.OnActionListener {
        override fun onPersonalInfoClick() {
            ProfileEntryLogger.logAvatarClick(buildTrackParams(), pageName, sourceName, presenter?.getTweetContainerBean()?.tweetBean?.userId)
        }

        fun onProfileClick() {
            ProfileEntryLogger.logProfileClick(buildTrackParams(), presenter.getTweetContainerBean()?.tweetBean?.userId, pageName, sourceName)
        }

        override fun onUserUpdated(user: UserModel?, success: Boolean) {
            this@ContentActivity.onFollowResult(user, success)
        }

        override fun onPersonalInfoDismiss() {
        }
    }

    override fun createPresenter(): TweetDetailPresenter = TweetDetailPresenter(this)

    /**
     * Only rebinds the post info view from the presenter's current TweetBean; forceSync is not
     * used.
     */
    override fun updateTweetInfo(forceSync: Boolean) {
        tweetInfoView.bindTweet(presenter.getTweetContainerBean()?.tweetBean, null)
    }

    /**
     * Called by the presenter with loaded post data. The type switch runs only while no fragment
     * has been created and the post is present, so later calls just refresh the existing views. A
     * type outside the five constants creates no fragment, and the run block below is skipped.
     */
    override fun showTweetContainer(tweetContainerBean: TweetContainerBean) {
        val tweetBean = tweetContainerBean.tweetBean
        eleHeader.setData(tweetContainerBean)
        if (currentFragment == null && tweetBean != null) {
            when (tweetBean.tweetType) {
                TYPE_RECORD -> {
                    // A record post is opened elsewhere through the presenter, and this page
                    // closes at once.
                    presenter.openRecording(tweetBean.recoding, 0)
                    finish()
                }
                TYPE_REPOST -> {
                    currentFragment = RepostContentFragment.newInstance(presenter.getTweetId(), presenter.containerType, presenter.getTweetTrendLogBean())
                }
                TYPE_VIDEO -> {
                    currentFragment = VideoContentFragment.newInstance(presenter.getTweetId(), presenter.containerType, presenter.getTweetTrendLogBean(), !this.presenter.isAutoPlayVideo)
                }
                TYPE_TEXT -> {
                    // Text and image posts are handed to the other ContentActivity in the
                    // newdetail package. This page finishes only when the presenter has a
                    // non-blank id; otherwise it stays open with no content fragment.
                    tweetBean.let {
                        val tweetId = presenter.getTweetId()
                        if (!tweetId.isBlank()) {
                            com.lorrenia.quasato.newdetail.ContentActivity.launchDetail(this, tweetId, tweetContainerBean, false, this.presenter.getTweetTrendLogBean())
                            finish()
                        }
                    }
                }
                TYPE_IMAGE -> {
                    tweetBean.let {
                        val tweetId = presenter.getTweetId()
                        if (!tweetId.isBlank()) {
                            com.lorrenia.quasato.newdetail.ContentActivity.launchDetail(this, tweetId, tweetContainerBean, false, this.presenter.getTweetTrendLogBean())
                            finish()
                        }
                    }
                }
            }
            // Runs only for repost or video posts, the two cases that create a fragment. It places
            // the fragment in lyt_content and binds the author and post views.
            // commitAllowingStateLoss lets this work even if the presenter answers after the state
            // has been saved.
            currentFragment?.run {
                (this as? BaseContentFragment)?.updateTweet(tweetBean)
                supportFragmentManager.beginTransaction()
                        .replace(R.id.lyt_content, this)
                        .commitAllowingStateLoss()
                personalInfoView.setUserInfo(tweetBean.user, tweetBean.userStatus)
                tweetInfoView.bindTweet(tweetBean, null)
            }
        }
        // Runs on every call with a post. It refreshes the fragment and info view, and opens
        // comment input when the post is meant to open on comments and has zero or fewer comments.
        tweetContainerBean.tweetBean?.let { tb ->
            (currentFragment as? BaseContentFragment)?.updateTweet(tb)
            updateTweetInfo(false)
            if (presenter.isCommentFirst() && tb.commentNum <= 0) {
                prepareCommentFragment()
            }
            scheduleShareGuide(tweetContainerBean.tweetBean)
        }

        // Each call made before gift setup registers a new delayed call, because presenter2 stays
        // null until the first one fires. initGiftViews checks presenter2 again so the ViewStubs
        // are inflated only once.
        if (presenter2 == null) {
            addDisposable(
                    o_2.timer(1, TimeUnit.SECONDS)
                            .observeOn(a_2.a())
                            .subscribe {
                                initGiftViews(it)// 延迟处理礼物渲染
                            }
            )
        }
        // track sm page
        AnalyticsTracker.getInstance().logShow(pageName, "", sourceName, buildTrackParams())
    }

    /**
     * These overrides feed RecordingGiftController with data from the current post. recordingId is
     * the post's tweetId, or "" when no post is loaded.
     */
    override val user: BaseUserModel?
        get() = presenter.getTweetContainerBean()?.tweetBean?.user

    /**
     * A null text shows nothing. Any shown error closes the page when the user taps OK.
     */
    override fun showError(text: String?) {
        text?.let {
            showErrorDialog(it)
        }
    }

    override fun getPageName(): String = "detail"

    override val recordingId: String
        get() = presenter.getTweetContainerBean()?.tweetBean?.tweetId ?: ""

    override val userId: Long
        get() = presenter.getTweetContainerBean()?.tweetBean?.user?.userID.toSafeLong()

    override val userName: String
        get() = ""

    override fun onLoadingChanged(isLoading: Boolean) {
    }

    /**
     * Returns true after running the full back handling, including the profile and home redirects.
     */
    fun onBackClicked(view: View): Boolean {
        onBackPressed()
        return true
    }

    override fun onCommentClick(isEmoji: Boolean) {
        checkLoginForComment(true)
    }

    override fun onSingClick() {
        // Opens the post's own recording, or the reposted post's recording when the post has none.
        presenter.getTweetContainerBean()?.tweetBean?.let { presenter.openRecording(it.recoding ?: it.repost?.recoding, 0) }
    }

    override fun onLikeClick() {
        presenter.logLikeClick()
        presenter.toggleLike()
    }

    override fun onShareClick() {
        shareTweet(false)
    }

    /**
     * Does nothing until initGiftViews has created the gift controller.
     */
    override fun onGiftClick(fromActionBar: Boolean) {
        presenter2?.onGiftButtonClick()
    }

    override fun onMoreClick(view: View) {
        shareTweet(true)
    }

    fun onScrollOffset(offset: Float) {
        // empty
    }

    fun onEmptyAction() {
        // empty
    }

    fun onEmptyState() {}

    fun onRetryState() {}

    override fun onElementUserClick(view: View, position: Int, user: UserModel?): Boolean {
        return false
    }

    // A back tap on the header is left to the header, which calls onBackPressed().
    override fun onBackPressed(view: View): Boolean = false

    fun onLoadFinished() {
    }

    override fun onLivePartiesLoaded(liveParties: List<LivePartyItem>?, joinTip: String?) {
    }

    /**
     * Counts start from 0 when repostNum is null, so a decrease on a post with a null count gives
     * -1.
     */
    override fun updateRepostCount(decrease: Boolean) {
        if (decrease) {
            presenter.getTweetContainerBean()?.tweetBean?.run {
                repostNum = (repostNum ?: 0) - 1
            }
        } else {
            presenter.getTweetContainerBean()?.tweetBean?.run {
                repostNum = (repostNum ?: 0) + 1
            }
        }
    }

    /**
     * Builds a fresh map on each call, so callers can add keys such as "comment_count" or "result"
     * without touching each other's events. The trend log bean's entries are merged in before
     * "data_source".
     */
    private fun buildTrackParams(): MutableMap<String, Any?> {
        return HashMap<String, Any?>().apply {
            put("container_type", presenter.containerType)
            put("sm_type", presenter.getTweetContainerBean()?.tweetBean?.tweetType)
            put("sm_id", presenter.getTweetId())
            TweetTrendLogBean.toParams(this, presenter.getTweetTrendLogBean())
            put("data_source", FragmentPageTracker.getInstance().buildPathStr())
        }
    }

    /**
     * Logs a follow click whose "result" is "success" or "fail", targeting the followed user's id.
     */
    fun onFollowResult(user: UserModel?, success: Boolean) {
        buildTrackParams().run {
            put("user_id", UserManager.getCurrentUserId())
            put("target_id", user?.userID)
            put("result", if (success) "success" else "fail")
            put("data_source", FragmentPageTracker.getInstance().buildPathStr())
            AnalyticsTracker.getInstance().logClick(pageName, "follow", sourceName, this)
        }
        ConfigHolder.onPageResumed(this)
    }

    override val songId: String
        get() = "detail_img"
    fun onPlayStateChanged(isPlaying: Boolean) {
        pausePlayback()
    }

    /**
     * Releases the gift controller after the base teardown and clears the reference, so a later
     * gift click has no effect.
     */
    override fun onDestroy() {
        super.onDestroy()
        presenter2?.run {
            release()
            presenter2 = null
        }
    }

    /**
     * handleBackNavigation may open another screen, but the base back handling still runs
     * afterward and finishes this page.
     */
    override fun onBackPressed() {
        handleBackNavigation()
        super.onBackPressed()
    }

    /**
     * A decrease subtracts commentCount, while an increase always adds exactly 1. For example, 10
     * comments with a decrease of 3 give 7, and an increase then gives 8. A missing count starts
     * at 0.
     */
    override fun updateCommentCount(decrease: Boolean, commentCount: Int) {
        var count = presenter.getTweetContainerBean()?.tweetBean?.commentNum ?: 0
        if (decrease) {
            count -= commentCount
        } else {
            count++
        }
        presenter.getTweetContainerBean()?.tweetBean?.commentNum = count
    }
    /**
     * Adjusts likeNum by one in the direction of isLike before storing the flag. For example, 5
     * likes and isLike true give 6; a null count and isLike false give -1.
     */
    override fun updateLikeState(isLike: Boolean) {
        if (isLike) {
            presenter.getTweetContainerBean()?.tweetBean?.run {
                likeNum = (likeNum ?: 0) + 1
            }
        } else {
            presenter.getTweetContainerBean()?.tweetBean?.run {
                likeNum = (likeNum ?: 0) - 1
            }
        }
        presenter.getTweetContainerBean()?.tweetBean?.liked = isLike

    }

    /** A like event for this post: [state] 1 is liked, any other value not liked. */
    override fun updateLikeState(isLike: Boolean, state: Int) {
        // Leaves likeNum unchanged: only the liked flag is stored, and the action bar is rebound
        // from the post.
        setLiked(state == 1)
        refreshLikeView(false)
    }

    override fun setLiked(liked: Boolean) {
        presenter.getTweetContainerBean()?.tweetBean?.liked = liked
    }

    override fun refreshLikeView(animate: Boolean) {
        // Rebinds the whole action bar from the post, telling it whether a video fragment is
        // shown. The animate argument is not used.
        eleAction.bindTweet(presenter.getTweetContainerBean()?.tweetBean, currentFragment is VideoContentFragment)
    }

    /** A repost of this post was added (true) or deleted (false). */
    override fun updateRepostState(reposted: Boolean) {
        // Inverts the flag for updateRepostCount, so an added repost raises repostNum by one and a
        // deleted one lowers it.
        updateRepostCount(!reposted)
    }

    override fun refreshComments(scrollToTop: Boolean) {
        // Reaches every ContentCommentFragment held by the fragment manager, including the one in
        // the pager.
        supportFragmentManager.fragments.filterIsInstance<ContentCommentFragment>().forEach {
            if (scrollToTop) it.refreshAndScroll() else it.onRefresh()
        }
    }
    override fun finish() {
        // Stops video playback before any finish, including the finish calls made from
        // showTweetContainer and the error dialog.
        if (currentFragment is VideoContentFragment) {
            (currentFragment as VideoContentFragment).stopPlay()
        }
        super.finish()
    }
    /**
     * Runs inside setContentView in onCreate, after the presenter has read the intent, so the ids
     * and type used here come from the intent rather than loaded data. It wires the element
     * listeners and builds a pager with a single comment tab.
     */
    override fun onContentChanged() {
        super.onContentChanged()
        eleHeader.setElementListener(this)
        eleAction.listener = this
        personalInfoView.mOnActionListener = personalInfoListener
        // setup contents
        val commentTabId = R.string.detail_action_content_comment
        val commentTabText = arrayOf(ResourceUtils.getString(commentTabId))
        val tabMap = mutableListOf<Fragment>()
        val commentFragment = ContentCommentFragment.newInstance(
            smId = presenter.getTweetContainerBean()?.tweetBean?.tweetId ?: presenter.getTweetId(),
            dataSource = presenter.getTweetTrendLogBean(),
            tweetType = presenter.getTweetContainerBean()?.tweetBean?.tweetType,
            source = sourceName,
            grade = presenter.getTweetContainerBean()?.tweetBean?.grade,
            isPublic = presenter.getTweetContainerBean()?.tweetBean?.isPublic,
            parentType = -1)
        commentFragment.setExtraParams(buildTrackParams())
        // Passes the author id to the comment fragment only when the post and its userId are
        // present.
        presenter.getTweetContainerBean()?.tweetBean?.userId?.let { commentFragment.setUserIdIfAbsent(it) }
        tabMap.add(commentFragment)
        stlFettle.setIndicatorHeight(0F)
        val adapter = TitledFragmentPagerAdapter(tabMap, commentTabText, supportFragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT)
        vpgFettle.adapter = adapter
        stlFettle.setViewPager(vpgFettle)
        // Removing the tab layout as a page listener before adding it keeps it registered only
        // once, whatever setViewPager already added.
        vpgFettle.removeOnPageChangeListener(stlFettle)
        vpgFettle.addOnPageChangeListener(stlFettle)
        stlFettle.notifyDataSetChanged()
        vpgFettle.currentItem = 1

        tweetInfoView.setPlayContentOperatCallback(playContentCallback)
    }

    /**
     * The intent is parsed into the presenter first because both redirects below need its id or
     * content URL. Each redirect finishes and returns before setContentView, so the bound views
     * are never touched on those paths.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter.setIntentInfo(DetailIntentParser.parse(intent))
        presenter.handleIntent(intent)
        // A checked deep-link intent that asks for full screen, given as a boolean or the string
        // "true", is rerouted to the video play URL. "push_id" and the back-to-profile flag are
        // carried over as URL parameters.
        if (DeeplinkChecker.check(intent) && (intent.getBooleanExtra("full_screen", false) || intent.getStringExtra("full_screen") == "true")) {
            var deeplink = DeepLinks.getPlayVideoUrl(presenter.getTweetId())
            if (!intent?.getStringExtra("push_id").isNullOrEmpty()) {
                deeplink = UrlUtils.appenParamsToUrl(deeplink, "push_id", intent?.getStringExtra("push_id"))
            }
            if (IntentUtils.isBackOpenProfile(intent)) {
                deeplink = UrlUtils.appenParamsToUrl(deeplink, "back_open_profile", "true")
            }
            DeeplinkRouter.open(this, deeplink)
            finishActivity(false)
            return
        }
        // A non-blank content URL is rebuilt as a deep link that keeps the comment-first choice,
        // push id, back-to-profile flag and source.
        if (!presenter.getContentUrl().isNullOrBlank()) {
            var deeplink = DeepLinks.buildContentUrl(presenter.getContentUrl(), "", presenter.isCommentFirst())
            if (!intent?.getStringExtra("push_id").isNullOrEmpty()) {
                deeplink = UrlUtils.appenParamsToUrl(deeplink, "push_id", intent?.getStringExtra("push_id"))
            }
            if (IntentUtils.isBackOpenProfile(intent)) {
                deeplink = UrlUtils.appenParamsToUrl(deeplink, "back_open_profile", "true")
            }
            if (!TextUtils.isEmpty(intent?.getStringExtra("source"))) {
                deeplink = UrlUtils.appenParamsToUrl(deeplink, "source", intent?.getStringExtra("source"))
            }
            DeeplinkRouter.open(this, deeplink)
            finishActivity(false)
            return
        }
        if (presenter.isAutoPlayVideo && ScreenCompat.supportsImmersive()) {
            ImmersiveHelper.applyImmersive(this)
        }
        if (IntentUtils.isBackOpenProfile(intent)) {
            backOpenProfile = true
        }
        // When the followed user is this post's author, the cached isFollowed flag is updated.
        // Every follow event is passed to the content fragment.
        addDisposable(RxEventBus.getDefault().toObservable(FollowEvent::class.java).observeOn(a_2.a()).subscribe { event ->
            val tweetPlayBean = presenter.getTweetContainerBean()
            if (tweetPlayBean?.tweetBean?.user?.userID.equals(event.userID)) {
                presenter.getTweetContainerBean()?.tweetBean?.user?.isFollowed = event.isFollow
            }
            (currentFragment as? BaseContentFragment)?.onFollowEvent(event)
        })
        setContentView(R.layout.activity_detail_content)
        if (intent.getBooleanExtra("scroll_to_comment", false)) {
            // Posted so it runs after layout, when lytTopbar has a measured height. A top bar 120
            // px tall gives an offset of -120, which scrolls the header up so the comment area is
            // at the top.
            lytTopbar.post {
                val layoutParams = header.layoutParams as CoordinatorLayout.LayoutParams
                val behavior = layoutParams.behavior
                // scroll to the top of the comment area
                if (behavior is AppBarLayout.Behavior) {
                    behavior.setTopAndBottomOffset(-lytTopbar.height)
                }
            }
            // The custom DragCallback makes canDrag always true, so the app bar can still be
            // dragged after this offset.
            val headerLP = header.layoutParams
            (headerLP as? CoordinatorLayout.LayoutParams)?.run {
                (behavior as? FixAppBarLayoutBounceBehavior)?.run {
                    setDragCallback(
                            DragCallback())
                }
            }
        }

        // Any comment event opens comment input as a reply (newComment false), with no login check
        // here.
        RxEventBus.getDefault().toObservable(CommentEvent::class.java).observeOn(a_2.a()).subscribe {
            showCommentInput(false)
        }?.let { addDisposable(it) }
    }

    /**
     * The dialog cannot be dismissed by touching outside it, and its OK button closes the page. It
     * is shown only when a dialog was created and the activity is still active.
     */
    private fun showErrorDialog(text: String) {
        val dialog = DialogUtils.createAlertDialog(this, null, text, resources.getString(R.string.ok)) { dialog, _ ->
            dialog.dismiss()
            finish()
        }
        dialog?.setCanceledOnTouchOutside(false)
        if (dialog != null && ActivityUtils.isActive(this)) {
            dialog.show()
        }
    }

    private fun checkLoginForComment(newComment: Boolean) {
        // Comment input opens only after login succeeds; a failed login does nothing.
        LoginGuard(this).checkLogin(false, LoginSource.COMMENT).subscribe { success ->
            if (success) {
                showCommentInput(newComment)
            }
        }
    }

    /**
     * Logs the current comment count, defaulting to 0, then collapses the header with animation
     * before showing the input sheet.
     */
    private fun showCommentInput(newComment: Boolean) {
        val trackParams = buildTrackParams()
        trackParams["comment_count"] = presenter.getTweetContainerBean()?.tweetBean?.commentNum ?: 0
        AnalyticsTracker.getInstance().logClick(pageName, "comment", sourceName, trackParams)
        header.setExpanded(false, true)
        val fragment =
                InputCommentFragment.newInstance(
                        presenter.getTweetId(),
                        dataSource = presenter.getTweetTrendLogBean(),
                        smType = presenter.getTweetContainerBean()?.tweetBean?.tweetType,
                        containerType = presenter.containerType,
                        authorId = presenter.getTweetContainerBean()?.tweetBean?.userId,
                        isNewContent = newComment
                )
        fragment.showSafely(supportFragmentManager, InputCommentFragment::class.java.name)
    }

    /**
     * Runs at most once a calendar day, going by the stored last-shown time, and only while the
     * guide config is enabled. Each run records the time, raises the shown count and stores a
     * limit time once the count reaches 3: a count of 2 becomes 3 and sets the limit time.
     */
    private fun showShareGuide(tweetBean: TweetBean?) {
        val userPrefs = UserPrefs

        val lastTime = userPrefs.lastShowImageShareGuideTime
        val isToday = DateFormatter.isToday(lastTime)
        if (!isToday && ShareGuideConfig.isEnabled()) {
            val popup = RecordingShareGuidePopup(this)
            hb(tweetBean)
            userPrefs.lastShowImageShareGuideTime = System.currentTimeMillis()
            userPrefs.setShareGuideCount(userPrefs.getShareGuideCount() + 1)
            if (userPrefs.getShareGuideCount() >= 3) {
                userPrefs.setShareGuideLimitTime(System.currentTimeMillis())
            }
            // After five seconds the popup is dismissed, but only if it is showing by then.
            addDisposable(
                    o_2.timer(5, TimeUnit.SECONDS)
                            .observeOn(a_2.a())
                            .subscribe {
                                if (popup.isShowing) {
                                    popup.dismiss()
                                }
                            }
            )
        }
    }

    private fun pausePlayback() {
        presenter2?.onGiftButtonClick()
    }

    /**
     * Clears the presenter's user state before the login check. Only a successful login triggers
     * the reload.
     */
    private fun retryAfterLogin() {
        presenter.clearUserState()
        LoginGuard(this).checkLogin(false, LoginSource.RELOAD).subscribe { success ->
            if (success) {
                presenter.reloadAfterLogin()
            }
        }
    }

    private fun shareTweet(useBeatVideo: Boolean) {
        // Nothing is logged or shown while no post is loaded. The flag is passed to the share
        // dialog as useBeatVideo.
        val tweetPlayBean = presenter.getTweetContainerBean()?.tweetBean ?: return
        AnalyticsTracker.getInstance().logClick(pageName, "share", sourceName, buildTrackParams())
        ShareDialogHelper.showTweetDetailShareDialog(supportFragmentManager, tweetPlayBean, pageName, true, presenter.getTweetTrendLogBean(), useBeatVideo)
    }

    /**
     * Creates the input fragment once. It is shown only if login succeeds and the activity is
     * still alive when the result arrives.
     */
    @SuppressLint("CheckResult")
    private fun prepareCommentFragment() {
        if (inputCommentFragment == null) {
            inputCommentFragment = InputCommentFragment.newInstance(
                            id = presenter.getTweetId(),
                            dataSource = presenter.getTweetTrendLogBean(),
                            smType = presenter.getTweetContainerBean()?.tweetBean?.tweetType,
                            containerType = presenter.containerType,
                            authorId = presenter.getTweetContainerBean()?.tweetBean?.userId
                    )
            LoginGuard(this).checkLogin(false, LoginSource.COMMENT).subscribe { success ->
                if (success && isActivityAlive()) {
                    inputCommentFragment?.run {
                        showSafely(
                                supportFragmentManager,
                                InputCommentFragment::class.java.name)
                    }
                }
            }
        }
    }

    /**
     * When the page was opened from outside and no other page, or only the main or splash page, is
     * on top of the stack, it opens the home deep link and skips the profile step. Otherwise a
     * back-to-profile launch opens the author's profile if a userId exists.
     */
    private fun handleBackNavigation() {
        if (IntentUtils.isExternalLaunch(intent)) {
            val activity = ActivityStackManager.getInstance().getTopActivity()
            if (activity == null || activity is MainActivity || activity is SplashActivity) {
                DeeplinkRouter.open(this, DeepLinks.getHomeUrl())
                return
            }
        }
        if (backOpenProfile) {
            presenter?.getTweetContainerBean()?.tweetBean?.userId?.let {
                UserProfileLauncher.openProfile(this, it)
            }
        }
    }

    /**
     * Logs that the share guide was shown, with the post id, its author id and the current user
     * id.
     */
    private fun hb(tweetBean: TweetBean?) {
        AnalyticsTracker.getInstance().logShow("detail:image", "share_guide", null, mapOf(
                "sm_id" to tweetBean?.tweetId,
                "sm_user_id" to tweetBean?.userId,
                "user_id" to UserManager.getCurrentUserId()
        ))
    }

    /**
     * Shows the share guide 15 seconds after the first post data arrives, using the TweetBean
     * passed at that moment.
     */
    private fun scheduleShareGuide(tweetBean: TweetBean?) {
        if (commentGuideScheduled) {
            return
        }
        commentGuideScheduled = true
        addDisposable(
                o_2.timer(15, TimeUnit.SECONDS)
                        .observeOn(a_2.a())
                        .subscribe { showShareGuide(tweetBean) }
        )
    }

    /**
     * The tick value is not used. The null check guards against the several delayed calls that
     * showTweetContainer may register: a ViewStub can be inflated only once, so the gift views and
     * controller are created once, and then the gift history is loaded.
     */
    private fun initGiftViews(tick: Long) {
        if (presenter2 == null) {
            vsGift.inflate()
            vsGiftHistory.inflate()
            val livePlayView: GiftHistoryPlayView = findViewById(R.id.live_gift_history_play_view)
            val realTimeGiftView = findViewById<GiftRealtimePlayView>(R.id.live_gift_realtime_play_view)
            val bigGiftPlayView = findViewById<GiftBigPlayView>(R.id.live_gift_big_play_view)
            presenter2 = RecordingGiftController(this, this, livePlayView, realTimeGiftView, bigGiftPlayView, object : BaseGiftPresenter.GiftSendListener {
                override fun onGiftSendSuccess(giftModel: GiftPlayModel) {
                }

                override fun onGiftSendFailed(gift: Int, code: Int, msg: String?, giftModel: GiftPlayModel?) {
                    // empty
                }
            })
            presenter2?.loadGiftHistory()
        }
    }

    /**
     * Always allows the user to drag the app bar.
     */
    private class DragCallback : AppBarLayout.Behavior.DragCallback() {
        override fun canDrag(appBarLayout: AppBarLayout): Boolean {
            return true
        }
    }
}
