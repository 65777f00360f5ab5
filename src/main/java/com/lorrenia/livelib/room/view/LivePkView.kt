/*
 * Builds and drives the overlay for a two-anchor PK match: it inflates one layout, binds a primary
 * and a secondary set of views (on tablets the primary fields point at the other side's view ids),
 * and sizes them to a video window computed from screen and content height. Callers push data and
 * phase changes in: user infos and lists, score updates, countdown ticks, round results, once-more
 * state and punishment sticker data. Which team, uid or score goes to the primary side is read
 * live from LiveRoomController.holder.controller(), mostly through its pk-mode and reversed flags.
 * Entrance and exit animations are chained through two counters, and punishment props come from a
 * local store or a download whose success is reported through the PropsDownload.Listener methods.
 * release() clears listeners, callbacks, the punish panel and pending subscriptions when the view
 * is dropped.
 */
package com.lorrenia.livelib.room.view

import analytics.AnalyticsTracker
import android.animation.Animator
import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.fragment.app.FragmentActivity
import appconfig.AppConfig
import callback.ResultCallback
import com.airbnb.lottie.LottieAnimationView
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGAImageView
import com.lorrenia.livelib.R
import com.lorrenia.livelib.bean.LivePkAnchorSticker
import com.lorrenia.livelib.bean.LivePkSegmentUserInfo
import com.lorrenia.livelib.room.dialog.RoomUserDialog
import com.lorrenia.livelib.room.pk.fragment.LivePkPunishFragment
import com.lorrenia.quasato.core.toolkit.ActivityUtils
import com.lorrenia.quasato.core.toolkit.DensityUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.addFragment
import com.lorrenia.quasato.core.toolkit.ext.isValidContext
import com.lorrenia.quasato.core.toolkit.ext.setTopPosition
import com.lorrenia.quasato.core.toolkit.ext.setViewHeight
import com.lorrenia.quasato.live.model.LiveUserModel
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import com.lorrenia.quasato.online.smgateway.bean.response.CommonRes
import app.deeplink.DeepLinks
import app.deeplink.DeeplinkRouter
import app.deeplink.FamilyUrlResolver
import feature.FeatureSwitch
import imageloader.ImageLoader
import liveconfig.LiveConfig
import live.pk.EffectSoundPlayer
import live.pk.LiveRoomController
import live.pk.PkVideoLayout
import logger.AppLogger
import live.event.LiveTypeEvent
import live.event.UserInfoUpdateEvent
import pkprops.PropsManager
import props.PropsDownload
import props.PropsDownloadManager
import propsdb.PropsItem
import propsevent.PkPropsResultEvent
import rxscheduler.RxSchedulers
import statusbar.StatusBarUtils
import timeformat.AudioConfigProvider
import user.UserManager

/**
 * Live PK layout: both anchors' video views, scores, countdown, results and punishment props.
 */
class LivePkView
/**
 * isAnchor selects the anchor video rectangle instead of the audience one in updateVideoWindow; a
 * contentHeight of zero or less makes init size the window from the status bar height first and
 * again once the view has a real height.
 */
constructor(
    context: Context, attrs: AttributeSet?, defStyleAttr: Int,
    private val isAnchor: Boolean, val contentHeight: Int
) : RelativeLayout(context, attrs, defStyleAttr), PropsDownload.Listener {
    // Set by setCountdownFinishListener and notified when the ready animation ends; release() sets
    // it back to null so no callback fires after teardown.
    private var countdownFinishListener: CountdownFinishListener? = null
    // Holds the punish panel from the most recent showPunishFragment call; callers check isAdded
    // before using it, because the fragment may exist without being attached.
    private var punishFragment: LivePkPunishFragment? = null

    // Created lazily by addDisposable and disposed by releaseDisposables, so subscriptions started
    // in setPunishPropsData end when release() runs.
    private var disposables : zl0.a_2?= null

    // Assigned by updateVideoWindow during init before any other use; hideAbove reads its height,
    // so it must stay initialised before that call.
    private lateinit var videoWindowRect: Rect
    private lateinit var rootLayout: LinearLayout
    private lateinit var readyAnimView: LottieAnimShowOnView
    private lateinit var playGiftLayout: FrameLayout
    private lateinit var playGiftSvga: SVGAImageView
    private lateinit var resultSvgaView: LivePkResultAnimView
    private lateinit var progressBarLayout: LinearLayout
    private lateinit var scoreLayout: LivePkScoreLayout
    private lateinit var primaryPkVideoView: LiveRoomPkVideoView
    private lateinit var secondaryPkVideoView: LiveRoomPkVideoView
    private lateinit var primaryAvatar: ImageView
    private lateinit var secondaryAvatar: ImageView
    private lateinit var primaryNameText: TextView
    private lateinit var secondaryNameText: TextView
    private lateinit var primaryUserLayout: ViewGroup
    private lateinit var secondaryUserLayout: ViewGroup
    private lateinit var primaryPropsView: ImageView
    private lateinit var secondaryPropsView: ImageView
    private lateinit var matchInfoLayout: LinearLayout
    private lateinit var countdownLayout: LinearLayout
    private lateinit var countdownText: TextView
    private lateinit var countdownFlag: ImageView
    // Nullable because both listeners and state updates go through safe calls; it starts hidden
    // and appears only through showOnceMore.
    private var pkOnceMoreView: TextView? = null
    private var pkStatusText: TextView? = null
    private lateinit var roundEndFlagLayout: RelativeLayout
    private lateinit var punishingTipText: TextView
    private lateinit var countdownAnim: LottieAnimationView
    // Each counter goes up once per side as its animation ends, so reaching 2 means both the
    // primary and the secondary animation have finished.
    private var entranceAnimCount: Int = 0
    private var exitAnimCount: Int = 0

    // Last punishment way chosen in the punish panel; it is passed to each new
    // LivePkPunishFragment so reopening the panel restores the previous choice.
    private var punishedWay: Int = 0

    init {
        LayoutInflater.from(context).inflate(R.layout.a3, this, true)
        rootLayout = findViewById(R.id.H9)
        playGiftLayout = findViewById(R.id.B7)
        playGiftSvga = findViewById(R.id.C7)
        readyAnimView = findViewById(R.id.O7)
        resultSvgaView = findViewById(R.id.U7)
        progressBarLayout = findViewById(R.id.M9)
        scoreLayout = findViewById(R.id.r7)
        // On tablets every primary field is bound to the view id used for secondary on phones and
        // the other way round, and the name gravities are set to START and END so the text still
        // aligns to its side.
        if (ResourceUtils.isTablet()) {
            primaryPkVideoView = findViewById(R.id.B8)
            secondaryPkVideoView = findViewById(R.id.A8)
            primaryAvatar = findViewById(R.id.P2)
            secondaryAvatar = findViewById(R.id.O2)
            primaryNameText = findViewById(R.id.eh)
            primaryNameText.gravity = Gravity.START
            secondaryNameText = findViewById(R.id.dh)
            secondaryNameText.gravity = Gravity.END
            primaryUserLayout = findViewById(R.id.Ua)
            secondaryUserLayout = findViewById(R.id.Sa)
            primaryPropsView = findViewById(R.id.F7)
            secondaryPropsView = findViewById(R.id.E7)
        } else {
            primaryPkVideoView = findViewById(R.id.A8)
            secondaryPkVideoView = findViewById(R.id.B8)
            primaryAvatar = findViewById(R.id.O2)
            secondaryAvatar = findViewById(R.id.P2)
            primaryNameText = findViewById(R.id.dh)
            secondaryNameText = findViewById(R.id.eh)
            primaryUserLayout = findViewById(R.id.Sa)
            secondaryUserLayout = findViewById(R.id.Ua)
            primaryPropsView = findViewById(R.id.E7)
            secondaryPropsView = findViewById(R.id.F7)
        }
        matchInfoLayout = findViewById(R.id.L9)
        countdownLayout = findViewById(R.id.K9)
        countdownText = findViewById(R.id.bh)
        countdownFlag = findViewById(R.id.H6)
        pkOnceMoreView = findViewById(R.id.vf)
        pkOnceMoreView?.visibility = View.GONE
        // Clicking once-more passes LiveTypeEvent(1) first, then asks the controller to send the
        // request; a missing user id is sent as "0".
        pkOnceMoreView?.setOnClickListener {
            fz.d_2.c().d(LiveTypeEvent(1))
            LiveRoomController.holder.controller().sendPkOnceMore(UserManager.getUserId() ?: "0", object : ResultCallback<CommonRes> {
                override fun onSuccess(res: CommonRes?) {
                    "send_pk_once_more:${res?.retCode}"
                }
                // The error callback switches to the main thread before touching the UI; it passes
                // LiveTypeEvent(3), and the error code 102031 additionally shows the R.string.D3
                // toast.
                override fun onError(code: Int, msg: String?) {
                    RxSchedulers.mainThread().post {
                        fz.d_2.c().d(LiveTypeEvent(3))
                        if (code == 102031) {
                            ToastUtils.showShortRes(R.string.D3)
                        }
                        "send_pk_once_more_error:$code-$msg"
                    }

                }
            })
        }
        pkStatusText = findViewById(R.id.Cf)
        roundEndFlagLayout = findViewById(R.id.r8)
        punishingTipText = findViewById(R.id.ch)
        // Starts with the punishing tip hidden and the countdown flag shown; showRoundEnd relies
        // on the tip being hidden to run its body the first time.
        showError()
        countdownAnim = findViewById(R.id.B0)

        val params = countdownAnim.layoutParams
        // Makes the countdown animation square at 80% of the screen width, e.g. a 1080 px wide
        // screen gives an 864 x 864 px view.
        params.width = (ScreenUtils.screenWidth() * 0.8).toInt()
        params.height = params.width
        countdownAnim.layoutParams = params

        // When no content height is given, the window is first sized from the status bar height as
        // a placeholder, then recomputed from the view's own height.
        if (contentHeight > 0) {
            updateVideoWindow(contentHeight)
        } else {
            updateVideoWindow(StatusBarUtils.getStatusBarHeight(context))
            // The pre-draw listener runs until a frame where the height is above zero, resizes the
            // window with that height and removes itself; it returns true so no frame is ever
            // cancelled.
            viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    if (height > 0) {
                        updateVideoWindow(height)
                        viewTreeObserver.removeOnPreDrawListener(this)
                    }
                    return true
                }
            })
        }

        // Both video views get their user info and callbacks from the controller once here; clicks
        // on a video view publish an anchor update for that side.
        primaryPkVideoView.setShowUserInfo(LiveRoomController.holder.controller().primaryUserInfo())
        primaryPkVideoView.setOnClickListener {postPrimaryAnchorUpdate()}
        primaryPkVideoView.setMCallback(object :LiveRoomPkVideoView.Callback{
            override fun onPkSwitch(uid: Long) {
                // Switching PK builds the native PK deeplink for the tapped uid, resolves it with
                // the "liveroom_pk_switch" source and opens it in this context.
                val nativePkUrl =  DeepLinks.getNativePkUrl(uid,"native_pk")
                DeeplinkRouter.openDeeplink(context, FamilyUrlResolver.resolve(nativePkUrl,"liveroom_pk_switch"))
            }

            override fun onRankClick() {
                onRankShown(LiveRoomController.holder.controller().primaryRole())
            }
        })
        secondaryPkVideoView.setShowUserInfo(LiveRoomController.holder.controller().secondaryUserInfo())
        secondaryPkVideoView.setOnClickListener {postSecondaryAnchorUpdate()}
        secondaryPkVideoView.setMCallback(object :LiveRoomPkVideoView.Callback{
            override fun onPkSwitch(uid: Long) {
                val nativePkUrl = DeepLinks.getNativePkUrl(uid,"native_pk")
                DeeplinkRouter.openDeeplink(context, FamilyUrlResolver.resolve(nativePkUrl,"liveroom_pk_switch"))
            }

            override fun onRankClick() {
                onRankShown(LiveRoomController.holder.controller().secondaryRole())
            }
        })

        if (LiveConfig.isAnchorLive()) {
            // The cached uid is stored as text; when it is missing or cannot be parsed as a Long,
            // isRight is false and the else branch wiring is used.
            val isRight = LiveConfig.cachedUid()?.let { cachedUid ->
                LiveRoomController.holder.controller().primaryUid() == cachedUid.toLongOrNull()
            } ?: false

            // For the broadcasting anchor, the props view on their own side (primary when the
            // primary uid matches them) shows a guide popup and logs the sticker view, while the
            // opposite side opens the punish panel.
            if (isRight) {
                primaryPropsView.setOnClickListener {
                    showGuidePopup(primaryPropsView, true)
                    trackPunishSticker()
                }
                secondaryPropsView.setOnClickListener {
                    showPunishIfEnabled()
                }
            } else {
                primaryPropsView.setOnClickListener {
                    showPunishIfEnabled()
                }
                secondaryPropsView.setOnClickListener {
                    showGuidePopup(secondaryPropsView, false)
                    trackPunishSticker()
                }
            }
        } else {
            // Viewers who are not broadcasting get the same behaviour on both sides: the punish
            // panel opens only if the controller allows it.
            primaryPropsView.setOnClickListener {
                showPunishIfEnabled()
            }
            secondaryPropsView.setOnClickListener {
                showPunishIfEnabled()
            }
        }

        // Sets the initial score and colour state before the first layout so the views do not show
        // stale values.
        updatePkState()
        requestLayout()
    }

    fun setCountdownFinishListener(listener: CountdownFinishListener) {
        countdownFinishListener = listener
    }

    fun setUserInfos(teamAUserInfo: UserInfo?, teamBUserInfo: UserInfo?) {
        // In PK mode with no reversal team B goes to the primary side and team A to the secondary
        // side; otherwise team A is primary. A null info leaves that side's name and avatar
        // unchanged.
        val left = if (LiveRoomController.holder.controller().isPkMode() && !(LiveRoomController.holder.controller().isReversed())) teamBUserInfo else teamAUserInfo
        val right = if (LiveRoomController.holder.controller().isPkMode() && !(LiveRoomController.holder.controller().isReversed())) teamAUserInfo else teamBUserInfo
        left?.let {
            primaryNameText.text = it.nickName
            ImageLoader.with(context).load(it.profile_image).placeholder(com.lorrenia.live.R.drawable.d).error(com.lorrenia.live.R.drawable.d).centerCrop().dontTransition().into(primaryAvatar)
        }
        right?.let {
            secondaryNameText.text = it.nickName
            ImageLoader.with(context).load(it.profile_image).placeholder(com.lorrenia.live.R.drawable.d).error(com.lorrenia.live.R.drawable.d).centerCrop().dontTransition().into(secondaryAvatar)
        }
    }

    // Uses the same side mapping as setUserInfos, so a team's user list lands on the same side as
    // its name and avatar.
    fun setUserLists(teamAUsers: List<LiveUserModel>?, teamBUsers: List<LiveUserModel>?) {
        if (LiveRoomController.holder.controller().isPkMode() && !(LiveRoomController.holder.controller().isReversed())) {
            primaryPkVideoView.setUsers(teamBUsers)
            secondaryPkVideoView.setUsers(teamAUsers)
        } else {
            primaryPkVideoView.setUsers(teamAUsers)
            secondaryPkVideoView.setUsers(teamBUsers)
        }
    }

    // Both score entry points go through updateScores; onMyScoreChanged marks the update with true
    // and onRivalScoreChanged with false, passing their role and score arguments on in that order.
    fun onMyScoreChanged(fromRole: Long, score: Long) {
        updateScores(true, fromRole, score)
    }

    fun onRivalScoreChanged(fromUid: Long, fromRole: Long, toRole: Long, score: Long) {
        updateScores(false, toRole, score)
    }

    fun resetTranslation() {
        ViewCompat.setTranslationY(this, 0f)
    }

    // Moves the whole view up by the video window height plus 28 dp, e.g. a 600 px window at
    // density 3 gives a translation of -684 px; resetTranslation undoes it.
    fun hideAbove(position: Int) {
        ViewCompat.setTranslationY(this, -videoWindowRect.height().toFloat() - DensityUtils.dpToPx(28f))
    }

    // Teardown: stops the animations, detaches the video view callbacks, closes an attached punish
    // panel, clears the PropsManager listeners and disposes pending props lookups.
    fun release() {
        countdownFinishListener = null
        readyAnimView.p()
        playGiftSvga.N(true)
        primaryUserLayout.clearAnimation()
        secondaryUserLayout.clearAnimation()
        countdownAnim.p()
        primaryPkVideoView.setMCallback(null)
        secondaryPkVideoView.setMCallback(null)
        punishFragment?.apply {
            if (isAdded) dismissPunishPanel()
        }
        PropsManager.clearListeners()
        releaseDisposables()
    }

    // Shows the ready animation; when it ends, the view hides again and countdownFinishListener is
    // notified, so the listener must be set before the animation finishes to receive the callback.
    fun showReadyState() {
        readyAnimView.isShow = true
        readyAnimView.visibility = View.VISIBLE
        readyAnimView.d()
        readyAnimView.m(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                readyAnimView.isShow = false
                readyAnimView.visibility = View.GONE
                countdownFinishListener?.onFinish()
            }

            override fun onAnimationCancel(animation: Animator) {

            }

            override fun onAnimationStart(animation: Animator) {

            }
        })
    }

    fun updateCountDown(seconds: Long) {
        // Runs only while countdownAnim.x() returns false and seconds is not zero, so a zero tick
        // never starts the animation.
        if (!countdownAnim.x() && 0L != seconds) {
            if (seconds < 9L) {
                // Below 9 seconds the animation starts part way in: with maxFrame 90 and 5 seconds
                // left, (9 - 5) * (90 / 9 + 1.2) = 44.8, so the minimum frame becomes 44.
                val currentFrame = (9L - seconds) * ((countdownAnim.maxFrame / 9L + 1.2));
                countdownAnim.setMinFrame(currentFrame.toInt())
            }
            countdownAnim.d()
        }
    }
    /**
     * show once more layout
     * */

    fun showOnceMore() {
        // Calling it again while the view is already visible does nothing.
        if (pkOnceMoreView?.visibility == View.VISIBLE) return
        pkOnceMoreView?.visibility = View.VISIBLE
    }

    fun showCountdownLayout() {
        countdownLayout.visibility = View.VISIBLE
    }

    fun startPkLayout() {
        startGiftSvga()
        playEntranceAnimation()
    }

    fun showPkLayout() {
        rootLayout.visibility = View.VISIBLE
        progressBarLayout.visibility = View.VISIBLE
        // Only in a PK session does the countdown get the session background, the flag hidden and
        // both props views shown; the punish panel opens automatically only for the broadcasting
        // anchor with the feature switch on and PK supported.
        if (LiveConfig.isPkSession()) {
            countdownLayout.setBackgroundResource(R.drawable.K0)
            countdownFlag.visibility = View.GONE
            primaryPropsView.visibility = View.VISIBLE
            secondaryPropsView.visibility = View.VISIBLE

            if (LiveConfig.isAnchorLive() && FeatureSwitch.isPunishEnabled() && LiveConfig.isPkSupported())
                showPunishFragment()
        }
    }

    fun showRoundEnd() {
        // The visible punishing tip acts as a guard, so only the first call after showError runs;
        // showPunishingTip below makes the tip visible.
        if (punishingTipText.visibility == View.VISIBLE) return

        rootLayout.visibility = View.VISIBLE
        progressBarLayout.visibility = View.VISIBLE
        countdownLayout.visibility = View.VISIBLE
        showPunishingTip()
        roundEndFlagLayout.visibility = View.VISIBLE
        pkOnceMoreView?.visibility = View.GONE
        countdownLayout.setBackgroundResource(R.drawable.J0)
        primaryPropsView.visibility = View.GONE
        secondaryPropsView.visibility = View.GONE
        // Ending the round closes an attached punish panel and hides the props views and the
        // once-more button.
        punishFragment?.apply {
            if (isAdded) dismissPunishPanel()
        }
    }

    // draw chooses between the draw animation and a win or lose result; update forces the result
    // animation and sound even when AppConfig.isDownloadEnabled() is false.
    fun onRoundResult(winnerUid: Long, primaryScore: Long, secondaryScore: Long, draw: Boolean, update: Boolean) {
        // The two scores are passed to updateScores in order, and the primary/secondary swap there
        // follows the controller's mode flags.
        updateScores(true, primaryScore, secondaryScore)
        if (draw) {
            if (update || AppConfig.isDownloadEnabled()) {
                resultSvgaView.showDraw()
                // Sound ids used by this view are 1 for a win, 2 for a loss and 3 for a draw.
                EffectSoundPlayer.play(3)
            }

            primaryPkVideoView.resetState()
            secondaryPkVideoView.resetState()
        } else {
            // A primary uid of zero or less is only logged with the PK id; the method still
            // continues and compares winnerUid against it.
            if (LiveRoomController.holder.controller().primaryUid() <= 0) {
                AppLogger.error(IllegalStateException(
                        "resetPkDataRecord:" + LiveRoomController.holder.controller().pkId() + " "))
            }
            // The side whose uid equals winnerUid is set active and the other inactive; any
            // winnerUid that does not match the primary uid makes the secondary side active.
            if (winnerUid == LiveRoomController.holder.controller().primaryUid()) {
                primaryPkVideoView.setActive()
                secondaryPkVideoView.setInactive()
            } else {
                primaryPkVideoView.setInactive()
                secondaryPkVideoView.setActive()
            }

            if (update || AppConfig.isDownloadEnabled()) {
                // In PK mode the local isAnchor (shadowing the constructor field) is true when the
                // primary role equals the anchor role; the result is a win if that side's uid won,
                // e.g. a non-anchor primary role counts a secondary winner as a win.
                if (LiveRoomController.holder.controller().isPkMode()) {
                    val isAnchor = LiveRoomController.holder.controller().primaryRole() == LiveConfig.anchorRole()
                    if ((isAnchor && winnerUid == LiveRoomController.holder.controller().primaryUid()) || (!isAnchor && winnerUid == LiveRoomController.holder.controller().secondaryUid()))  {
                        resultSvgaView.showWin()
                        EffectSoundPlayer.play(1)
                    } else {
                        resultSvgaView.showLose()
                        EffectSoundPlayer.play(2)
                    }
                } else {
                    // Outside PK mode the reversed flag decides: when reversed a primary winner is
                    // a win, otherwise a secondary winner is.
                    val reversed = LiveRoomController.holder.controller().isReversed()
                    if ((reversed && winnerUid == LiveRoomController.holder.controller().primaryUid()) || (!reversed && winnerUid == LiveRoomController.holder.controller().secondaryUid())) {
                        resultSvgaView.showWin()
                        EffectSoundPlayer.play(1)
                    } else {
                        resultSvgaView.showLose()
                        EffectSoundPlayer.play(2)
                    }
                }
            }
        }
    }

    private fun updateScores(isPrimaryPk: Boolean, primaryScore: Long, primaryUid: Long) {
        // Skips the update when both values are zero; values are narrowed with toInt, which keeps
        // only the low 32 bits of a Long.
        if (primaryScore == 0.toLong() && primaryUid == 0.toLong()) return
        // In PK mode without reversal the two values are passed to setScore in swapped order,
        // matching the swapped team mapping used for names and user lists.
        if (LiveRoomController.holder.controller().isPkMode() && !(LiveRoomController.holder.controller().isReversed())) scoreLayout.setScore(isPrimaryPk, primaryUid.toInt(), primaryScore.toInt()) else scoreLayout.setScore(isPrimaryPk, primaryScore.toInt(), primaryUid.toInt())
    }

    fun updateScoreUsers(left: LivePkSegmentUserInfo?, right: LivePkSegmentUserInfo?, callback: LivePkScoreLayout.Callback?) {
        scoreLayout.setUsers(left, right, callback)
    }

    // Failure, start and progress of a props download are ignored; only success produces an event.
    override fun onPropsDownloadFailed(id: Long, msg: String) {
    }

    override fun onPropsDownloadStart(id: Long) {
    }

    override fun onPropsDownloadProgress(id: Long, progress: Float) {
    }

    // Publishes the downloaded props id, path and type as a successful PkPropsResultEvent.
    override fun onPropsDownloadSuccess(event: PropsDownload.PropsDownloadResult) {
        fz.d_2.c().d(PkPropsResultEvent(event.propsId, true, event.downloadedPath, event.propsType))
    }

    // Creates the container on first use, so disposables is non-null when a(...) is called.
    private fun addDisposable(disposable: zl0.b_2) {
        if (disposables == null) {
            disposables = zl0.a_2()
        }
        disposables!!.a(disposable)
    }

    private fun releaseDisposables(){
        disposables?.let {
            // An already disposed container is left as it is; otherwise it is disposed and the
            // field cleared, so the next addDisposable creates a new one.
            if (it.isDisposed) return
            else {
                it.dispose()
                disposables = null
            }
        }

    }

    // Resets to the state before the round end: tip hidden and countdown flag shown.
    private fun showError() {
        punishingTipText.visibility = View.GONE
        countdownFlag.visibility = View.VISIBLE
    }

    /**
     * sync pk state
     */
    private fun updatePkState() {
        scoreLayout.reset()
        // The primary colour flag is true in PK mode when the primary role is the anchor role, and
        // otherwise follows isReversed; the secondary view always gets the opposite flag.
        val isPrimaryPkColor = if (LiveRoomController.holder.controller().isPkMode()) LiveRoomController.holder.controller().primaryRole() == LiveConfig.anchorRole() else LiveRoomController.holder.controller().isReversed()
        primaryPkVideoView.updateState(true, isPrimaryPkColor, LiveRoomController.holder.controller().primaryUserInfo())
        secondaryPkVideoView.updateState(false, !isPrimaryPkColor, LiveRoomController.holder.controller().secondaryUserInfo())
    }

    private fun showPunishIfEnabled() {
        // Opens the panel and logs the sticker view only when the controller reports the punish
        // panel as enabled; otherwise the click does nothing.
        if (LiveRoomController.holder.controller().isPunishPanelEnabled()) {
            showPunishFragment()
            trackPunishSticker()
        }
    }

    // Makes its view visible at start; after both entrance animations end, the exit animation is
    // scheduled 2500 ms later.
    inner class EntranceAnimationListener(private val view: View) : Animation.AnimationListener {

        override fun onAnimationStart(animation: Animation?) {
            this.view.visibility = View.VISIBLE
        }

        override fun onAnimationEnd(animation: Animation?) {
            entranceAnimCount++
            if (entranceAnimCount == 2) {
                postDelayed({ playExitAnimation() }, 2500)
            }
        }

        override fun onAnimationRepeat(animation: Animation?) {

        }
    }

    inner class ExitAnimationListener(private val view: View) : Animation.AnimationListener {

        /**
         * Hides its view at the end; after both sides have finished, the match info layout is
         * hidden 200 ms later.
         */
        override fun onAnimationEnd(animation: Animation?) {
            this.view.visibility = View.GONE
            exitAnimCount++
            if (exitAnimCount == 2) {
                postDelayed({ matchInfoLayout.visibility = View.GONE }, 200)
            }
        }

        override fun onAnimationRepeat(animation: Animation?) {

        }

        override fun onAnimationStart(animation: Animation?) {

        }
    }

    private fun trackEvent(item: String) {
        // Adds the PK click event to the "live_entertainment" category with the controller's
        // common parameters.
        val common = LiveRoomController.holder.controller().commonParams()
        AnalyticsTracker.getInstance().trackClickEvent("live_entertainment",
                item, "popular_live", common)
    }

    private fun trackPunishSticker() {
        val common = LiveRoomController.holder.controller().commonParams()
        // Writes the role into the map returned by commonParams(): 0 when this is an anchor live,
        // 1 otherwise.
        common["role"] = if (LiveConfig.isAnchorLive()) 0 else 1
        AnalyticsTracker.getInstance().trackShowEvent("live_entertainment",
                "time_punishsticker", "popular_live", common)
    }

    private fun updateVideoWindow(contentHeight: Int) {
        // The anchor rectangle comes from the context alone, while the audience rectangle depends
        // on screen width and the given content height.
        videoWindowRect = if (isAnchor) {
            PkVideoLayout.getAnchorPkVideoRect(context)
        } else {
            PkVideoLayout.getAudiencePkVideoRect(ScreenUtils.screenWidth(), contentHeight)
        }

        rootLayout.setTopPosition(videoWindowRect.top)
        rootLayout.setViewHeight(videoWindowRect.height())
        playGiftLayout.setTopPosition(videoWindowRect.top)
        playGiftLayout.setViewHeight(videoWindowRect.height())

        // The progress bar only gets its top position; its height stays as laid out.
        progressBarLayout.setTopPosition(videoWindowRect.top)
        resultSvgaView.setTopPosition(videoWindowRect.top)
        resultSvgaView.setViewHeight(videoWindowRect.height())
    }

    private fun showPunishingTip() {
        punishingTipText.visibility = View.VISIBLE
        countdownFlag.visibility = View.GONE
    }

    private fun postPrimaryAnchorUpdate() {
        // The update is published only when the controller has user info for that side; the
        // object's isAnchor flag is set to true before it is wrapped in a UserInfoUpdateEvent with
        // code 4.
        LiveRoomController.holder.controller().primaryUserInfo()?.apply {
                isAnchor = true
                fz.d_2.c().d(UserInfoUpdateEvent(this, 4))
        }

    }

    private fun postSecondaryAnchorUpdate() {
        LiveRoomController.holder.controller().secondaryUserInfo()?.apply {
            isAnchor = true
            fz.d_2.c().d(UserInfoUpdateEvent(this, 4))
        }

    }

    private fun showGuidePopup(view: View, isLeft: Boolean) {
        val popup = GuidePopupWindow(context)
        // The popup is shown on the next view post with 1 for the left side and 2 for the right,
        // and dismissed after 5000 ms if the context is still valid and it is still showing.
        view.post {
            popup.showAt(view, if (isLeft) 1 else 2)
        }
        view.postDelayed({
            if (context.isValidContext() && popup.isShowing) popup.dismiss()
        }, 5000)
    }

    private fun onRankShown(uid: Long) {
        showUserDialog(uid)
        trackEvent("pk_top_rank_show")
    }

    private fun showUserDialog(id: Long) {
        // The user dialog needs an Activity; with any other context nothing is shown.
        if (context is Activity) {
            val activity = context as Activity
            val dialog = RoomUserDialog(activity, id)
            dialog.show()
        }
    }

    private fun setAndDownloadProps(item: PropsItem) {
        LiveRoomController.holder.controller().setPkProps(item)
        // Records the props on the controller every time, but downloads only when the item is not
        // stored locally, with this view as the download listener.
        if (!PropsDownloadManager.isDownloaded(item)) PropsManager.download(item.propsId, this)
    }

    private fun playExitAnimation() {
        val primary = AnimationUtils.loadAnimation(context, R.anim.f)
        val secondary = AnimationUtils.loadAnimation(context, R.anim.h)
        primary.setAnimationListener(ExitAnimationListener(primaryUserLayout))
        secondary.setAnimationListener(ExitAnimationListener(secondaryUserLayout))
        primaryUserLayout.startAnimation(primary)
        secondaryUserLayout.startAnimation(secondary)
    }

    private fun startGiftSvga() {
        playGiftSvga.visibility = View.VISIBLE
        playGiftSvga.A()
        // The callback hides the SVGA view when playback finishes; the other callbacks are empty.
        playGiftSvga.callback = object : SVGACallback {
            override fun onPause() {
            }

            override fun onFinished() {
                playGiftSvga.visibility = View.GONE
            }

            override fun onRepeat() {

            }

            override fun onStep(frame: Int, percentage: Double) {

            }
        }
    }

    fun showPunishFragment() {
        // Returns early when the activity is not alive or a panel is already attached, so repeated
        // calls do not add a second fragment.
        if (!ActivityUtils.isAlive(context)) return

        if (punishFragment?.isAdded == true)
            return

        punishFragment = LivePkPunishFragment.newInstance(punishedWay, object : LivePkPunishFragment.PunishListener {
            override fun onPunished(way: Int) {
                punishedWay = way
            }

        })
        punishFragment?.let {
            // The context must be a FragmentActivity; any other type makes this cast throw.
            val supportFragmentManager = (context as FragmentActivity).supportFragmentManager
            it.addFragment(supportFragmentManager, LivePkPunishFragment::class.java.name)
        }
    }

    /**
     * 进场动画
     */
    fun playEntranceAnimation() {
        matchInfoLayout.visibility = View.VISIBLE
        val primary = AnimationUtils.loadAnimation(context, R.anim.e)
        val secondary = AnimationUtils.loadAnimation(context, R.anim.g)
        primary.setAnimationListener(EntranceAnimationListener(primaryUserLayout))
        secondary.setAnimationListener(EntranceAnimationListener(secondaryUserLayout))
        primaryUserLayout.startAnimation(primary)
        secondaryUserLayout.startAnimation(secondary)
    }

    // Updates are posted to the main thread; states 1 and 2 make the button unclickable with
    // colour K, state 3 makes it clickable with colour I, and any other value leaves it unchanged.
    fun updateOnceMoreState(state: Int) {
        RxSchedulers.mainThread().post {
            pkOnceMoreView?.apply {
                when (state) {
                    2 -> {
                        this.isClickable = false
                        this.text = ResourceUtils.getString(R.string.W2)
                        this.setTextColor(ResourceUtils.getColor(R.color.K))
                    }
                    1 -> {
                        this.isClickable = false
                        this.text = ResourceUtils.getString(R.string.C3)
                        this.setTextColor(ResourceUtils.getColor(R.color.K))
                    }
                    3 -> {
                        this.isClickable = true
                        this.text = ResourceUtils.getString(R.string.b3)
                        this.setTextColor(ResourceUtils.getColor(R.color.I))
                    }
                }
            }
        }

    }

    fun setCountdownText(seconds: Long) {
        // Converts seconds to milliseconds for the formatter, e.g. 75 seconds is passed as 75000.
        countdownText.text = AudioConfigProvider.formatDuration(seconds * 1000)
    }

    fun setPunishPropsData(anchorStickerList: List<LivePkAnchorSticker>?) {
        // A null list skips this loop; a sticker whose uid matches the primary uid draws its icon
        // into the secondary props view, and one matching the secondary uid into the primary props
        // view.
        anchorStickerList?.forEach { anchorSticker ->
            when {
                anchorSticker.uid == LiveRoomController.holder.controller().primaryUid() -> {
                    ImageLoader.with(context).load(anchorSticker.iconUrl).transform(com.bumptech.glide.load.resource.bitmap.k_2()).into(secondaryPropsView)
                }
                anchorSticker.uid == LiveRoomController.holder.controller().secondaryUid() -> {
                    ImageLoader.with(context).load(anchorSticker.iconUrl).transform(com.bumptech.glide.load.resource.bitmap.k_2()).into(primaryPropsView)
                }
            }

            // 优先尝试取本地数据
            if (anchorSticker.uid == LiveRoomController.holder.controller().ownerUid() && LiveConfig.isAnchorLive())  {
                // Only the broadcasting owner's own sticker is resolved: a stored database entry
                // is used if found, and on error the props are looked up through PropsManager,
                // with a null result ignored.
                val disposable = PropsDownloadManager.getPropsDBModel(anchorSticker.propsId)
                        .p(fz.u_2.l())
                        .G0({ item ->
                            setAndDownloadProps(item)
                        }, {
                            val propsItem: PropsItem? = PropsManager.findProps(anchorSticker)
                            propsItem?.let { setAndDownloadProps(it) }
                        })
                // Tracked so release() can dispose the lookup if the view goes away before it
                // completes.
                addDisposable(disposable)
            }

        }
        //惩罚面板更新数据
        punishFragment?.apply {
            // The attached panel receives the same list, including null, even when the loop above
            // did nothing.
            if (isAdded) {
                applyAnchorStickers(anchorStickerList)
            }
        }
    }

    // Implemented by the owner of this view to hear when the ready animation from showReadyState
    // has ended.
    interface CountdownFinishListener {
        fun onFinish()
    }
}
