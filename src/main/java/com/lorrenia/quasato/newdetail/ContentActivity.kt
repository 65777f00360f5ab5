package com.lorrenia.quasato.newdetail

import android.annotation.SuppressLint
import android.os.Looper
import android.transition.Fade
import android.transition.Transition
import rxkit.EventBus
import k20.ShowEvent
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import activitystack.ActivityStack
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.lifecycle.LiveData as x_2
import androidx.lifecycle.MutableLiveData as z_2
import androidx.recyclerview.widget.RecyclerView
import com.facebook.CallbackManager as CallbackRegistry
import com.facebook.FacebookCallback as ResultCallback
import com.airbnb.lottie.LottieAnimationView
import com.facebook.share.a_2
import com.flyco.tablayout.SlidingTabLayout
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.melodi.android.melodi.R
import com.lorrenia.quasato.shared.view.MarqueeTextView
import com.lorrenia.quasato.shared.view.rtlviewpager.CompatibleRtlViewPager
import com.lorrenia.live.model.GiftPlayModel
import com.lorrenia.live.model.RechargeDialogConfig
import com.lorrenia.live.utils.RankingTimer
import com.lorrenia.live.utils.RechargeDialogFactory
import com.lorrenia.quasato.core.mvp.MVPActivity
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.view.AspectFrameLayout
import com.lorrenia.quasato.bean.VoteAlertResponse
import com.lorrenia.quasato.general.bean.Recordings
import com.lorrenia.quasato.general.bean.tweet.TweetBean
import com.lorrenia.quasato.general.bean.tweet.TweetContainerBean
import com.lorrenia.quasato.playdetail.bean.DataInfo
import com.lorrenia.quasato.playdetail.bean.RecordingVoteBean
import com.lorrenia.quasato.share.model.ShareCallbackResp
import com.lorrenia.quasato.trend.bean.LivePartyItem
import com.lorrenia.quasato.tweet.model.TweetTrendLogBean
import com.lorrenia.quasato.user.model.BaseUserModel
import com.lorrenia.quasato.user.model.UserModel
import com.lorrenia.quasato.general.bean.tweet.SmRankInfo
import com.lorrenia.quasato.general.pendant.view.PendantListView
import com.lorrenia.quasato.general.view.GestureTouchListener
import com.lorrenia.quasato.newdetail.behavior.ActionBehavior
import com.lorrenia.quasato.newdetail.contract.NewDetailBasePresenter
import com.lorrenia.quasato.newdetail.contract.NewDetailView
import com.lorrenia.quasato.newdetail.presenter.RecordingDetailPresenter
import com.lorrenia.quasato.newdetail.element.ActionElement
import com.lorrenia.quasato.newdetail.element.BottomElement
import com.lorrenia.quasato.newdetail.element.CollabPersonInfoNewElement as CollabPersonInfoElement
import com.lorrenia.quasato.newdetail.element.DetailExtraInfoElement
import com.lorrenia.quasato.newdetail.element.HeaderElement
import com.lorrenia.quasato.newdetail.element.NewTweetBeanInfoElement
import com.lorrenia.quasato.newdetail.element.PersonalInfoElement
import com.lorrenia.quasato.newdetail.view.DetailContentContainer
import com.lorrenia.quasato.shared.view.StackAvatarView
import app.prefs.AppPrefs
import app.session.UserManager
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ActivityUtils
import com.lorrenia.quasato.core.toolkit.ext.animateAlpha
import com.lorrenia.quasato.core.toolkit.ext.toSafeLong
import com.lorrenia.quasato.playdetail.CollabListActivity
import com.lorrenia.quasato.share.ShareDialogHelper
import com.lorrenia.quasato.share.ui.ShareResultDialog
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker
import com.lorrenia.quasato.shared.view.dialog.smdialogs.SMAlertDialog
import app.deeplink.DeeplinkRouter
import dialogs.DialogUtils
import dialogaction.DialogAction
import image.ImageLoader
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit
import com.lorrenia.quasato.core.toolkit.DensityUtils
import com.lorrenia.quasato.player.AudioPlayerController
import com.lorrenia.quasato.player.PlayerManager
import fragmenttrack.FragmentPageTracker
import interaction.PlayFragmentOperateCallback
import threading.RxSchedulers
import android.text.TextUtils
import app.core.MelodiApplication
import app.session.LoginSource
import com.lorrenia.common.view.LoadingView2
import com.lorrenia.quasato.activity.BgmRecordingVideoActivity
import com.lorrenia.quasato.core.toolkit.App
import com.lorrenia.quasato.core.toolkit.NetworkUtils2
import com.lorrenia.quasato.core.toolkit.ext.safeShow
import com.lorrenia.quasato.core.toolkit.showShortRes
import com.lorrenia.quasato.detail.ui.social.InputCommentFragment
import com.lorrenia.quasato.general.bean.SongBean
import com.lorrenia.quasato.share.TweetShareHelper
import com.lorrenia.quasato.user.tourist.LoginGuard
import kotlin.math.max
import recording.RecordingLauncher
import androidx.core.view.isVisible
import app.config.RemoteConfigCenter
import com.lorrenia.live.module.gift.view.GiftBigPlayView
import com.lorrenia.live.module.gift.view.GiftHistoryPlayView
import com.lorrenia.live.module.gift.view.GiftRealtimePlayView
import com.lorrenia.quasato.core.toolkit.NumberFormatUtils
import com.lorrenia.quasato.newdetail.fragments.ImageContentFragment
import com.lorrenia.quasato.newdetail.fragments.RecordingScreenFragment
import com.lorrenia.quasato.newdetail.fragments.VideoScreenFragment
import com.lorrenia.quasato.newdetail.ui.ContentCommentFragment
import com.lorrenia.quasato.newdetail.ui.ContentLikesFragment
import com.lorrenia.quasato.newdetail.ui.ContentViewerFragment
import com.lorrenia.quasato.player.PlayerHelper
import com.lorrenia.quasato.shared.abtest.AbElement
import playlist.MediaSourceEntity
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils2
import analytics.LogSession
import comment.CommentManager
import event.ContentEvent
import gift.BaseGiftPresenter
import host.PageHost
import host.PageHostListener
import logging.LogParams
import playcontent.PlayContentCallback
import com.lorrenia.quasato.share.ShareTweetResultReceiver
import com.lorrenia.quasato.newdetail.element.setPlayContentOperatCallback
import playcontent.PlayContentHost
import player.PlayingHelper
import recharge.RechargeDialog
import com.google.android.material.appbar.FixAppBarLayoutBounceBehavior
import com.facebook.FacebookException
import config.ConfigHolder
import com.lorrenia.quasato.push.util.PushReporter as PageLifecycleHelper
import exhibit.ExhibitRecordingEvent
import immersive.ImmersiveHelper
import com.lorrenia.quasato.newdetail.element.setNovaTag
import androidx.recyclerview.widget.LinearLayoutManager
import com.lorrenia.quasato.detail.adapter.FastCommentAdapter
import app.deeplink.DeepLinks
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import app.player.core.AudioPlayerManager
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition as GlideTransition
import com.lorrenia.quasato.core.toolkit.ext.setBottomMarginPx
import com.lorrenia.quasato.core.toolkit.ext.setMarginTop
import com.lorrenia.quasato.core.toolkit.ext.setViewHeight
import com.lorrenia.quasato.newdetail.fragments.DetailBaseScreenFragment
import image.ImageSizing
import transformation.BlurTransformation
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import android.Manifest
import com.lorrenia.quasato.core.mvp.base.SMBaseActivity
import com.lorrenia.quasato.core.toolkit.ext.showFragment
import com.lorrenia.quasato.general.bean.RecordingBean
import com.lorrenia.quasato.ringsinterfacelib.RingsAudioModel
import com.lorrenia.quasato.ringsinterfacelib.RingsFragmentListener
import com.lorrenia.quasato.ringsinterfacelib.RingsServiceLocator
import com.lorrenia.quasato.share.ui.DownloadShareFileDialogFragment
import guide.VisitorGuideManager
import permissions.PermissionRequest

/**
 * Both getters read the current log record on every call, so they follow whatever PlayingHelper
 * holds at that moment. They return an empty string, never null, when there is no record or the
 * field is null.
 */
private class LogInfoProvider : LogParams {

    override fun getSourceName(): String = PlayingHelper.instance.getCurrentLogRecord()?.source ?: ""

    override fun getPageName(): String = PlayingHelper.instance.getCurrentLogRecord()?.page ?: ""
}

class ContentActivity :
    MVPActivity<NewDetailBasePresenter, NewDetailView>(),
    NewDetailView,
    AppBarLayout.OnOffsetChangedListener,
    GestureTouchListener.DirectionalGestureListener,
    HeaderElement.Listener,
    ActionBehavior.VisibilityChecker,
    ActionElement.ActionListener,
    CommentManager.CommentListener,
    CommentManager.StateListener,
    BaseGiftPresenter.RechargeConfigListener,
    PageHost,
    PageHostListener,
    RecordingGiftController.RecordingDataSource,
    RankingTimer.Listener {

    private val contentContainer: DetailContentContainer by bindView(R.id.content_container)
    private val lytCoord: CoordinatorLayout by bindView(R.id.lyt_coord)
    private val lytAppbar: AppBarLayout by bindView(R.id.lyt_appbar)
    private val lytTopbar: CollapsingToolbarLayout by bindView(R.id.lyt_topbar)
    private val eleHeader: HeaderElement by bindView(R.id.ele_header)
    private val tweetInfoView: NewTweetBeanInfoElement by bindView(R.id.tweet_info_view)
    private val extraInfoView: DetailExtraInfoElement by bindView(R.id.detail_extra_info_view)
    private val lytAction: ViewGroup by bindView(R.id.lyt_action)
    private val eleAction: BottomElement by bindView(R.id.ele_action)
    private val aspectLayout: AspectFrameLayout by bindView(R.id.aspect_layout)
    private val ivCover: ImageView by bindView(R.id.iv_cover)
    private val playLoadView: View by bindView(R.id.play_loading_view)
    private val playLoadViewTrans: View by bindView(R.id.play_loading_view_transition)
    private val coverView: ImageView by bindView(R.id.img_cover)
    private val lytContent: ViewGroup by bindView(R.id.lyt_content)
    private val lytFettle: ViewGroup by bindView(R.id.lyt_fettle)
    private val stlFettle: SlidingTabLayout by bindView(R.id.stb_fettle)
    private val vpgFettle: CompatibleRtlViewPager by bindView(R.id.vpg_fettle)
    private val vsGiftHistory: ViewStub by bindView(R.id.vs_gift_history)
    private val vsGift: ViewStub by bindView(R.id.vs_gift)
    private val pendantListView: PendantListView by bindView(R.id.play_detail_pendant_view)
    private val personalInfoView: PersonalInfoElement by bindView(R.id.personal_info_view)
    private val personalCollabInfoView: CollabPersonInfoElement by bindView(R.id.detail_collab_info_view)
    private val imbRecord: ImageButton by bindView(R.id.imb_record)
    private val rvFastComment: RecyclerView by bindView(R.id.rv_fast_comment)
    private val lavGift: LottieAnimationView by bindView(R.id.lav_gift)

    private val llWorkRanking by bindView<View>(R.id.ll_work_ranking)
    private val layoutAvatars by bindView<StackAvatarView>(R.id.layout_avatars)
    private val tvCount by bindView<TextView>(R.id.tv_count)

    private val llRankCount by bindView<View>(R.id.ll_rank_count)
    private val llRankTitle by bindView<View>(R.id.ll_rank_title)
    private val tvRankTitle by bindView<MarqueeTextView>(R.id.tv_rank_title)
    private val tvArrow by bindView<TextView>(R.id.tv_arrow)

    private val firstReadyFlag = z_2<Boolean>()
    private val likedLiveData = z_2<Boolean>()
    /**
     * One observer listens to both flags: once the page has resumed and its content is shown,
     * the mediator fires. Both flags start with no value, so nothing fires until they are set.
     */
    private val contentState: MediatorLiveData<Unit> = MediatorLiveData<Unit>().apply {
        // A change to either flag calls combineLdReady with the mediator and the value that
        // changed. MediatorLiveData only listens to its sources while it has an active observer.
        val observer = Observer<Boolean> { combineLdReady(this, it) }
        addSource(firstReadyFlag, observer)
        addSource(likedLiveData, observer)
    }
    private val contentMask: View by bindView(R.id.mask_view)
    private val playIcon: ImageView by bindView(R.id.iv_play)
    private var hasScrolledToComment = false

    private var commentExtra = ""
    private var appBarOffsetEnabled = true
    /** The collab block: its join list, the invite's recording, the timed join and the owner's sing. */
    private val duetListener = object : CollabPersonInfoElement.OnActionListener {
        override fun onJoinClick() {
            val recoding = presenter.getTweetContainer()?.tweetBean?.recoding
            // The duet click is tracked and recordings are shown only when the tweet has a
            // recording.
            recoding?.let {
                analytics.AnalyticsTracker.getInstance().trackClick(pageName, "duet_click", sourceName, null)
                showRecordings(recoding)
            }
        }

        override fun onTweetUseClick(nowRecord: Recordings?) {
            RecordingLauncher.launchRecording(this@ContentActivity, nowRecord?.song, -1, this@ContentActivity)
        }

        override fun onTimeJoinClick() = onJoinClick()

        override fun onSingClick(smId: String?) = this@ContentActivity.onSingClick()
    }
    /** The content's author block: its click and follow result are logged. */
    val personalInfoListener: PersonalInfoElement.OnActionListener = object : PersonalInfoElement.OnActionListener {
        override fun onPersonalInfoClick() {
            analytics.AnalyticsTracker.getInstance().logClick(getPageName(), "profile", getSourceName(), buildLogParams().apply {
                put("user_id", presenter.getTweetContainer()?.tweetBean?.userId)
            })
        }

        override fun onUserUpdated(user: UserModel?, isSuccess: Boolean) {
            trackFollowResult(user, isSuccess)
        }

        override fun onPersonalInfoDismiss() {
        }
    }

    fun trackFollowResult(model: UserModel?, result: Boolean) {
        val eventParams = buildLogParams()
        eventParams["user_id"] = UserManager.getCurrentUserId()
        eventParams["target_id"] = model?.userID
        // The result is logged as the strings "success" or "fail".
        eventParams["result"] = if (result) "success" else "fail"
        eventParams["data_source"] = FragmentPageTracker.getInstance().getDataSource()
        analytics.AnalyticsTracker.getInstance().logClick(getPageName(), "follow", getSourceName(), eventParams)
        ConfigHolder.onFollowed(this)
        AnalyticsTracker.trackEvent("community_feeddetailspage_follow_click",
            AnalyticsTracker.EventBuilder().putAll(eventParams).put("source", getSourceName()))
    }
    private var handler: Handler? = null
    private var flingFlag: Boolean? = false
    private val bottomBehaviorState: PlayContentCallback = object : PlayContentCallback {
        override fun onTouchEvent(event: MotionEvent) {
            gestureHelper?.onTouch(lytContent, event)
        }

        override fun onReloadRequested() {
            reloadDetail(this@ContentActivity)
        }

        override fun onRefreshRequested() {
            removeOverlayView()
        }

        override fun onPlayStarted() {
            fadeOutPreview()
        }

        override fun onPlayPaused() {
        }

        override fun onPositionChanged(current: Float, duration: Float) {
        }

        override fun onEnterFullscreen() {
            collapseHeader()
        }

        override fun onExitFullscreen() {
            lytAppbar.setExpanded(true)
        }

        override fun onLikeClicked() {
            sendLikeEvent()
        }

        override fun onRecordingIdChanged(recordingId: String) {
            presenter.setSourceName(recordingId)
        }

        override fun onVideoTraced(isAdd: Boolean) {
            val params = buildLogParams()
            // total_num is added only when a recording is present; otherwise the key is missing
            // from the logged params.
            presenter.getTweetContainer()?.tweetBean?.recoding?.recording?.let {
                params["total_num"] = it.bgmUseNum
            }
            analytics.AnalyticsTracker.getInstance().logClick(getPageName(), "trace_video", getSourceName(), params.apply { put("add", isAdd) })
        }

        override fun onTrendRefresh() {
            // The binding is skipped when the fragment is not a PlayContentHost.
            (currentFragment as? PlayContentHost)?.let {
                it.bindContent(presenter.getTweetContainer()?.tweetBean, null, presenter.getTweetTrendLog())
                it.setTrendRecommend(presenter.getTrendRecommend())
            }
        }

        override fun onPropsSent(success: Boolean, propsId: String) {
            val params = buildLogParams()
            params["props_id"] = propsId
            params["result"] = if (success) "success" else "fail"
            analytics.AnalyticsTracker.getInstance().logClick(getPageName(), "props", getSourceName(), params)
        }

        override fun onVoteButtonClick(model: RecordingVoteBean) {
            // The vote is sent only if login succeeds and the vote has a promotionId.
            LoginGuard(this@ContentActivity).checkLogin(false, LoginSource.EDITOR_PICK).subscribe { result ->
                if (result) {
                    model.promotionId?.let { (presenter as? RecordingDetailPresenter)?.voteRecording(it) }
                }
            }
        }

        override fun onVoteCardClick(model: RecordingVoteBean) {
            // The tap does nothing unless the vote card has an action URL.
            model.voteCardInfo?.actionUrl?.let {
                DeeplinkRouter.open(this@ContentActivity, it)
            }
        }

        override fun onContentSizeChanged(width: Float, height: Float) {
            if (width > 0 && height > 0) aspectLayout.setAspectRatio(height / width)
            adjustLayoutForAspect(width, height)
        }

        override fun onAttached() {
            // A content screen takes the content once it is attached: the binding is posted so that
            // it runs after the screen's views exist.
            handler?.post { onTrendRefresh() }
        }

        override fun showLikeAnimation(event: MotionEvent) {
        }

        override fun showLoading() {
            playLoadView.visibility = View.VISIBLE
        }

        override fun hideLoading() {
            playLoadView.visibility = View.GONE
        }

        override fun onContentLoaded() {
        }

        override fun onContentBound() {
        }

        override fun onPlaybackActive() {
        }

        override fun onPlaybackUpdated() {
        }

        override fun onPlaybackStopped() {
        }
    }

    /** What the content fragments tell this page (the content's playback, likes, votes). */
    val interactionHelper: PlayContentCallback
        get() = bottomBehaviorState
    /** Facebook's share results come back through onActivityResult to this manager. */
    private val bridge: CallbackRegistry = CallbackRegistry.Factory.create()
    private var callbackManager: ResultCallback<a_2>? = object : ResultCallback<a_2> {
        // Only a completed share calls shareRecording. Cancel and error leave the presenter
        // untouched.
        override fun onSuccess(result: a_2) {
            presenter.shareRecording()
        }

        override fun onCancel() {
        }

        override fun onError(error: FacebookException) {
        }
    }
    private var headerView: View? = null
    private var fab: View? = null
    private var guideShowing = false
    private var isAutoPlay = false
    private var isRankShown = false
    private var bottomBarVisible = false
    private var overlayView: View? = null
    /**
     * android.R.id.content is the framework's content root, the parent of the layout set with
     * setContentView. Views added here sit above the whole detail layout.
     */
    private val containerView: ViewGroup by bindView(android.R.id.content)
    private var lottieViews: ArrayList<LottieAnimationView>? = null
    private var inflatedBottomStub: View? = null

    private var giftClicked = false
    private var isLoading = false
    private var giftSent = false
    /**
     * The type is nullable, so null is a third state distinct from false, and checks must compare
     * against true or false explicitly.
     */
    private var isDialogDismissed: Boolean? = false
    private var currentTweetType: String? = null
    private var adHelper: RechargeDialog? = null
    private var cachedRInfo: String? = null

    private var hasInitialized = false
    private var gestureHelper: GestureTouchListener? = null
    private var starBean: Recordings.StarBean? = null

    private var currentFragment: Fragment? = null

    private var commentManager: CommentManager? = null
    private var commentPresenter: RecordingGiftController? = null
    private var detailHelper: RankingTimer? = null
    private var commentsLocked = false
    private var rankInfo: SmRankInfo? = null

    var msgSource: String? = null
    private var msgSourceId: String? = null
    var duetSource: String? = null
    var lastPageSource: String? = null

    override fun createPresenter(): RecordingDetailPresenter {
        return RecordingDetailPresenter()
    }

    override fun getCloseExtraParams(): Map<String, Any?> {
        return buildLogParams()
    }

    override fun getOpenExtraParams(): Map<String, Any>? {
        return buildNonNullLogParams()
    }

    override fun getPageName(): String = "playdetail"

    override fun getPageTitle(): String = "feeddetailspage"

    override fun onCreate(savedInstanceState: Bundle?) {
        // The window transitions are set before super.onCreate and setContentView, so they are in
        // place before the window's enter transition starts.
        window.enterTransition = Fade()
        window.exitTransition = Fade()

        super.onCreate(savedInstanceState)
        window?.apply {
            sharedElementEnterTransition?.addListener(object : Transition.TransitionListener {
                // A cancelled enter transition still swaps the placeholder for the real content,
                // but the preview does not fade out.
                override fun onTransitionCancel(transition: Transition) {
                    aspectLayout.visibility = View.INVISIBLE
                    lytContent.visibility = View.VISIBLE
                }

                override fun onTransitionEnd(transition: Transition) {
                    aspectLayout.visibility = View.INVISIBLE
                    lytContent.visibility = View.VISIBLE
                    fadeOutPreview()
                }

                override fun onTransitionStart(transition: Transition) {}

                override fun onTransitionPause(transition: Transition) {}

                override fun onTransitionResume(transition: Transition) {}
            })
        }
        // gestureHelper must be assigned before setContentView below, because setContentView
        // triggers onContentChanged, which hands it to the content container.
        gestureHelper = GestureTouchListener(this, this, false)
        handler = Handler(Looper.getMainLooper())

        presenter.setIntent(intent)

        // Source falls back from the intent extra to "", so duetSource and msgSource are never
        // null after this.
        duetSource = intent.getStringExtra("duet_source") ?: ""
        msgSource = intent.getStringExtra("msg_source") ?: ""
        msgSourceId = intent.getStringExtra("msg_source_id")

        EventBus.getDefault().post(ShowEvent(0))
        setContentView(R.layout.activity_newdetail_content)
        contentState.observe(this) { refreshContent(this) }
        // This is set only after views and listeners exist.
        hasInitialized = true
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onContentChanged() {
        super.onContentChanged()
        contentContainer.setOnInterceptTouchListener(gestureHelper)
        lytAppbar.addOnOffsetChangedListener(this)
        eleHeader.setElementListener(this)
        personalInfoView.mOnActionListener = personalInfoListener
        personalCollabInfoView.mOnActionListener = duetListener
        (lytAction.layoutParams as? CoordinatorLayout.LayoutParams)?.let {
            (it.behavior as? ActionBehavior)?.lookup = this
        }
        eleAction.listener = this
        tweetInfoView.setPlayContentOperatCallback(bottomBehaviorState)
        contentContainer.setWarningClickListener { onWarningClick(it) }
        ((lytAppbar.layoutParams as? CoordinatorLayout.LayoutParams)?.behavior as? FixAppBarLayoutBounceBehavior)
            ?.setDragCallback(DragCallback())
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        getBridge().onActivityResult(requestCode, resultCode, data)
    }

    /** A tap on the load warning loads the content again. */
    private fun onWarningClick(view: View) {
        presenter.loadMoreComments()
    }

    /** Lets the app bar be dragged at any time. */
    private class DragCallback : AppBarLayout.Behavior.DragCallback() {
        override fun canDrag(appBarLayout: AppBarLayout): Boolean {
            return true
        }
    }

    override fun onBackPressed() {
        // super.onBackPressed is not called. Back goes through handleBack and then close.
        handleBack()
        close()
    }

    /** The content gives way to the cover placeholder, which the shared-element return animates. */
    private fun handleBack() {
        aspectLayout.visibility = View.VISIBLE
        lytContent.visibility = View.INVISIBLE
    }

    private fun close() {
        supportFinishAfterTransition()
    }

    override fun onResume() {
        super.onResume()
        // This is set on every resume, not only the first.
        firstReadyFlag.value = true
    }

    override fun onStart() {
        super.onStart()
        pendantListView.resumeAutoScroll()
        // This is reassigned on every start, so when several instances exist the most recently
        // started one gets the share result.
        ShareTweetResultReceiver.sourceHash = this.hashCode()
        // onRecordingReady only sets this flag. The reload happens once, on the next start, and
        // the flag is cleared first so later starts do not reload again.
        if (isRankShown) {
            isRankShown = false
            presenter.loadMoreComments()
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // An intent reaching an existing instance drops the old fragment, then reloads from the
        // new extras.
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
        eleHeader.reset()
        setPlayerPlayingItem(null)
    }

    private fun resetBottomElement() {
        bottomBarVisible = false
        eleAction.reset()
    }

    fun reloadContent() {
        presenter.loadMoreComments()
    }

    override fun onPause() {
        PageLifecycleHelper.onPagePause()
        super.onPause()
    }

    fun onGiftSent(
        currentPage: Int,
        pageSize: Int,
        msg: String,
        giftInfo: GiftPlayModel?
    ) {
        // Only the paging values and message reach the presenter.
        presenter.fetchComments(currentPage, pageSize, msg)
    }

    fun getCallbackManager(): ResultCallback<a_2>? = callbackManager

    fun getBridge(): CallbackRegistry = bridge

    fun onStarSelected(starBean: Recordings.StarBean) {
        // The star is stored on the presenter before the event is posted. The event carries the
        // current playing item's media id, which is null when nothing is playing.
        presenter.setStarBean(starBean)
        EventBus.getDefault().post(ExhibitRecordingEvent(presenter.getCommentFeed()?.mediaId, starBean))
    }

    override fun onDown(event: MotionEvent): Boolean {
        // Gestures scale around the layout's centre. Returning false leaves the touch unconsumed.
        lytCoord.pivotX = lytCoord.width / 2f
        lytCoord.pivotY = lytCoord.height / 2f
        return false
    }

    override fun onStop() {
        super.onStop()
        pendantListView.pauseAutoScroll()
    }

    override fun onDestroy() {
        val intent = intent
        // A missing intent or extra defaults to 2. Only a value of 1 clears the swipe-finish
        // preference.
        val swipeFinishFlag = intent?.getIntExtra("swipe_finish_flag", 2) ?: 2
        if (swipeFinishFlag == 1) {
            AppPrefs.setSwipeFinish(false)
        }
        // Pending handler callbacks are removed before super.onDestroy, so no posted work runs
        // against a destroyed screen.
        // The fragment is told about the host's destruction first.
        if (currentFragment != null && currentFragment is PlayFragmentOperateCallback) {
            (currentFragment as PlayFragmentOperateCallback).onHostDestroy()
        }
        handler?.removeCallbacksAndMessages(null)
        super.onDestroy()

        // Gift and comment helpers are torn down after super.onDestroy and nulled, so later
        // callbacks find nothing to act on.
        if (commentManager != null) {
            commentManager?.destroy()
            commentManager = null
        }
        if (commentPresenter != null) {
            commentPresenter?.release()
            commentPresenter = null
        }

        detailHelper?.stop()
        detailHelper = null
        adHelper?.dismiss()
        adHelper = null
    }

    // NewDetailView

    override fun showToast(message: String?) {
        contentContainer.showToast(message)
    }

    override fun showBannedSpeak() {
        showShortRes(R.string.banned_speak)
    }

    /** The quick text that was picked is sent as a comment. */
    override fun openCommentInput(content: String?) {
        content?.let { sendComment(this, it) }
    }

    override fun showProgress() {
        contentContainer.showLoading()
    }

    override fun hideLoading() {
        contentContainer.dismissDialog()
    }

    override fun dismissDialog() {
        contentContainer.dismissDialog()
    }

    override fun showStarInfo(starBean: Recordings.StarBean) {
        // starBean is always stored, but the star view is filled only while no rank info is
        // present. Rank info takes priority over the star display.
        this.starBean = starBean
        if (rankInfo == null) {
            extraInfoView.setData(starBean)
        }
    }

    override fun showDataInfo(dataInfo: DataInfo) {
        val builder = SMAlertDialog.Builder(this)
        dataInfo.tips?.let { builder.setMessage(it) }
        builder.setNegativeText(getString(R.string.follow_all_dialog_cancel))
        // An empty or missing buttonText falls back to the localized OK string, and the trailing
        // "" keeps the argument non-null.
        builder.setPositiveButton((if (dataInfo.buttonText.isNullOrEmpty()) ResourceUtils.getString(R.string.OK) else dataInfo.buttonText) ?: "")
        builder.setNegativeListener { dialog, which -> handleDismissAlert(dialog, which) }
        builder.setPositiveListener { dialog, which -> openDialogButtonUrl(this, dataInfo, dialog, which) }
        val dialog = builder.create()
        dialog.setOnDismissListener { di -> dismissDialog(dialog, di) }
        dialog.show()
    }

    private fun handleDismissAlert(alert: SMAlertDialog, info: DialogAction) {
        alert.dismiss()
    }

    private fun openDialogButtonUrl(activity: ContentActivity, dataInfo: DataInfo, dialog: SMAlertDialog, clickInfo: DialogAction) {
        DeeplinkRouter.open(activity, dataInfo.buttonUrl)
    }

    private fun dismissDialog(dialog: SMAlertDialog?, dialogInterface: DialogInterface?) {
        // Does nothing when no dialog is passed.
        dialog?.let {
            dialog.dismiss()
        }
    }

    override fun showRecordings(recordings: Recordings) {
        CollabListActivity.launch(this, recordings)
    }

    override fun showLivePartyList(livePartyList: List<LivePartyItem>?, sourceName: String?, isNeedRegroup: Boolean) {
        extraInfoView.setLivePartyData(livePartyList, sourceName, isNeedRegroup)
    }

    override fun showFollowState(isFollowed: Boolean) {
    }

    override fun showVoteAlert(response: VoteAlertResponse) {
        val layout = layoutInflater.inflate(R.layout.vote_lottery_dialog, null)
        val dialog = DialogUtils.createDialog(this, layout, true)
        val title = layout.findViewById<TextView>(R.id.vote_lottery_dialog_title)
        title.text = response.content_title
        val content = layout.findViewById<TextView>(R.id.vote_lottery_dialog_content)
        content.text = response.content_description
        val cover = layout.findViewById<ImageView>(R.id.vote_lottery_dialog_img)
        ImageLoader.with(this).load(response.url_img).placeholder(R.drawable.vote_lottery_dialog_img).centerCrop().dontAnimate().into(cover)
        val button = layout.findViewById<android.widget.Button>(R.id.vote_lottery_dialog_btn)
        button.text = response.button_name
        button.setOnClickListener { v -> onVoteAlertAction(dialog, response, v) }
        layout.findViewById<View>(R.id.vote_lottery_dialog_img_close).setOnClickListener { v -> dismissDialog(dialog, v) }
        // Touching outside does not close the alert, so only the button or the close icon ends it.
        dialog?.setCanceledOnTouchOutside(false)
        if (ActivityUtils.isAlive(this) && dialog != null) {
            dialog.show()
        }
        // isLoading is set even when the dialog could not be shown. From then on it blocks the
        // gift-triggered refresh in onGiftSent and onDismiss.
        isLoading = true
    }

    private fun dismissDialog(dialog: android.app.Dialog?, view: View) {
        dialog?.dismiss()
    }

    private fun onVoteAlertAction(
        dialog: android.app.Dialog?,
        model: VoteAlertResponse,
        view: View
    ) {
        // The dialog is closed before routing to the action url.
        dialog?.dismiss()
        DeeplinkRouter.open(this, model.action_url)
    }

    override fun onShareResult(shareCallbackResp: ShareCallbackResp?) {
        val model = shareCallbackResp ?: return
        val redirectUrl = model.redirectUrl
        // With no redirect the result is shown in a dialog. Otherwise the deeplink is opened and
        // the toast content is shown instead.
        if (redirectUrl.isNullOrEmpty()) {
            ShareResultDialog(this).bind(model).setCallBack(object : ShareResultDialog.ShareResultCallback {
                override fun onResult(dialog: DialogInterface, data: Any?) {
                    onShareResultAction()
                }
            })
        } else {
            DeeplinkRouter.open(this, model.redirectUrl)
            ToastUtils.show(model.toastContent)
        }
    }

    /** The result dialog closes itself; the page keeps its state. */
    private fun onShareResultAction() {
    }

    override fun updateCommentCount(commentCount: Int) {
        val layout = View.inflate(this, R.layout.layout_newdetail_guide, null)
        val guideImage = layout.findViewById<ImageView>(R.id.guide_image)
        val guideDesc = layout.findViewById<TextView>(R.id.guide_desc)

        // 1 and 2 show the swipe guides in one container, and 3 shows the double-click guide in
        // another; any other count adds no overlay and schedules nothing.
        val parent = when (commentCount) {
            1 -> {
                guideDesc.setText(R.string.new_detail_guide_swipe_left)
                guideImage.setImageResource(R.drawable.ic_new_detail_guide_swipe_left)
                contentContainer
            }
            2 -> {
                guideDesc.setText(R.string.new_detail_guide_swipe_right)
                guideImage.setImageResource(R.drawable.ic_new_detail_guide_swipe_right)
                contentContainer
            }

            3 -> {
                guideDesc.setText(R.string.new_detail_guide_double_click)
                guideImage.setImageResource(R.drawable.ic_new_detail_guide_double_click)
                lytContent
            }
            else -> null
        }

        if (parent != null) {
            layout.setOnClickListener {
                onOverlayClick(this, it)
            }
            headerView = layout
            // -1 is MATCH_PARENT, so the guide covers the whole parent in both directions.
            parent.addView(layout, ViewGroup.LayoutParams(-1, -1))
            layout.animateAlpha(0f, 1f, 300L)
            // The guide overlay is handled again after 3.3 seconds
            addDisposable(Observable.timer(3300L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    onRefreshRequested(this, it)
                })
        }
    }

    private fun onOverlayClick(it: ContentActivity, view: View) = it.removeOverlayView()

    private fun onRefreshRequested(it: ContentActivity, tick: Long) {
        it.removeOverlayView()
    }

    private fun removeOverlayView() {
            // Detaches the header view only if it still has a parent. The reference is cleared
            // either way.
            headerView?.let {view->
                val parent = view.parent
                if ( parent != null && parent is ViewGroup ) {
                    parent.removeView(view)
                }
            }
            headerView = null
    }

    override fun onLoadFinished() {
        // INVISIBLE keeps the hidden views' layout space, so the aspect layout is the only visible
        // content during the exit transition.
        if (commentsLocked) {
            aspectLayout.visibility = View.VISIBLE
            lytContent.visibility = View.INVISIBLE
            lytFettle.visibility = View.INVISIBLE
        }
        finishAfterTransition()
    }


    override fun updateTweetContainer(tweetContainerBean: TweetContainerBean) {
        // Without a tweet bean or tweet id nothing happens. The fully qualified name refers to the
        // ContentActivity in the detail package, not this class: it shows the post types this page
        // does not support.
        val tweetBean = tweetContainerBean.tweetBean ?: return
        tweetBean.tweetId?.let {
            com.lorrenia.quasato.detail.ContentActivity.start(this, it, tweetBean, false, presenter.getTweetTrendLog())
        }
    }

    override fun showError(message: String?) {
        // The player is put into ERROR state before the dialog, whether or not the dialog is
        // shown.
        AudioPlayerController.getInstance().stop(AudioPlayerController.PlayReason.ERROR)
        DialogUtils.createAlertDialog(this, "", message, getString(R.string.OK)) { dialog, which ->
            onExitConfirmed(dialog, which)
        }.apply {
            // The dialog cannot be cancelled, so only OK, via onExitConfirmed, dismisses it. It is
            // shown only while this activity is alive, since showing a dialog on a finishing
            // activity fails.
            setCancelable(false)
            if (ActivityUtils.isAlive(this@ContentActivity)) {
                show()
            }
        }
    }

    private fun onExitConfirmed(dialog: DialogInterface, which: Int) {
        // Playback is stopped before finishing so it does not carry on after the page closes.
        PlayerManager.getPlayer().stop()
        finish()
    }

    override fun showWarning(warning: String?) {
        // The warning is emitted through the IO schedulers and kept with addDisposable, so the
        // subscription is tied to this activity.
        addDisposable(Observable.just(warning ?: "")
            .compose(RxSchedulers.applyIoSchedulers())
            .subscribe({ onWarningContent(it) }, { onWarningError(it) }, { onWarningComplete() }))
    }

    private fun onWarningContent(warning: String) {
        contentContainer.showWarning(warning)
    }

    private fun onWarningError(throwable: Throwable) = ignoreError(throwable)

    private fun onWarningComplete() = noop()

    override fun showEmpty() {
        val bean = presenter?.getTweetContainer()
        val tweetBean = bean?.tweetBean
        // The tweet views are updated only when the presenter holds a tweet.
        if (tweetBean != null) {
            tweetInfoView.bindTweet(tweetBean, null)
            (currentFragment as PlayFragmentOperateCallback).onTweetUpdated(tweetBean)
            eleAction.bindTweet(tweetBean, false)
        }
    }

    override fun showVoteResult(recordingVoteBean: RecordingVoteBean?) {
        // A vote result is forwarded only when a tweet is loaded and the current fragment
        // implements PlayFragmentOperateCallback.
        if (currentFragment != null) {
            val tweetBean = presenter.getTweetContainer()?.tweetBean
            if (tweetBean != null) {
                val fragment = currentFragment
                if (fragment is PlayFragmentOperateCallback) {
                    fragment.onVoteResult(tweetBean, recordingVoteBean, buildLogParams())
                }
            }
        }
    }

    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        // Offset handling is enabled only while the app bar is fully expanded, at offset 0.
        appBarOffsetEnabled = verticalOffset == 0
        if (appBarLayout.totalScrollRange > 0) onScrollProgress(Math.abs(verticalOffset).toFloat() / appBarLayout.totalScrollRange)
        (currentFragment as? AppBarLayout.OnOffsetChangedListener)?.onOffsetChanged(appBarLayout, verticalOffset)
        // The threshold is 350 raw pixels. The quick-comment list appears only when commentExtra
        // is non-empty. Its show event is logged only on the GONE-to-VISIBLE transition, so there
        // is one log per appearance.
        if (Math.abs(verticalOffset) > 350) {
            if (commentExtra.isNotEmpty()) {
                if (rvFastComment.visibility == View.GONE) {
                    rvFastComment.visibility = View.VISIBLE
                    eleAction.setInputVisible(false)
                    analytics.AnalyticsTracker.getInstance().logShow(getPageName(), "quick_copywriting", getSourceName(), buildLogParams().apply {
                        put("text_list", commentExtra)
                        put("data_source", FragmentPageTracker.getInstance().getDataSource())
                    })
                }
            } else {
                rvFastComment.visibility = View.GONE
                eleAction.setInputVisible(true)
            }
        } else {
            rvFastComment.visibility = View.GONE
            eleAction.setInputVisible(true)
        }

        // The 5dp threshold scales with density, for example 15px at density 3. Over the content
        // the bottom bar is dark; scrolled away from it, light.
        if (Math.abs(verticalOffset) > DensityUtils.dp2px(5f)) {
            if (bottomBarVisible) {
                eleAction.disableDarkMode()
            }
        } else {
            if (bottomBarVisible) {
                eleAction.enableDarkMode()
            }
        }
    }


    // ActionElement.ActionListener

    /**
     * Non-collab content is routed by tweet type and returns early. Only a collab invite, from the
     * playing recording or the tweet's recording, reaches the logging and launch below.
     */
    override fun onSingClick() {
        var song: SongBean? = null
        val recordingData = presenter.getCommentFeed()
        if (recordingData?.getRecordings()?.recording?.isCollabInvite() != true) {
            val recording = presenter.getTweetContainer()?.tweetBean?.recoding?.recording
            if (recording?.isCollabInvite() != true) {
                val tweetBean = presenter?.getTweetContainer()?.tweetBean ?: return
                when (tweetBean.tweetType) {
                    "video" -> {
                        val videos = tweetBean.videos ?: return
                        val bgm = videos.getOrNull(0)?.tweetBgmBean
                        if (bgm != null) {
                            // A bgm of type 1 launches singing with its song directly. Any other
                            // bgm opens its detail page by smId instead.
                            if (bgm.bgmType == 1) {
                                bgm.songBean?.let { RecordingLauncher.launchRecording(this, it, -1, this) }
                                return
                            }
                            launchBgmRecording(bgm.smId.toString())
                            return
                        }
                        // A video with no bgm on its first entry opens the detail page with the
                        // tweet id.
                        tweetBean.tweetId?.let { launchBgmRecording(it) }
                    }
                    "image" -> tweetBean.bgm?.songBean?.let { RecordingLauncher.launchRecording(this, it, -1, this) }
                    "record" -> tweetBean.recoding?.song?.let { RecordingLauncher.launchRecording(this, it, -1, this) }
                }
                return
            }
        }
        if (recordingData != null) {
            val recordings = recordingData.getRecordings()
            if (recordings != null) {
                // Keeps the recording's own rInfo and falls back to the activity's value only when
                // it is null.
                recordings.rInfo = recordingData.getRecordings()?.rInfo ?: cachedRInfo
            }
            // The equals extension on a nullable String gives false for a null source. Collab
            // sources keep the page and source from the log bean, and duetSource is left
            // untouched.
            if (PlayingHelper.getCurrentLogRecord()?.source.equals("collab")) {
                analytics.AnalyticsTracker.getInstance().recordSingClick(
                    PlayingHelper.getCurrentLogRecord()?.page,
                    PlayingHelper.getCurrentLogRecord()?.source ?: "",
                    -1
                )
            } else {
                analytics.AnalyticsTracker.getInstance().recordSingClick(getPageName(), getSourceName() ?: "", -1)
                recordingData.getRecordings()?.duetSource = duetSource
            }
            song = recordingData.getRecordings()?.song
        } else if (presenter.getTweetContainer()?.tweetBean?.tweetType == "record") {
            analytics.AnalyticsTracker.getInstance().recordSingClick(getPageName(), getSourceName() ?: "", -1)
            song = presenter.getTweetContainer()?.tweetBean?.recoding?.song
        }
        // The song can still be null here when neither branch matched, and launch is called with
        // it anyway.
        RecordingLauncher.launchRecording(this, song, -1, this)
    }

    private fun launchBgmRecording(bgmId: String?) {
        var startOffset = 0L
        var endOffset = 0L
        var timeOffset = 0L
        val bgm = presenter.getTweetContainer()?.tweetBean?.videos?.getOrNull(0)
        if (bgm?.tweetBgmBean == null) {
            startOffset = 0L
            endOffset = (bgm?.duration?.toInt() ?: 0) * 1000L
        } else {
            when (bgm.tweetBgmBean?.tweetBean?.tweetType) {
                "record" -> {
                    timeOffset = (bgm.tweetBgmBean?.tweetBean?.recoding?.lyricStartOffsetTime
                        ?: 0L)
                        // 原声的点 - 录唱的偏移值
                    startOffset = (bgm.tweetBgmBean?.lyricStart
                        ?: 0L).toLong() - timeOffset
                    endOffset = (bgm.tweetBgmBean?.lyricEnd
                        ?: 0L) - timeOffset
                }
            "video" ->
                endOffset = (bgm.tweetBgmBean?.tweetBean?.videos?.getOrNull(0)?.duration?.toInt()
                    ?: 0) * 1000L
            }
        }
        BgmRecordingVideoActivity.start(
            this,
            bgmId ?: "",
            null,
            startOffset,
            endOffset
        )
    }

    override fun onLikeClick() {
        analytics.AnalyticsTracker.getInstance().logClick("playdetail", "like_bottom", null, mapOf(
            "sm_type" to presenter?.getTweetContainer()?.tweetBean?.tweetType
        ))
        requireLoginForAction()
    }

    private fun requireLoginForAction() {
        // 判断网络是否可用
        if (!NetworkUtils2.isNetworkAvailable(App.getContext())) {
            showShortRes(R.string.no_network_toast)
            return
        }
        // The like event is sent only when the network is available, and before the login check
        // finishes.
        sendLikeEvent()
        LoginGuard(this).checkLogin(false, LoginSource.DETAIL).subscribe { isReady -> if (isReady) this.showDetail() }
    }

    private fun showDetail() {
        // Like state is toggled locally before the request is sent, so the info view, current
        // fragment and action bar show the new count at once. The count never drops below 0: a
        // null or 0 likeNum stays at 0 on unlike.
        val apiClient = MelodiApplication.getWorkConfiguration().getApiClient()
        val tweetId = presenter.getTweetContainer()?.tweetBean?.tweetId
        val observable = if (presenter().getTweetContainer()?.tweetBean?.liked != true) {
            presenter().getTweetContainer()?.tweetBean?.liked = true
            presenter().getTweetContainer()?.tweetBean?.let { bean -> bean.likeNum = (bean.likeNum ?: 0) + 1 }
            apiClient.unlikeTweet(tweetId, true)
        } else {
            presenter().getTweetContainer()?.tweetBean?.liked = false
            presenter().getTweetContainer()?.tweetBean?.let { bean -> bean.likeNum = max(0, (bean.likeNum ?: 0) - 1) }
            apiClient.unlikeTweet(tweetId, false)
        }
        tweetInfoView.bindTweet(presenter().getTweetContainer()?.tweetBean, null)
        (this.currentFragment as? PlayFragmentOperateCallback)?.onTweetUpdated(presenter().getTweetContainer()?.tweetBean)
        // The request's result is not read back; the locally changed bean stays as shown.
        addDisposable(observable.compose(RxSchedulers.ioToMain()).subscribe({}, {}))
        eleAction.bindTweet(presenter().getTweetContainer()?.tweetBean, true)
        refreshTabAdapter()
    }

    private fun refreshTabAdapter() {
        // The adapter is updated only once setupViewPager has installed a TabPagerAdapter; before
        // that this call does nothing.
        val adapter = vpgFettle.adapter as? TabPagerAdapter
        if (adapter != null) {
            adapter.setTabs(createTabTitles())
            stlFettle.notifyDataSetChanged()
        }
    }

    private fun sendLikeEvent() {
        val params = buildLogParams()
        // A missing tweet type is logged as "sm".
        val videoType = presenter.getTweetContainer()?.tweetBean?.tweetType ?: "sm"
        params["container_type"] = videoType
        params["song_id"] = presenter.getTweetContainer()?.tweetBean?.recoding?.song?.id
        // Record tweets log the controller's duration. Any other type adds no duration.
        when (presenter.getTweetContainer()?.tweetBean?.tweetType) {
            "record" -> params["duration"] = AudioPlayerController.getInstance().duration()
        }
        TweetTrendLogBean.toParams(params, presenter.getTweetTrendLog())
        params["data_source"] = FragmentPageTracker.getInstance().buildPathStr()
        // The event name is the action the click performs, so it reads the state before any
        // toggle: "like" when the tweet is not yet liked, and a null isLiked counts as not liked.
        val isLike = if (!(presenter.getTweetContainer()?.tweetBean?.liked ?: false)) "like" else "unlike"
        analytics.AnalyticsTracker.getInstance().logEvent(getPageName(), isLike, getSourceName(), params)
        AnalyticsTracker.track(
            "community_feeddetailspage_like_click",
            AnalyticsTracker.AnalyticsEventBuilder()
                .put("source", presenter?.getTweetTrendLog()?.source)
                .put("is_like", if (!(presenter.getTweetContainer()?.tweetBean?.liked ?: false)) "true" else "false")
                .putAll(params)
        )
    }

    override fun onShareClick() {
        trackShareClick()
        // Image and text tweets open the share dialog right away. Every other type, including a
        // missing tweet, first requests share info behind a loading view.
        if (presenter.getTweetContainer()?.tweetBean?.tweetType != "image"
            && presenter.getTweetContainer()?.tweetBean?.tweetType != "text"
        ) {
            val loadingView = LoadingView2(this)
            // The loading view cannot be dismissed by the user while the share-info request is
            // pending.
            loadingView.setCancelable(false)
            val shareSmOrigin = presenter.getPageName()
            val shareNickname = presenter.getTweetContainer()?.tweetBean?.user?.stageName
            val shareTweetType = presenter.getTweetContainer()?.tweetBean?.tweetType
            loadingView.show()
            TweetShareHelper.requestTweetShareInfo(
                shareSmOrigin,
                shareTweetType,
                shareNickname,
                ShareInfoCallback(loadingView, this)
            )
        } else {
            openShareDialog(false)
        }
    }

    /** Closes the loading view when the share info has come and opens the share dialog with it. */
    private class ShareInfoCallback(private val loadingView: LoadingView2, private val activity: ContentActivity) : TweetShareHelper.ShareResultCallback {
        override fun onResult(success: Boolean) {
            loadingView.dismiss()
            activity.openShareDialog(false)
        }
    }

    private fun trackShareClick() {
        val params = buildLogParams()
        TweetTrendLogBean.toParams(params, presenter.getTweetTrendLog())
        // data_source holds the fragment path at the moment of the click.
        params["data_source"] = FragmentPageTracker.getInstance().buildPathStr()
        analytics.AnalyticsTracker.getInstance().trackClick(getPageName(), "share", getSourceName(), params)
        AnalyticsTracker.track("community_feeddetailspage_share_click", AnalyticsTracker.AnalyticsEventBuilder().put("source", presenter?.getTweetTrendLog()?.source).putAll(params))
    }

    /**
     * The gift action goes through commentManager only when it is ready and the tweet is a
     * recording. Every other case, including a null manager, goes to commentPresenter.
     * fromActionBar only controls tracking.
     */
    override fun onGiftClick(fromActionBar: Boolean) {
        if (commentManager?.isReady() == true && presenter.getTweetContainer()?.tweetBean?.tweetType == "record") {
            commentManager?.onGiftButtonClick()
        } else {
            commentPresenter?.onGiftButtonClick()
        }
        if (fromActionBar) {
            trackGiftClick()
        }
    }

    override fun showTweetContainer(tweetContainerBean: TweetContainerBean) {
        // A refreshed bean without rInfo keeps the value cached earlier, so a later reload does
        // not drop it.
        tweetContainerBean.tweetBean?.rInfo = tweetContainerBean.tweetBean?.rInfo
            ?: cachedRInfo
        eleHeader.setData(tweetContainerBean)
        updateHeaderCover()
        eleAction.bindTweet(tweetContainerBean.tweetBean, false)
        personalInfoView.setUserInfo(tweetContainerBean.tweetBean?.user, tweetContainerBean.tweetBean?.userStatus)
        personalCollabInfoView.bindTweet(tweetContainerBean.tweetBean, null)
        tweetInfoView.bindTweet(tweetContainerBean.tweetBean, null)
        tweetInfoView.setNovaTag(tweetContainerBean.topTag)
        extraInfoView.setTweetBeanInfo(tweetContainerBean.tweetBean)

        if (tweetContainerBean.tweetBean?.tweetType == "record") {
            // The comment manager is created only once, after a one-second timer on the main
            // thread. Later calls reuse it and only update the playing item.
            if (commentManager == null) {
                addDisposable(Observable.timer(1, TimeUnit.SECONDS).observeOn(RxSchedulers.mainThread())
                    .subscribe { onLiveGiftEvent(it) })
            } else {

                // The current media is passed only when its id matches this page's comment id.
                // Otherwise null is passed, so comments never bind to a different item that
                // happens to be playing.
                setPlayerPlayingItem(if (PlayerHelper.getCurrentMedia()?.mediaId == presenter.getCommentId()) PlayerHelper.getCurrentMedia() else null)

            }
        } else {
            // For non-record tweets the gift presenter is created once, after the same one-second
            // delay.
            if (commentPresenter == null) {
                addDisposable(Observable.timer(1, TimeUnit.SECONDS).observeOn(RxSchedulers.mainThread())
                    .subscribe { onRecordingGiftEvent(it) })
            }
        }

        reportPendantPlay(tweetContainerBean.tweetBean)

        // Private tweets viewed by someone other than the owner get a tip instead of the readiness
        // check.
        if (tweetContainerBean.tweetBean?.isPublic != true && tweetContainerBean.tweetBean?.userId != UserManager.getCurrentUserId()) {
            showShortRes(R.string.play_detail_close_comment_tip)
        } else {
            checkTweetReady()
        }

        // The pager is rebuilt only when a different tweet id arrives or the tab count no longer
        // matches the titles. Repeated calls for the same tweet keep the existing pages.
        // currentTweetType holds the tweet id here, not the tweet type.
        if (currentTweetType == null || currentTweetType != tweetContainerBean.tweetBean?.tweetId || stlFettle.tabCount != createTabTitles().size) {
            tweetContainerBean.tweetBean?.tweetId?.let {
                currentTweetType = it
                setupViewPager()
            }
        }

        (vpgFettle.adapter as? TabPagerAdapter)?.let {
            // Every page is scanned, not just the visible one, because setUserIdIfAbsent must
            // reach each comment fragment held by the adapter.
            for (i in 0 until it.count) {
                val item = it.getItem(i)
                if (item is ContentCommentFragment) {
                    item.setUserIdIfAbsent(tweetContainerBean.tweetBean?.userId)
                }
            }
        }

        rankInfo = tweetContainerBean.rankInfo
        tweetContainerBean.rankInfo?.let {
            showRankInfo(it, tweetContainerBean.tweetBean)
        }

        tweetContainerBean.tweetBean?.let {
            //资料卡数据设置
            personalInfoView.setUserInfo(it.user, it.userStatus)
            //标签设置
            tweetInfoView.bindTweet(it, null)
            //额外信息设置
            extraInfoView.setTweetBeanInfo(it)
            //创建具体的内容片段

            if (currentFragment == null) {
                // This runs only when no content fragment exists yet, so the feed-show event is
                // tracked once per fragment creation. Later calls only rebind content.
                logPageShow()
                when (it.tweetType) {
                    "video" -> {
                        //设置播放按钮样式
                        imbRecord.setImageResource(R.drawable.fg_detail_floating_video)
                        currentFragment = VideoScreenFragment()
                        imbRecord.isVisible = false
                    }
                    "image" -> {
                        currentFragment = ImageContentFragment.newInstance(presenter.getPageName(), presenter.getTweetContainer()?.containerType, presenter.getTweetTrendLog())
                        imbRecord.isVisible = false
                    }
                    "record" -> {
                        if (it.recoding?.recording?.isCollabInvite == true) {
                            imbRecord.setImageResource(R.drawable.fg_detail_floating_halfduet)
                        } else {
                            imbRecord.setImageResource(R.drawable.fg_detail_floating_solo)
                        }
                        currentFragment = RecordingScreenFragment()
                        imbRecord.isVisible = false
                    }
                    else -> {
                        currentFragment = ImageContentFragment.newInstance(presenter.getPageName(), presenter.getTweetContainer()?.containerType, presenter.getTweetTrendLog())
                        lytContent.visibility = View.VISIBLE
                    }
                }
                // commitAllowingStateLoss lets the replace go through even after state has been
                // saved, where commit() would throw. The cost is that this transaction may be lost
                // on restore.
                (currentFragment as? PlayContentHost)?.setPlayContentCallback(bottomBehaviorState)
                //内容设置
                (currentFragment as? PlayContentHost)?.bindContent(it, null, presenter.getTweetTrendLog())
                currentFragment?.let { fm ->
                    supportFragmentManager.beginTransaction().replace(R.id.lyt_content, fm).commitAllowingStateLoss()
                }
            } else {
                (currentFragment as? PlayContentHost)?.bindContent(it, null, presenter.getTweetTrendLog())
            }

            (currentFragment as? PlayContentHost)?.setTrendRecommend(presenter.getTrendRecommend())

            presenter.loadRecordings()
            //是否处理排行榜 传递来的事件
            val intent = presenter.getIntent()
            // The intent is marked handled before acting, so a later showTweetContainer for the
            // same intent does not repeat the gift-ranking action.
            if (intent != null && TextUtils.equals("action_gift_rank", intent.action) && !intent.getBooleanExtra("action_handled", false)) {
                intent.putExtra("action_handled", true)
                trackGiftRankingClick()
                onGiftClick(false)
            }
        }
        likedLiveData.value = true
        scrollToCommentIfNeeded()
    }

    /**
     * Shows the rank label with the gifting users' avatars and the starlight count.
     */
    private fun showRankInfo(rankInfo: SmRankInfo, tweetBean: TweetBean?) {
        llWorkRanking.visibility = View.VISIBLE
        // Avatars are replaced only when a user list exists, so a null list keeps the previous
        // avatars. A null avatar maps to "" so that positions still match the users.
        if (rankInfo.users != null) {
            layoutAvatars.apply {
                setPad(5)
                setAvatar((rankInfo.users ?: emptyList()).map { it.avatar ?: "" })
            }
        }
        lavGift.setOnClickListener {
            // The flag is set before the panel opens, so the panel is shown with it already true.
            giftClicked = true
            onGiftClick(false)
            AnalyticsTracker.logSimpleEvent("community_feeddetailspage_labelgift_click")
        }
        llRankCount.setOnClickListener { showRankGiftList(tweetBean) }
        llRankTitle.setOnClickListener {
            rankInfo.rankKey?.let { com.lorrenia.quasato.util.ActivityUtils.launchRankPage(this, null, it) }
            AnalyticsTracker.logSimpleEvent("community_feeddetailspage_labelrank_click")
        }
        tvRankTitle.text = rankInfo.rankText ?: ""
        // Posting defers the marquee until the view has been laid out and has a width.
        tvRankTitle.post { tvRankTitle.startMarquee() }
        // A starlight count of zero hides the number rather than showing "0".
        if (rankInfo.starlight == 0L) {
            tvCount.visibility = View.GONE
        } else {
            tvCount.text = rankInfo.starlight.toString()
            tvCount.visibility = View.VISIBLE
        }
        // The gift area is hidden only when there are neither gifting users nor starlight.
        if (rankInfo.users.isNullOrEmpty() && rankInfo.starlight == 0L) {
            llRankCount.visibility = View.GONE
        } else {
            llRankCount.visibility = View.VISIBLE
        }
        AnalyticsTracker.logSimpleEvent("community_feeddetailspage_label_show")
    }

    /** The gifting users' area opens the gifts, as the gift-ranking link does. */
    private fun showRankGiftList(tweetBean: TweetBean?) {
        trackGiftRankingClick()
        onGiftClick(false)
    }

    private fun trackGiftRankingClick() {
        val params = buildLogParams()
        TweetTrendLogBean.toParams(params, presenter.getTweetTrendLog())
        analytics.AnalyticsTracker.getInstance().trackClick(getPageName(), "gift_ranking_gift", getPageName(), params)
    }

    fun setPlayerPlayingItem(item: MediaSourceEntity?) {
        commentManager?.setPlayingItem(item)
    }

    private fun onLiveGiftEvent(timestamp: Long) {
        // The manager is built only on the first event. The stub is inflated first so the three
        // gift play views exist when looked up.
        if (commentManager == null) {
            inflateStubViews()
            commentManager =
                CommentManager(
                    this,
                    this,
                    findViewById(R.id.live_gift_history_play_view),
                    findViewById(R.id.live_gift_realtime_play_view),
                    findViewById(R.id.live_gift_big_play_view),
                    this,
                    this
                )
        }

        // The player item is set only when the current media belongs to this page's comment id;
        // otherwise it is cleared.
        if (PlayerHelper.getCurrentMedia()?.mediaId == presenter.getCommentId()) {
            this.setPlayerPlayingItem(PlayerHelper.getCurrentMedia())
        } else {
            this.setPlayerPlayingItem(null)
        }
    }

    private fun onRecordingGiftEvent(timestamp: Long) {
        // Created and started only once; later events do not restart playback.
        if (commentPresenter == null) {
            inflateStubViews()
            val historyPlayView: GiftHistoryPlayView = findViewById(R.id.live_gift_history_play_view)
            val realtimePlayView: GiftRealtimePlayView = findViewById(R.id.live_gift_realtime_play_view)
            val bigPlayView: GiftBigPlayView = findViewById(R.id.live_gift_big_play_view)
            val giftPlayListener = object : BaseGiftPresenter.GiftSendListener {
                override fun onGiftSendSuccess(giftPlayModel: GiftPlayModel) {
                    onGiftSent(giftPlayModel)
                }

                // Failed gift sends are ignored; only a sent gift calls onGiftSent.
                override fun onGiftSendFailed(gift: Int, code: Int, msg: String?, giftPlayModel: GiftPlayModel?) {}
            }
            commentPresenter = RecordingGiftController(this, this, historyPlayView, realtimePlayView, bigPlayView, giftPlayListener)
            commentPresenter?.setRechargeListener(this)
            commentPresenter?.loadGiftHistory()
        }
    }

    private fun inflateStubViews() {
        // A ViewStub can be inflated only once, so each stub is inflated only on the first call,
        // when its view is still null.
        if (inflatedBottomStub == null) {
            inflatedBottomStub = vsGift.inflate()
        }
        if (overlayView == null) {
            overlayView = vsGiftHistory.inflate()
        }
    }

    private fun reportPendantPlay(tweetBean: TweetBean?) {
        if (tweetBean == null) return
        // The interceptor is set before the report so these reports carry the extra params.
        pendantListView.logRecordInterceptor = object : PendantListView.LogRecordInterceptor {
            override fun intercept(params: HashMap<String, Any?>) {
                params.putAll(buildLogParams())
            }
        }
        if (tweetBean.tweetType == "record") {
            // Ids that do not parse as Long are reported as 0. Tweet types other than record and
            // video report nothing.
            pendantListView.load("recording_play", 0L, tweetBean.recoding?.recording?.id?.toLongOrNull() ?: 0L, tweetBean.userId)
        } else if (tweetBean.tweetType == "video") {
            pendantListView.load("stand_video", 0L, tweetBean.tweetId?.toLongOrNull() ?: 0L, tweetBean.userId)
        }
    }

    private fun checkTweetReady() {
        // && binds tighter than ||, so this reads: own recording, or (play mode 2 and a "record"
        // tweet).
        if (presenter().isRecordingMine() || PlayingHelper.getPlayMode().ordinal == 2 && (presenter().getTweetContainer()?.tweetBean?.tweetType ?: "") == "record") {
            // guideShowing makes hideLoading post only once, and only after the tweet bean has
            // loaded.
            if (!guideShowing && (presenter().getTweetContainer()?.tweetBean) != null) {
                guideShowing = true
                contentContainer.post { this.hideLoading() }
            }
        }
    }

    private fun setupViewPager() {
        val tabs = createTabTitles()
        vpgFettle.adapter = TabPagerAdapter(supportFragmentManager, tabs, createTabFragments())
        stlFettle.setViewPager(vpgFettle)
        // Setting the limit to the tab count keeps every page alive instead of recreating it on
        // swipe.
        vpgFettle.offscreenPageLimit = tabs.size
        // 3 个以上按参数选择 tab
        if (tabs.size > 2) {
            stlFettle.currentTab = when (presenter.getIntent()?.getStringExtra("tab")) {
                "likes" -> 1
                "viewers" -> 2
                else -> 0
            }
        }
    }

    private fun shouldShowLikesAndViews(): Boolean {
        // Both the remote switch and the content's own flag must be on; a missing config counts as
        // off.
        return RemoteConfigCenter.getConfig("like_play-history_list", AbElement::class.java)?.open() == true
            && presenter.getTweetContainer()?.isShowLikesAndViews == true
    }

    /**
     * Builds the fragments of the comments tab and, when shown, the likes and viewers tabs.
     */
    private fun createTabFragments(): ArrayList<Fragment> {
        // Without a loaded tweet there are no tabs; createTabTitles returns an empty array in the
        // same case.
        val tweetBean = presenter.getTweetContainer()?.tweetBean ?: return arrayListOf()
        // When the tweet has no id, the presenter's page name stands in as the key for every tab.
        val tweetId = tweetBean.tweetId ?: presenter.getPageName()
        val commentFragment = ContentCommentFragment.newInstance(tweetId, presenter.getTweetTrendLog(), tweetBean.tweetType, getSourceName(), tweetBean.grade, tweetBean.isPublic).apply {
            setExtraParams(buildLogParams())
            tweetBean.userId?.let { setUserIdIfAbsent(it) }
        }

        // The fragment order (comments, likes, viewers) must match the title order in
        // createTabTitles. TabPagerAdapter looks up titles by fragment position, so a shorter
        // title array would throw. Both methods decide through shouldShowLikesAndViews, which
        // keeps the two lengths equal.
        return if (shouldShowLikesAndViews()) {
            val listFragment = ContentLikesFragment.newInstance(
                tweetBean.tweetId ?: presenter.getPageName(),
                presenter.getSmId(),
                tweetBean.likeNum
            )
            val viewerFragment = ContentViewerFragment.newInstance(
                tweetBean.tweetId ?: presenter.getPageName(),
                tweetBean.displayNum ?: 0L
            )
            arrayListOf<Fragment>(commentFragment, listFragment, viewerFragment)
        } else arrayListOf<Fragment>(commentFragment)
    }

    private fun createTabTitles(): Array<String> {
        val tweetBean = presenter?.getTweetContainer()?.tweetBean ?: return arrayOf()
        return if (shouldShowLikesAndViews()) {
            arrayOf(
                ResourceUtils.getString(R.string.tweet_content_tab_comments, NumberFormatUtils.formatCount(tweetBean.commentNum.toLong())),
                ResourceUtils.getString(R.string.tweet_content_tab_likes, NumberFormatUtils.formatCount(tweetBean.likeNum.toLong())),
                ResourceUtils.getString(R.string.tweet_content_tab_views, NumberFormatUtils.formatCount(tweetBean.displayNum ?: 0L))
            )
        } else {
            arrayOf(ResourceUtils.getString(R.string.tweet_content_tab_comments, NumberFormatUtils.formatCount(tweetBean.commentNum.toLong())))
        }
    }

    private fun trackGiftClick() {
        var isEntries = 0
        val recordings = presenter.getCommentFeed()?.getRecordings()
        // isEntries is 1 only when is_voting is true. Null and false both log 0.
        if (recordings?.contest?.is_voting != null) {
            if (recordings.contest?.is_voting == true) {
                isEntries = 1
            }
        }
        val promotionId = recordings?.contest?.promotion_id
        // The polling period is flagged as 1 whenever a promotion id is non-empty.
        val isPollingPeriod = if (!TextUtils.isEmpty(promotionId)) 1 else 0
        val map = buildLogParams()
        TweetTrendLogBean.toParams(map, presenter.getTweetTrendLog())
        // Falls back to "sm" when there is no tweet type.
        map["media_type"] = presenter.getTweetContainer()?.tweetBean?.tweetType ?: "sm"
        map["isEntries"] = isEntries
        map["isPollingperiod"] = isPollingPeriod
        analytics.AnalyticsTracker.getInstance().recordClick(getPageName(), "gift_btn", getPageName(), map)
        AnalyticsTracker.track(
            "community_feeddetailspage_gift_click",
            AnalyticsTracker.AnalyticsEventBuilder()
                .put("source", presenter?.getTweetTrendLog()?.source)
                .putAll(map)
        )
    }

    override fun onCommentClick(isEmoji: Boolean) {
        // Commenting goes through the login check with LoginSource.COMMENT. The comment input
        // opens with the login result.
        if (presenter.getTweetContainer()?.tweetBean != null || presenter.getTweetContainer()?.tweetBean?.userId == UserManager.getCurrentUserId()) {
            LoginGuard(this).checkLogin(false, LoginSource.COMMENT).subscribe {
                firstIfNeed(isEmoji, it)
            }
        } else if (presenter.getTweetContainer()?.tweetBean?.commentStatus == 2) {
            showShortRes(R.string.new_detail_comment_disable)
        }
    }

    private fun firstIfNeed(needOpenComment: Boolean, it: Boolean) {
        // The comment input opens only when the flag is true; needOpenComment is passed through
        // unchanged.
        if (it) {
            showCommentInput(needOpenComment)
        }
    }

    private fun sendComment(activity: ContentActivity, comment: String) {
        val params = activity.buildLogParams()
        // sm_type is passed only when it is stored as a String; any other value is sent as null.
        activity.presenter.reportRecording(comment,
                activity.presenter.getTweetContainer()?.tweetBean?.userId,
                params["sm_type"] as? String,
                activity.presenter.getTweetContainer()?.tweetBean?.tweetType,
                activity.pageName,
                activity.sourceName)
    }

    private fun showCommentInput(showKeyboard: Boolean) {
        // With no page name, nothing is logged and no input is shown.
        if (presenter.getPageName().isEmpty()) return
        val map = this.buildLogParams()
        map["comment_count"] = presenter.getTweetContainer()?.tweetBean?.commentNum
        map["data_source"] = FragmentPageTracker.getInstance().buildPathStr()
        analytics.AnalyticsTracker.getInstance().record(getPageName(), "comment", getSourceName(), map)
        InputCommentFragment.newInstance(
            presenter.getPageName(),
            dataSource = presenter.getTweetTrendLog(),
            smType = presenter.getTweetContainer()?.tweetBean?.tweetType,
            isNewContent = true,
            containerType = map["sm_type"] as? String,
            authorId = presenter.getTweetContainer()?.tweetBean?.userId,
            fastCommentList = commentExtra,
            openEmoji = showKeyboard,
        ).safeShow(supportFragmentManager, InputCommentFragment::class.java.name)

        // This event carries the same map as the tracker record above, including comment_count and
        // data_source.
        AnalyticsTracker.logEvent(
            "community_feeddetailspage_comment_click", AnalyticsTracker.AnalyticsEventBuilder()
            .put(
                "source",
                presenter?.getTweetTrendLog()?.source
            )
            .putAll(map)
        )
    }

    // GestureTouchListener.DirectionalGestureListener

    override fun onDirectionalFling(
        direction: Int,
        e1: MotionEvent,
        e2: MotionEvent,
        velocityX: Float,
        velocityY: Float
    ): Boolean {
        return false
    }

    override fun onDirectionalTouchEnd(e1: MotionEvent, e2: MotionEvent) {
        // null marks that a directional gesture has ended, which is distinct from the initial
        // false.
        flingFlag = null
    }

    // ActionBehavior.VisibilityChecker

    override fun shouldResetTranslation(
        parent: CoordinatorLayout,
        child: View,
        dependency: View
    ): Boolean {
        return false
    }

    // HeaderElement.Listener

    override fun onBackPressed(view: View): Boolean {
        onBackPressed()
        return true
    }

    override fun onElementUserClick(view: View, index: Int, user: UserModel?): Boolean {
        // Ranks of zero or below are not logged.
        if (index > 0) {
            analytics.AnalyticsTracker.getInstance().logClick(getPageName(), "gift_ranking_user", getSourceName(), buildLogParams().apply {
                put("ranking_index", index)
            })
        }
        return false
    }

    override fun onMoreClick(view: View) {
        // The more button passes true, while shareTweet for image and text tweets passes false.
        openShareDialog(true)
    }

    private fun openShareDialog(share: Boolean) {
        val tweetBean = presenter.getTweetContainer()?.tweetBean ?: return
        // Any type containing "record" takes the recording dialog. That path ignores the share
        // flag and builds its own trend log from the page name instead of the presenter's.
        if (tweetBean.tweetType?.contains("record") == true) {
            ShareDialogHelper.showRecordingShareDialog(
                supportFragmentManager,
                tweetBean,
                getPageName(),
                TweetTrendLogBean(
                    getPageName(),
                    getPageName(),
                    "0",
                    null,
                    tweetBean.rInfo,
                    null
                )
            )
        } else {
            ShareDialogHelper.showTweetDetailShareDialog(
                supportFragmentManager,
                tweetBean,
                getPageName(),
                true,
                presenter.getTweetTrendLog(),
                share
            )
        }
    }

    // CommentManager.CommentListener, CommentManager.StateListener

    /**
     * The refresh after a gift depends on two events, gift sent and gift dialog dismissed,
     * arriving in either order. Whichever comes second triggers presenter.refresh, as long as
     * isLoading is false.
     */
    override fun onGiftSent(giftPlayModel: GiftPlayModel) {
        if (giftClicked) {
            AnalyticsTracker.trackClick("community_giftpage_labelgiftsend_click")
        }
        giftSent = true
        logGiftSuccess()
        commentManager?.dismiss()
        // Refresh only once the comment dialog is gone and no vote alert is pending
        if (isDialogDismissed == true && !isLoading) {
            presenter.refreshComments()
        }
        LogSession.end()
    }

    /** 记录送礼物成功后的事件 */
    private fun logGiftSuccess() {
        val recordings = presenter.getCommentFeed()?.getRecordings()
        // A null is_voting counts as 0, the same as false.
        val isEntry = if (recordings?.contest?.is_voting != null && (recordings.contest?.is_voting == true)) 1 else 0
        // A null or empty promotion_id gives 0.
        val isPoll = if (!TextUtils.isEmpty(recordings?.contest?.promotion_id)) 1 else 0
        val params = buildLogParams()
        TweetTrendLogBean.toParams(params, presenter.getTweetTrendLog())
        params["media_type"] = presenter.getTweetContainer()?.tweetBean?.tweetType ?: "sm"
        params["isEntries"] = isEntry
        params["isPollingperiod"] = isPoll
        analytics.AnalyticsTracker.getInstance().logEvent(getPageName(), "gift_success", getPageName(), params)
    }

    private fun startRankingTimer() {
        val timer = RankingTimer(getDefaultOffset(), this)
        detailHelper = timer
        timer.start()
    }

    // Applies the pending header state once: collapsed for a recording with likes and views, expanded otherwise.
    private fun onPendingExpand(u: Unit) {
        // The flag is cleared before acting, so later calls do nothing until it is set again.
        if (hasInitialized) {
            hasInitialized = false
            if (!presenter().getRecordingId().isNullOrEmpty() && shouldShowLikesAndViews()) {
                // Collapsing is posted to run after the current message, while expanding is
                // applied at once.
                lytAppbar.post { this.collapseHeader() }
            } else {
                lytAppbar.setExpanded(true)
            }
        }
    }

    private fun collapseHeader() = lytAppbar.setExpanded(false)

    /**
     * This is the other half of the handshake in onGiftSent. It refreshes here only if a gift was
     * already sent. giftClicked is reset so the next send is tracked only after a new click.
     */
    override fun onDismiss() {
        isDialogDismissed = true
        giftClicked = false
        if (giftSent && !isLoading) {
            presenter.refreshComments()
        }
    }

    // BaseGiftPresenter.RechargeConfigListener, RankingTimer.Listener

    override fun onRechargeConfig(rechargeConfig: RechargeDialogConfig) {
        showRechargeDialog(rechargeConfig)
    }

    override fun showRechargeDialog(config: RechargeDialogConfig) {
        adHelper = RechargeDialogFactory.show(this, config, getDefaultOffset())
    }

    private fun getDefaultOffset(): Int {
        return 16
    }

    // PageHost, PageHostListener

    override fun getPageParams(): MutableMap<String, Any> {
        return buildNonNullLogParams().toMutableMap()
    }

    override fun onRecordingReady(recordingId: Long?) {
        isRankShown = true
    }

    // RecordingGiftController.RecordingDataSource

    override val userId: Long
        get() = presenter.getTweetContainer()?.tweetBean?.user?.userID.toSafeLong()

    override val userName: String?
        get() = ""

    override val user: BaseUserModel?
        get() = presenter.getTweetContainer()?.tweetBean?.user

    override val songId: String?
        get() = "detail_video"

    /**
     * Returns an empty string when no tweet is loaded.
     */
    override val recordingId: String?
        get() = presenter.getTweetContainer()?.tweetBean?.tweetId.orEmpty()

    /**
     * Falls back to the full screen height if context is not an Activity or the navigation bar
     * query throws. Example: screen 2340 with a 126 px bar gives 2214.
     */
    fun getAvailableHeight(context: Context): Int {
        val result = try {
            if (ScreenUtils2.hasNavigationBar(context as Activity))
                ScreenUtils.getScreenHeight() - ScreenUtils2.getNavigationBarHeight()
            else
                ScreenUtils.getScreenHeight()
        } catch (e: Exception) {
            ScreenUtils.getScreenHeight()
        }
        return result
    }

    fun reloadDetail(activity: ContentActivity) {
        activity.fadeOutPreview()
    }

    private fun fadeOutPreview() {
        // Fades only when the image is fully shown and opaque, so a second call during or after
        // the fade does not restart it.
        if (ivCover.visibility == View.VISIBLE && ivCover.alpha == 1f) {
            // 隐藏
            ivCover.animate().alphaBy(1f).alpha(0f).setDuration(800)
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        ivCover.post {
                            // INVISIBLE keeps the view's layout space, unlike GONE.
                            ivCover.visibility = View.INVISIBLE
                        }
                    }

                }).start()

        }
        ivCover.postDelayed({
        },2000)
        // The aspect layout is hidden at once, without waiting for the 800 ms fade to end.
        aspectLayout.visibility = View.INVISIBLE
    }

    private fun updateBottomElement(activity: ContentActivity) {
        val actionElement = activity.eleAction
        actionElement.updateShareIcon(activity.presenter?.getTweetContainer()?.tweetBean)
    }

    /** Whether the content plays: a video tweet's player is ready, or a recording's audio is playing. */
    private val isMediaPlaying: Boolean
        /**
         * Video tweets count as playing when the video player is ready, record tweets when the
         * audio controller is playing; any other type, or a missing tweet, counts as not playing.
         */
        get() = if (presenter?.getTweetContainer()?.tweetBean?.tweetType == "video" && AudioPlayerManager.getInstance().isReady()) {
            true
        } else if (presenter?.getTweetContainer()?.tweetBean?.tweetType == "record" && AudioPlayerController.getInstance().isPlaying()) {
            true
        } else {
            false
        }

    /** 按内容的宽高计算顶部区域的高度, 并据此切换底栏和各信息区的显示 */
    private fun adjustLayoutForAspect(width: Float, height: Float) {
        if (width == 0F || height == 0F) {
            return
        }
        val layoutWidth = ScreenUtils2.getScreenWidth()
        val availH = getAvailableHeight(this)
        // 原始高宽比
        val ratio = (height / width)
        // Both dimensions are checked above, so the ratio is never NaN or infinite; images are
        // kept at 0.6 at least and everything else at 0.8888889.
        val finalRatio = ratio.coerceAtLeast(if (presenter.getTweetContainer()?.tweetBean?.tweetType == "image") 0.6F else 0.8888889F)

        val padTop = when {
            presenter.getTweetContainer()?.tweetBean?.tweetType != "image" && finalRatio <= 1F -> ResourceUtils.getDimension(R.dimen.top_bar_padding_top).toInt()
            else -> 0
        }
        coverView.setPaddingRelative(0, padTop, 0, 0)
        // With finalRatio 1.0 on a 1080 px wide screen and padTop 24, this gives 1104.
        val usedAspectHeight = (layoutWidth * finalRatio).toInt() + padTop
        val bottomPanelHeight = availH - ResourceUtils.getDimension(R.dimen.video_detail_bottom_action_min_height)
        val bottomFullHeight = availH - DensityUtils.dp2px(50F)
        // The full-mode test runs first, so content that reaches both thresholds takes the
        // full-mode branch.
        when {
            usedAspectHeight >= bottomFullHeight -> {
                bottomBarVisible = true
                contentContainer.setViewHeight(bottomFullHeight)

                (currentFragment as? PlayContentHost)?.setFullMode(true)

                tweetInfoView.visibility = View.GONE
                personalInfoView.visibility = View.GONE
                personalCollabInfoView.visibility = View.GONE
                eleAction.enableDarkMode()
            }
            usedAspectHeight > bottomPanelHeight -> {
                bottomBarVisible = false
                // For example, availH 1800 and a 600 px minimum action height give
                // bottomPanelHeight 1200; content of 1300 then overlaps by 100 and the app bar is
                // shifted up by 100.
                val overlay = (usedAspectHeight - bottomPanelHeight).toInt()
                (currentFragment as? PlayContentHost)?.setOverlapHeight(overlay)
                if (appBarOffsetEnabled) {
                    val lp = lytAppbar.layoutParams as CoordinatorLayout.LayoutParams
                    (lp.behavior as? AppBarLayout.Behavior)?.setTopAndBottomOffset(-overlay)
                }
                vsGiftHistory.setBottomMarginPx(DensityUtils.dp2px(100F))
                contentContainer.setViewHeight(usedAspectHeight)
            }
            else -> {
                bottomBarVisible = false
                contentContainer.setViewHeight(usedAspectHeight)
            }
        }
        // The top tag is updated only in full mode; the other two branches leave it untouched.
        if (bottomBarVisible) {
            (currentFragment as? DetailBaseScreenFragment)?.updateTopTag(presenter.getTweetContainer()?.topTag)
        }
    }

    private fun loadBackgroundImage(url: String?) {
        // A null or empty url skips loading entirely.
        if (!TextUtils.isEmpty(url)) {
            // Loading through the application context ties the request to the application's
            // lifetime, not this activity's.
            ImageLoader.with(App.INSTANCE).asBitmap().transform(ImageSizing.centerCrop(), BlurTransformation(App.INSTANCE, 2)).load(url).into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: GlideTransition<in Bitmap>?) {
                    // While media is playing, the bitmap is discarded and the detail is reloaded
                    // on the UI thread instead.
                    if (isMediaPlaying) {
                        runOnUiThread { reloadDetail(this@ContentActivity) }
                        return
                    }
                    ivCover.setImageBitmap(resource)
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                }
            })
        }
    }

    private fun loadCoverImage(url: String?) {
        // A blank url leaves whatever image is already in the view.
        if (!url.isNullOrBlank()) {
            ImageLoader.with(this)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(ImageSizing.centerCrop(), BlurTransformation(this, 2))
                .into(coverView)
        }
    }

    private fun applyAspectRatio(ratio: Float, contentType: String?) {
        // The top-bar margin is added only for non-image content whose ratio is 1 or less, meaning
        // square or wider than tall.
        if (contentType != "image" && ratio <= 1f) {
            aspectLayout.setMarginTop(ResourceUtils.getDimensionPixelSize(R.dimen.top_bar_padding_top))
        }
        aspectLayout.setAspectRatio(ratio)
    }

    private fun applyTweetCover(tweet: TweetBean) {
        when (tweet.tweetType) {
            "record" -> {
                applyRecordingCover(tweet.recoding?.recording)
            }
            "video" -> {
                val video = tweet.videos?.firstOrNull()
                // Without two positive cover dimensions, neither the aspect ratio nor the cover
                // image is applied.
                if (video?.coverWidth != null && video.coverWidth!! > 0 && video.coverHeight != null && video.coverHeight!! > 0) {
                    try {
                        // Both sides are checked positive above. The ratio is height over width
                        // with a floor of 0.75, so a 1920 wide by 1080 high cover gives 0.5625,
                        // which is raised to 0.75.
                        applyAspectRatio((video.coverHeight!!.toFloat() / video.coverWidth!!.toFloat()).coerceAtLeast(0.75f), tweet.tweetType)
                    } catch (e: Exception) {
                        applyAspectRatio(1f, tweet.tweetType)
                        e.printStackTrace()
                    }
                    loadCoverImage(video.coverUrl)
                }
            }
            else -> {
                val coverImageRespBean = tweet.cover
                if (coverImageRespBean != null) {
                    // The height is capped at screen height minus 50dp and the ratio has a floor
                    // of 0.6. A 1000 wide by 500 high cover gives 0.5, which becomes 0.6.
                    val height = coverImageRespBean.height.coerceAtMost(ScreenUtils.getScreenHeight() - DensityUtils.dp2px(50f))
                    applyAspectRatio((height.toFloat() / coverImageRespBean.width).coerceAtLeast(0.6f), tweet.tweetType)
                    loadCoverImage(coverImageRespBean.url)
                }
            }
        }
    }

    private fun applyRecordingCover(recording: RecordingBean?) {
        // A missing recording or a non-positive dimension falls back to a square ratio before the
        // 0.75 floor.
        val aspectRatio = if (recording != null && recording.recordingCoverWidth > 0 && recording.recordingCoverHeight > 0) {
            recording.recordingCoverHeight.toFloat() / recording.recordingCoverWidth.toFloat()
        } else {
            1f
        }
        applyAspectRatio(aspectRatio.coerceAtLeast(0.75f), "record")
        loadCoverImage(recording?.cover_image)
    }

    /** The page's cover and layout follow the content: its cover image, its ratio and the blurred background. */
    private fun updateHeaderCover() {
        presenter.getTweetContainer()?.tweetBean?.let { applyTweetCover(it) }
        // The cover ratio is applied first, then the layout aspect. Each successful branch returns
        // early so the square fallback at the end does not overwrite it.
        val tweet = presenter.getTweetContainer()?.tweetBean
        if (tweet != null && tweet.tweetType == "video") {
            val video = tweet.videos?.getOrNull(0)
            if (video != null) {
                adjustLayoutForAspect(video.width.toFloat(), video.height.toFloat())
                video.coverUrl?.let { loadBackgroundImage(it) }
                return
            }
        } else {
            val media = PlayingHelper.getCurrentMedia()
            // Playing media is used only when its source id equals this page's name. Otherwise the
            // square fallback applies.
            if (media != null && media.logRecord?.page == presenter.getPageName()) {
                val recordingContainer = media.getRecordings()
                if (recordingContainer != null) {
                    applyRecordingCover(recordingContainer.recording)
                    recordingContainer.recording?.cover_image?.let { loadBackgroundImage(it) }
                    if (recordingContainer.isVideo) {
                        val recording = recordingContainer.recording
                        // A video recording without two positive sizes falls through to the square
                        // fallback.
                        if (recording != null && recording.recordingWidth > 0 && recording.recordingHeight > 0) {
                            adjustLayoutForAspect(recording.recordingWidth.toFloat(), recording.recordingHeight.toFloat())
                            return
                        }
                    }
                }
            }
        }
        // Square fallback, using screen width for both sides.
        adjustLayoutForAspect(ScreenUtils2.getScreenWidth().toFloat(), ScreenUtils2.getScreenWidth().toFloat())
    }

    /** 显示快捷文案列表, 点击后发送对应文案并打点 */
    private fun setupQuickCopywriting(recommendText: List<String>) {
        lytAction.setViewHeight(ResourceUtils.getDimensionPixelSize(R.dimen.margin_normal_100))
        rvFastComment.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        // Inside this lambda, this refers to the activity.
        rvFastComment.adapter = FastCommentAdapter(recommendText) { selectedText ->
            presenter.setSortType(selectedText)
            val params = buildLogParams()
            params["text"] = selectedText
            analytics.AnalyticsTracker.getInstance().logEvent(getPageName(), "quick_copywriting", getSourceName(), params)
        }
    }

    private fun onSoundClick() {
        playBackgroundSound()
    }

    private fun playBackgroundSound() {
        val params = LinkedHashMap<String, Any?>()
        TweetTrendLogBean.toParams(params, presenter.getTweetTrendLog())
        params.putAll(buildLogParams())
        analytics.AnalyticsTracker.getInstance().logEvent(getPageName(), "sound", getSourceName(), params)
        // The "sound" event is logged before this check, so it is sent even when no tweet is
        // loaded.
        val tweetBean = presenter?.getTweetContainer()?.tweetBean ?: return
        when (tweetBean.tweetType) {
            "record" -> {
                tweetBean.recoding?.song?.let { song ->
                    DeeplinkRouter.open(this, DeepLinks.getSongDetailUrl(song.id, song.title))
                }
            }
            "video" -> {
                val videos = tweetBean.videos
                if (videos != null) {
                    val bgm = videos.getOrNull(0)?.tweetBgmBean
                    if (bgm != null) {
                        // BGM type 1 opens the song's page by song id. Any other type launches
                        // by smId.
                        if (bgm.bgmType == 1) {
                            bgm.songBean?.id?.let { id ->
                                DeeplinkRouter.open(this, DeepLinks.getSongDetailUrl(id, bgm.songBean?.title))
                            }
                        } else {
                            launchBgmRecording(bgm.smId.toString())
                        }
                    } else {
                        // A video tweet without BGM launches by its own tweet id. A null video
                        // list does nothing.
                        tweetBean.tweetId?.let { launchBgmRecording(it) }
                    }
                }
            }
            "image" -> {
                val bgm = tweetBean.bgm
                if (bgm != null) {
                    bgm.songBean?.id?.let { id ->
                        DeeplinkRouter.open(this, DeepLinks.getSongDetailUrl(id, bgm.songBean?.title))
                    }
                }
            }
        }
    }

    private fun loadCoverFromId() {
        launchBgmRecording(presenter.getPageName())
    }

    private fun showDownloadTipsDialog() {
        val builder = SMAlertDialog.Builder(this)
        builder.setTitleRes(R.string.tips)
        builder.setMessage(getString(R.string.download_tip))
        builder.setNegativeText(getString(R.string.cancle))
        builder.setPositiveButton(getString(R.string.download_now))
        builder.setNegativeListener { dialog, which -> onDownloadCancel(dialog, which) }
        builder.setPositiveListener { dialog, which -> onDownloadConfirm(this, dialog, which) }
        builder.show()
        analytics.AnalyticsTracker.getInstance().logEventWithType("download_tips_dialog", "download", UserManager.getCurrentUserId(), mutableMapOf<String, Any?>())
    }

    private fun onDownloadCancel(dialog: SMAlertDialog, clickInfo: DialogAction) {
        dialog.dismiss()
        // Dismisses first, then logs the cancel under the current user id.
        analytics.AnalyticsTracker.getInstance().logEvent("download_tips_dialog", "cancel", UserManager.getCurrentUserId(), mutableMapOf<String, Any?>())
    }

    private fun onDownloadConfirm(activity: ContentActivity, dialog: SMAlertDialog, clickInfo: DialogAction) {
        val loadingView = LoadingView2(activity)
        // The loader cannot be cancelled by the user. It is dismissed in onResult.
        loadingView.setCancelable(false)
        val pageName = activity.presenter.getPageName()
        val tweetContainer = activity.presenter.getTweetContainer()
        TweetShareHelper.requestTweetShareInfo(
            pageName,
            tweetContainer?.tweetBean?.tweetType,
            tweetContainer?.tweetBean?.user?.stageName,
            object : TweetShareHelper.ShareResultCallback {
                // This runs on success and on failure alike: the loader is dismissed, the
                // event is logged and the tweet data is reloaded.
                override fun onResult(success: Boolean) {
                    loadingView.dismiss()
                    analytics.AnalyticsTracker.getInstance().logEvent("download_tips_dialog", "download", UserManager.getCurrentUserId(), mutableMapOf<String, Any?>())
                    activity.reloadContent()
                }
            }
        )
    }

    fun onScrollProgress(progress: Float) {
        // Progress above 0.99 counts as fully scrolled, which absorbs float rounding near 1.
        if (progress > 0.99f) {
            ImmersiveHelper.setStatusBarLight(window, true)
        } else {
            ImmersiveHelper.setStatusBarLight(window, false)
        }
    }

    fun setCommentsLocked(commentsLocked: Boolean) {
        this.commentsLocked = commentsLocked
    }

    /**
     * Only a change to loading is handled here. Content that already exists gets the lighter
     * in-content indicator instead of the full-page one, and loading=false changes nothing.
     */
    fun onLoadStateChanged(loading: Boolean) {
        if (loading) {
            if (presenter.getTweetContainer() != null) {
                playLoadView.visibility = View.VISIBLE
            } else {
                showProgress()
            }
        }
    }

    fun onReload() {
        reloadContent()
    }

    /**
     * Resetting this means the next gift refresh waits for another onDismiss.
     */
    fun clearPendingFlag() {
        isDialogDismissed = false
    }

    private fun showDownloadLimitDialog() {
        SMAlertDialog.Builder(this).also {
            it.setTitleRes(R.string.download_failed_title)
            it.setMessage(getString(R.string.download_count_limit))
            it.setPositiveButton(getString(R.string.i_know))
            it.setPositiveListener { dialog, _ -> dialog.dismiss() }
            it.show()
        }
        // The failure is recorded as soon as the dialog is shown, whatever the user does with it.
        analytics.AnalyticsTracker.getInstance().record("download_tips_dialog", "download_fail", getSourceName(), mutableMapOf<String, Any?>("reason" to "download_count_limit"))
    }

    private fun combineLdReady(combined: MediatorLiveData<Unit>, it: Boolean?) {
        // The passed value is ignored; whichever source fires, both flags are re-read and both
        // must be true.
        if (likedLiveData.value == true && firstReadyFlag.value == true) {
            combined.value = Unit
        }
    }

    fun refreshContent(activity: ContentActivity) {
        activity.hideOverlays()
    }

    private fun showOverlays() {
        contentMask.visibility = View.VISIBLE
        playLoadViewTrans.visibility = View.VISIBLE
    }

    private fun showPlayIcon() {
        playIcon.alpha = 1.0f
        playIcon.visibility = View.VISIBLE
    }

    private fun hideOverlays() {
        contentMask.visibility = View.INVISIBLE
        playLoadViewTrans.visibility = View.INVISIBLE

        // One-shot: the flag is cleared so the delayed report (5 s) and bottom update (8 s) are
        // posted only once.
        if (isAutoPlay) {
            isAutoPlay = false
            handler?.postDelayed({ reportPageShow(this) }, 5000)
            handler?.postDelayed({ updateBottomElement(this) }, 8000)
        }
    }

    private fun reportPageShow(act: ContentActivity) {
        analytics.AnalyticsTracker.getInstance().logPageShow(act.getPageName(), "auto_play", act.getSourceName(), act.buildLogParams())
    }

    private fun onReloadChanged(needReload: Boolean) {
        if (needReload) {
            reloadContent()
        }
    }

    /**
     * Scrolls when the intent asks for it. It runs at most once per activity and waits until the
     * tweet bean has loaded.
     */
    private fun scrollToCommentIfNeeded() {
        val scrollToComment = intent.getBooleanExtra(EXTRA_SCROLL_TO_COMMENT_IMMEDIATE, false)
        if (!scrollToComment) {
            return
        }
        if (!hasScrolledToComment && presenter.getTweetContainer()?.tweetBean != null) {
            hasScrolledToComment = true
            // The 100 ms delay lets layout finish first. The activity may be finishing by then, so
            // it is checked again before touching views.
            lytTopbar.postDelayed({
                if (isFinishing || isDestroyed) {
                    return@postDelayed
                }
                // Collapse the toolbar down to the header so the comments come into view
                val behavior = (lytAppbar.layoutParams as CoordinatorLayout.LayoutParams).behavior as? AppBarLayout.Behavior
                // Offset equals header height minus toolbar height. For example, an 800 px toolbar
                // and a 200 px header give -600, leaving only the header showing.
                behavior?.setTopAndBottomOffset(-lytTopbar.height + eleHeader.height)
            }, 100L)
            val behavior = (lytAppbar.layoutParams as? CoordinatorLayout.LayoutParams)?.behavior as? FixAppBarLayoutBounceBehavior
            // Only a FixAppBarLayoutBounceBehavior takes the drag callback. With any other
            // behavior the safe casts give null and this is skipped.
            behavior?.setDragCallback(DragCallback())
        }
    }

    private fun logPageShow() {
        val map = buildLogParams()
        map["duet_source"] = duetSource
        analytics.AnalyticsTracker.getInstance().recordShow(getPageName(), null, getSourceName(), map)
        AnalyticsTracker.track(
            "community_feeddetailspage_show",
            AnalyticsTracker.AnalyticsEventBuilder()
                .put("source", presenter?.getTweetTrendLog()?.source)
                .putAll(map)
        )
    }

    private fun logSingClick(bean: RecordingBean?) {
        val map = buildLogParams()
        if (bean != null) {
            map["song_id"] = bean.song_id
            // "solo" only when the recording is neither a collab invite nor a collab join.
            map["sing_type"] = if (!bean.isCollabInvite() && !bean.isCollabJoin()) "solo" else "chorus"
            map["target_uid"] = bean.user_id
            map["sm_id"] = bean.smId
        }
        AnalyticsTracker.track(
            "community_feeddetailspage_sing_click",
            AnalyticsTracker.AnalyticsEventBuilder()
                .put("source", presenter?.getTweetTrendLog()?.source)
                .put("r_info", cachedRInfo)
                .putAll(map)
        )
    }

    private fun requestStoragePermission() {
        val params = buildLogParams()
        TweetTrendLogBean.toParams(params, presenter.getTweetTrendLog())
        // The params are built before the permission request, and the same map goes to
        // downloadTweetMedia along with the permission result.
        addDisposable(PermissionRequest(this)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe {
                    downloadTweetMedia(this, params, it.granted)
                })
    }

    private fun showVisitorGuide() {
        val loginBean = VisitorGuideManager.getGuideBean("play_detail")
        // The guide is shown only when a login guide is set for "play_detail".
        if (loginBean != null) {
            VisitorGuideManager.showGuide(this, loginBean)
        }
    }

    /** The listener of a media download: logs its result, and a success counts in the daily downloads. */
    private fun downloadListener(activity: ContentActivity, info: MutableMap<String, Any?>) = object : DownloadShareFileDialogFragment.DownloadListener {
        override fun onSuccess(paths: List<String>) {
            info["result"] = "success"
            analytics.AnalyticsTracker.getInstance().logEvent(activity.getPageName(), "download", activity.getSourceName(), info)
            showShortRes(R.string.download_success)
            // The daily counter only moves on a successful download.
            AppPrefs.incrementDailyCount()
        }

        override fun onFailed(msg: String) {
            info["result"] = "failed"
            analytics.AnalyticsTracker.getInstance().logEvent(activity.getPageName(), "download", activity.getSourceName(), info)
            showShortRes(R.string.download_failed_and_later)
        }
    }

    /**
     * Does nothing unless granted is true. info is shared by every callback below and gets its
     * "result" key overwritten before each event is logged.
     */
    private fun downloadTweetMedia(activity: ContentActivity, info: MutableMap<String, Any?>, granted: Boolean) {
        if (granted) {
            //先判断图片还是视频、图片取img  视频取视频
            val container = activity.presenter.getTweetContainer()
            // Returns quietly when there is no container or no tweetBean.
            var tweetBean: TweetBean? = container?.tweetBean ?: return

            //分析tweet的type
            if (tweetBean?.tweetType == "image" || tweetBean?.repost?.tweetType == "image") {
                // For a repost, the URLs and the author details passed to the dialog come from the
                // reposted tweet, not the wrapper.
                if (tweetBean?.tweetType == "repost") tweetBean = tweetBean.repost
                val urls = tweetBean?.images?.mapNotNull { it.url } ?: listOf()

                val fragment = DownloadShareFileDialogFragment.newInstance(tweetBean?.tweetId, tweetBean?.user?.stageName, tweetBean?.user?.sid?.toLongOrNull(), tweetBean?.user?.avatar, urls,
                    downloadListener(activity, info), true, activity.presenter.getTweetTrendLog(), null, activity.getPageName())
                // This branch shows the dialog on the activity at the top of the stack. The other
                // branches use this activity's own manager.
                fragment?.showFragment((ActivityStack.getInstance().getTopActivity() as? SMBaseActivity ?: activity).supportFragmentManager, DownloadShareFileDialogFragment::class.java.name)
            } else if (tweetBean?.tweetType == "video" || tweetBean?.repost?.tweetType == "video") {
                // The share URL is looked up with the outer tweet's id, before the repost swap
                // below.
                val shareModel = TweetShareHelper.getShareVideoUrl(tweetBean.tweetId)
                if (tweetBean.tweetType == "repost") tweetBean = tweetBean.repost
                // A non-empty share URL replaces the media list entirely. Otherwise every non-null
                // mediaUrl of the videos is used.
                val videoUrls = if (!shareModel.isNullOrEmpty()) mutableListOf(shareModel) else
                    tweetBean?.videos?.mapNotNull { it.mediaUrl } ?: listOf()
                val fragment = DownloadShareFileDialogFragment.newInstance(tweetBean?.tweetId, tweetBean?.user?.stageName, tweetBean?.user?.sid?.toLongOrNull(), tweetBean?.user?.avatar, videoUrls,
                    downloadListener(activity, info), true, activity.presenter.getTweetTrendLog(), null, activity.getPageName())
                fragment?.showFragment(activity.supportFragmentManager, DownloadShareFileDialogFragment::class.java.name)
            } else if (tweetBean?.tweetType == "record") {
                val urls = mutableListOf<String>()
                // The list always holds one entry, which is "" when the recording has no media
                // URL.
                urls.add(tweetBean.recoding?.recording?.media_url ?: "")
                val fragment = DownloadShareFileDialogFragment.newInstanceWithConcat(tweetBean.tweetId, tweetBean.user?.stageName, tweetBean.user?.sid?.toLongOrNull(), tweetBean.user?.avatar, true, urls,
                    downloadListener(activity, info), true, activity.presenter.getTweetTrendLog(), null, activity.getPageName())
                fragment?.showFragment(activity.supportFragmentManager, DownloadShareFileDialogFragment::class.java.name)
            }
        }
    }

    /** Clips the recording into a ringtone: the rings module prepares its audio, then previews it as a ring. */
    fun clipRingtone() {
        // Without a recording on the tweet, nothing is logged and no dialog is shown.
        presenter.getTweetContainer()?.tweetBean?.recoding?.let {
            val params = mutableMapOf<String, Any?>()
            params["recording_id"] = it.recording?.id
            analytics.AnalyticsTracker.getInstance().logClick(getPageName(), "clip_ringtone", getSourceName(), params)
            val ringFragment = RingsServiceLocator.getService().createRingsRecommendFragment(it, object : RingsFragmentListener {
                override fun onPrepared(recordings: Recordings, audioPath: String, songName: String?) {
                    RingsServiceLocator.getService().showRingPreview(this@ContentActivity, RingsAudioModel(audioPath).apply {
                        name = songName
                        recordingId = recordings.recording?.id
                    })
                }

                override fun onFailed(msg: String) {
                    showShortRes(R.string.capture_download_failed)
                }
            })
            // The rings service may return no dialog, and in that case none is shown.
            ringFragment?.showFragment(supportFragmentManager, ringFragment.javaClass.name)
        }
    }

    // Log parameters

    private fun buildLogParams(): MutableMap<String, Any?> {
        // r_info prefers the cached value, then recordingId, then the tweet's rInfo.
        val params = mutableMapOf<String, Any?>("userid" to UserManager.getCurrentUserId(), "target_id" to presenter.getTweetContainer()?.tweetBean?.userId, "sm_type" to presenter.getTweetContainer()?.tweetBean?.tweetType, "sm_id" to presenter.getStarId(), "recording_id" to presenter.getCommentId(), "r_info" to (cachedRInfo ?: presenter.getRecordingId()
        ?: presenter.getTweetContainer()?.tweetBean?.rInfo), "template_id" to presenter.getGroupTpl()?.tplId)
        TweetTrendLogBean.toParams(params, presenter.getTweetTrendLog())
        return params
    }

    // Copies the log params, leaving out entries whose value is null
    private fun buildNonNullLogParams(): Map<String, Any> {
        // LinkedHashMap keeps the key order produced by buildLogParams.
        val map = LinkedHashMap<String, Any>()
        for ((key, value) in buildLogParams()) {
            if (value != null) {
                map[key] = value
            }
        }
        return map
    }

    private fun noop() {}

    private fun ignoreError(throwable: Throwable) {}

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
}

/**
 * The 1 passed to the base constructor is BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, so only the
 * selected page's fragment reaches RESUMED and the others stay at STARTED. Code relying on
 * onResume in a tab therefore runs only when that tab is shown.
 */
private class TabPagerAdapter(fm: FragmentManager, private var tabs: Array<String>, private var fragments: List<Fragment>) : FragmentStatePagerAdapter(fm, 1) {

    /**
     * This only swaps the array and notifies no observer, so titles already drawn stay stale until
     * the adapter's data change is signalled.
     */
    fun setTabs(tabs: Array<String>) {
        this.tabs = tabs
    }

    /**
     * The page count comes from fragments, not tabs, so extra titles are ignored and missing ones
     * fail in getPageTitle.
     */
    override fun getCount(): Int = fragments.size

    /**
     * This returns the prebuilt instance from the list rather than creating one, so the same
     * fragment object is handed back whenever the page is rebuilt.
     */
    override fun getItem(position: Int): Fragment = fragments[position]

    /**
     * Tabs must hold at least as many entries as fragments; a shorter array throws
     * ArrayIndexOutOfBoundsException here for the trailing pages.
     */
    override fun getPageTitle(position: Int): CharSequence {
        return tabs[position]
    }
}
