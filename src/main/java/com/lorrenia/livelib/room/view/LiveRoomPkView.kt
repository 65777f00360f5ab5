/*
 * Builds and drives a two-sided PK battle overlay for a live room: it inflates one layout, binds
 * left and right video panels, avatars, names, a score bar, countdown, timer and result panels,
 * and positions them from a video window rectangle. Almost all data passes through the PkLogic
 * proxy, which decides which side counts as left: when the local user is the inviter the
 * invite-side values go left, otherwise invite and beinvite values are swapped before they reach
 * the left and right widgets. resetPkState clears the panels and, for the streamer, chains a
 * 3-second countdown into the opening SVGA and banner animations. The enter and exit banner
 * animations share two counters that resetPkState zeroes. release stops animations, detaches
 * callbacks and drops the proxy, after which most proxy-dependent methods return early.
 */
package com.lorrenia.livelib.room.view

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.view.ViewCompat

import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGAImageView
import com.lorrenia.live.R as LiveR
import com.lorrenia.livelib.R
import com.lorrenia.livelib.bean.LivePkAnchorSticker
import com.lorrenia.livelib.bean.LivePkSegmentUserInfo
import com.lorrenia.livelib.room.dialog.PkInviteDialog
import com.lorrenia.quasato.core.toolkit.AppLogger
import com.lorrenia.quasato.core.toolkit.ColorUtils
import com.lorrenia.quasato.core.toolkit.DensityUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.dpToPx
import com.lorrenia.quasato.core.toolkit.ext.dpToPxFloat
import com.lorrenia.quasato.core.toolkit.ext.isValidContext
import com.lorrenia.quasato.core.toolkit.ext.setLayoutHeight
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.core.toolkit.ext.setTopMarginPx
import com.lorrenia.quasato.general.bean.LiveUserModel
import com.lorrenia.quasato.general.props.DownloadManager.DownloadListener
import com.lorrenia.quasato.general.props.DownloadManager.DownloadSuccessResult
import com.lorrenia.quasato.general.props.PropsHelper
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import com.lorrenia.quasato.online.smgateway.bean.response.CommonRes
import com.lorrenia.quasato.shared.resource.R as SharedR
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.quasato.utils.TimeFormatter

import bus.EventBus
import crash.ErrorReporter
import disposables.CompositeDisposable
import download.ResourceDownloader
import event.OpenProfileEvent
import event.PkStateEvent
import liveroom.RoomManager
import logger.PkLogger
import callback.CommonResCallback
import pk.PkLogic
import pk.PkSettings
import pk.PkStatTracker
import pk.VideoWindowHelper
import profile.ProfileEventParams
import propsdb.PropsDbModel
import propsevent.PropsDownloadEvent
import router.CommunityRouter
import router.DeepLinkRouter
import router.DeeplinkBuilder
import schedulers.AndroidSchedulers as Schedulers
import statusbar.StatusBarHelper

class LiveRoomPkView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    private var pkViewMarginTopBaseLine: Int = 0,
    private var pkOperateProxy: PkLogic? = null
) : RelativeLayout(context, attrs, defStyleAttr), DownloadListener {

    private val topLayout: LinearLayout
    private val videoLayout: FrameLayout
    private val effectSvgaView: SVGAImageView
    private val countdownAnimShowOnView: LottieAnimShowOnView
    private val bottomLayout: LinearLayout
    private val scoreLayout: LivePkScoreLayout
    private val leftPkVideoView: LiveRoomPkVideoView
    private val rightPkVideoView: LiveRoomPkVideoView
    private val myAvatarView: ImageView
    private val oppnentAvatarView: ImageView
    private val myNameTextView: TextView
    private val oppnentNameTextView: TextView
    private val leftUserInfoLayout: ViewGroup
    private val rightUserInfoLayout: ViewGroup
    private val animBannerLayout: LinearLayout
    private val pkWaitingView: View
    private val pkCountdownLayout: LinearLayout
    private val pkCountdownTextView: TextView
    private val pkCountdownIcon: ImageView
    private val bgLLayout: ImageView
    private val finishPanel: View
    private val pkFinishTextView: TextView
    private val pkTimeTextView: TextView
    private val tvTopBg: ImageView
    private val btnPkAction: TextView?
    private val btnSecondaryPkAction: TextView?
    private val countdownLottie: LottieAnimationView

    /**
     * Each counts finished banner animations on both sides; the follow-up step runs only when a
     * count reaches exactly 2.
     */
    private var enterAnimCount = 0
    private var exitAnimCount = 0
    /**
     * Fired only by a countdown started with isFirst set to true.
     */
    private var mCountdownFinishListener: CountdownFinishListener? = null
    /**
     * Assigned by layoutPkViews, which init calls, so it holds a value before any public method,
     * including moveUpForKeyboard, can read it.
     */
    private lateinit var mVideoWindowRect: Rect
    private var disposesble: CompositeDisposable? = null

    /**
     * Callback for the end of the first opening countdown, invoked 3000 ms after
     * showCountdownAnim(true).
     */
    interface CountdownFinishListener {
        fun onFinish()
    }

    init {
        // Attaching to this RelativeLayout makes the inflated children reachable through
        // findViewById below.
        LayoutInflater.from(context).inflate(R.layout.Z3, this, true)

        topLayout = findViewById(R.id.jc)
        videoLayout = findViewById(R.id.W9)
        effectSvgaView = findViewById(R.id.X9)
        countdownAnimShowOnView = findViewById(R.id.ga)
        bottomLayout = findViewById(R.id.nc)
        scoreLayout = findViewById(R.id.M9)

        // In right-to-left locales the paired IDs are bound crosswise, so each left/right and
        // my/opponent field points at the other widget of its pair; only this branch sets the name
        // gravities explicitly.
        if (ResourceUtils.isRtl()) {
            leftPkVideoView = findViewById(R.id.Wa)
            rightPkVideoView = findViewById(R.id.Va)
            myAvatarView = findViewById(R.id.a4)
            oppnentAvatarView = findViewById(R.id.Z3)
            myNameTextView = findViewById<TextView>(R.id.el).apply {
                this.gravity = Gravity.START
            }
            oppnentNameTextView = findViewById<TextView>(R.id.cl).apply {
                this.gravity = Gravity.END
            }
            leftUserInfoLayout = findViewById(R.id.Od)
            rightUserInfoLayout = findViewById(R.id.Kd)
        } else {
            leftPkVideoView = findViewById(R.id.Va)
            rightPkVideoView = findViewById(R.id.Wa)
            myAvatarView = findViewById(R.id.Z3)
            oppnentAvatarView = findViewById(R.id.a4)
            myNameTextView = findViewById(R.id.cl)
            oppnentNameTextView = findViewById(R.id.el)
            leftUserInfoLayout = findViewById(R.id.Kd)
            rightUserInfoLayout = findViewById(R.id.Od)
        }
        animBannerLayout = findViewById(R.id.mc)
        pkWaitingView = findViewById(R.id.qc)
        pkCountdownLayout = findViewById(R.id.oc)
        pkCountdownTextView = findViewById(R.id.fl)
        pkCountdownIcon = findViewById(R.id.c9)
        bgLLayout = findViewById(R.id.D5)
        // The rounded two-colour stroke is built in code from two resource colours, with 16dp and
        // 0.5dp passed as its dimensions.
        bgLLayout.background = ColorUtils.createGradientStroke(
            intArrayOf(
                ResourceUtils.getColor(R.color.q),
                ResourceUtils.getColor(R.color.p)
            ),
            dpToPx(16),
            dpToPxFloat(0.5f)
        )
        finishPanel = findViewById(R.id.pc)
        pkFinishTextView = findViewById(R.id.gl)
        pkTimeTextView = findViewById(R.id.dl)
        tvTopBg = findViewById(R.id.C5)
        // A four-stop left-to-right gradient replaces whatever background the layout gave this
        // view.
        tvTopBg.background = ColorUtils.createGradient(
            intArrayOf(
                Color.parseColor("#00FF356A"),
                Color.parseColor("#FFFF70D9"),
                Color.parseColor("#FF62DCFF"),
                Color.parseColor("#00016EFF")
            ),
            dpToPx(0),
            GradientDrawable.Orientation.LEFT_RIGHT
        )

        btnPkAction = findViewById(R.id.nj)
        // Clicks are ignored while PkSettings reports a PK in progress, so repeated taps cannot
        // start a second request.
        btnPkAction?.setOnDebouncedClick {
            if (PkSettings.getInstance().isPkProcessing()) {
                return@setOnDebouncedClick
            }
            // 点击PK按钮发起PK请求
            EventBus.getInstance().post(PkStateEvent(1))
            // Falls back to the string "0" when no current user ID exists; nothing is sent when
            // the proxy is null, though the state event above is still posted.
            pkOperateProxy?.requestStartPk(
                UserManager.getCurrentUserId() ?: "0",
                object : CommonResCallback<CommonRes>() {
                    override fun onSuccess(result: CommonRes?) {
                        AppLogger
                    }

                    override fun onFailure(code: Int, msg: String?) {
                        // The failure work is scheduled on the main thread, so the state event and
                        // toast run on the UI thread whichever thread delivers the failure.
                        Schedulers.mainThread().scheduleDirect(Runnable {
                            // 接口请求失败时
                            EventBus.getInstance().post(PkStateEvent(3))
                            // Only this error code produces a toast; any other failure just posts
                            // the state event.
                            if (code == 102031) {
                                ToastUtils.showToast(SharedR.string.eE)
                            }
                            AppLogger
                        })
                    }
                }
            )
        }
        btnSecondaryPkAction = findViewById(R.id.Oj)
        // Sends room action 7048 to the room owner; when the owner ID is null the click does
        // nothing.
        btnSecondaryPkAction?.setOnDebouncedClick {
            RoomManager.getRoomState().getOwnerId()?.let {
                RoomManager.sendRoomAction(it, 7048)
            }
        }
        countdownLottie = findViewById(R.id.O0)
        // The countdown animation is forced into a square 80% of the screen width, e.g. a 1080 px
        // wide screen gives 864 x 864 px.
        val params = countdownLottie.layoutParams
        val size = (ScreenUtils.getScreenWidth() * 0.8).toInt()
        params.width = size
        params.height = size
        countdownLottie.layoutParams = params

        // Margins are set first, then each side receives its user info and a callback object that
        // holds a reference to this view until release clears it.
        layoutPkViews()
        leftPkVideoView.setShowUserInfo(pkOperateProxy?.getLeftUserInfo())
        leftPkVideoView.setMCallback(SelftVideoCallback(context, this))
        rightPkVideoView.setShowUserInfo(pkOperateProxy?.getRightUserInfo())
        rightPkVideoView.setMCallback(OpponentVideoCallback(context, this))
        refreshVideoViews()
        requestLayout()
    }

    private fun layoutPkViews() {
        // Streamers take the PK video rectangle from VideoWindowHelper directly; viewers have it
        // computed from screen width and status bar height.
        mVideoWindowRect = if (RoomManager.getRoomState().isStreamer()) {
            VideoWindowHelper.getPkVideoRect(context)
        } else {
            VideoWindowHelper.calculateVideoRect(
                ScreenUtils.getScreenWidth(),
                StatusBarHelper.getStatusBarHeight(context)
            )
        }

        // Despite its name, this value is only used as the bottom layout's top margin. With a
        // positive baseline it is baseline minus 13dp, e.g. 400 px at density 3 gives 361 px;
        // otherwise it is the rectangle's top minus 27dp, e.g. 300 px gives 219 px.
        val height = if (pkViewMarginTopBaseLine > 0) {
            dpToPx(-13) + pkViewMarginTopBaseLine
        } else {
            dpToPx(-27) + mVideoWindowRect.top
        }
        // The top and video layouts share this margin: helper offset plus baseline when a baseline
        // is set, otherwise the rectangle's top edge.
        val topMargin = if (pkViewMarginTopBaseLine > 0) {
            VideoWindowHelper.getTopOffset() + pkViewMarginTopBaseLine
        } else {
            mVideoWindowRect.top
        }
        topLayout.setTopMarginPx(topMargin)
        // Top and video layouts take the rectangle's height, so both span the same vertical band.
        topLayout.setLayoutHeight(mVideoWindowRect.height())

        videoLayout.setTopMarginPx(topMargin)
        videoLayout.setLayoutHeight(mVideoWindowRect.height())
        bottomLayout.setTopMarginPx(height)
    }

    /**
     * PK开场的倒计时动画
     *
     * @param isFirst 是否是第一次
     */
    fun showCountdownAnim(isFirst: Boolean? = false) {
        // The listener fires only when isFirst is true; the default false, and null, just hide the
        // animation after 3000 ms. resetPkState calls this with the default, so the listener is
        // not triggered from there.
        countdownAnimShowOnView.setShow(true)
        countdownAnimShowOnView.visibility = VISIBLE
        countdownAnimShowOnView.playAnimation()
        postDelayed({
            PkLogger.log(
                "LivePkLogic",
                "mainstreamer",
                "LiveRoomPkView_showCountdownAnim_onFinish", "mCountdownFinishListener is null = " + (mCountdownFinishListener == null) + ", isFirst=" + isFirst
            )
            countdownAnimShowOnView.setShow(false)
            countdownAnimShowOnView.visibility = GONE
            if (isFirst == true) {
                mCountdownFinishListener?.onFinish()
            }
        }, 3000)
        PkLogger.log(
            "LivePkLogic",
            "mainstreamer",
            "LiveRoomPkView_showCountdownAnim", "isFirst=" + isFirst
        )
    }

    /**
     * Margins are recomputed at once; a value of 0 or below switches back to positioning from the
     * video rectangle's top.
     */
    fun setMarginTopBaseLine(pkViewMarginTopBaseLine: Int) {
        this.pkViewMarginTopBaseLine = pkViewMarginTopBaseLine
        layoutPkViews()
    }

    fun setCountdownFinishListener(listener: CountdownFinishListener) {
        mCountdownFinishListener = listener
    }

    fun setPunishPropsData(models: List<LivePkAnchorSticker>?) {
    }

    /**
     * time is in seconds and is converted to milliseconds for the formatter, e.g. 90 becomes
     * 90000.
     */
    fun updatePkTime(time: Long) {
        if (pkTimeTextView.visibility != VISIBLE) {
            pkTimeTextView.visibility = VISIBLE
        }
        pkTimeTextView.text = TimeFormatter.formatDuration(time * 1000)
    }

    fun updateRoundCountdown(second: Long) {
        if (pkCountdownTextView.visibility != VISIBLE) {
            pkCountdownTextView.visibility = VISIBLE
        }
        // A hidden icon means the layout is still in post-PK mode, for example after showEndPanel,
        // so it is switched back to in-PK padding before the text is set.
        if (pkCountdownIcon.visibility != VISIBLE) {
            setPkRoundCountdownViewState(true)
        }
        pkCountdownTextView.text = TimeFormatter.formatDuration(second * 1000)
    }

    /**
     * 通过传入的倒计时的时间调整Lottie动画播放的帧数
     *
     * @param time 时间
     */
    fun setCountdownFrame(time: Long) {
        // Returns while the animation is already playing or when time is 0, so only a call made
        // while idle starts playback.
        if (countdownLottie.isAnimating || time == 0L) {
            return
        }
        // Below 9 seconds the start frame is pushed forward. With a max frame of 90 and time 6: (9
        // - 6) * (90 / 9 + 1.2) = 33.6, so playback starts at frame 33. At 9 or more it plays from
        // the current minimum frame.
        if (time < 9L) {
            val frame = (9L - time) * (countdownLottie.getMaxFrame() / 9L + 1.2)
            countdownLottie.setMinFrame(frame.toInt())
        }
        countdownLottie.playAnimation()
    }

    fun showActionButton() {
        if (btnPkAction?.visibility == VISIBLE) {
            return
        }
        btnPkAction?.visibility = VISIBLE
    }

    fun showWaitingView() {
        pkWaitingView.visibility = VISIBLE
    }

    /**
     * 设置并下载道具资源
     */
    private fun setAndDownloadProps(props: PropsDbModel) {
        // The proxy receives the props before any download; a download starts only when
        // PropsHelper reports the model missing, and this view is registered as its listener.
        pkOperateProxy?.setPkProps(props)
        if (!PropsHelper.isModelDownloaded(props)) {
            ResourceDownloader.download(props.getModelId(), this)
        }
    }

    /**
     * A successful download is rebroadcast on the EventBus as a PropsDownloadEvent carrying the
     * model ID, file path and file type with the flag set to true.
     */
    override fun onDownloadSuccess(result: DownloadSuccessResult) {
        EventBus.getInstance().post(
            PropsDownloadEvent(
                result.getModelId(),
                true,
                result.getFilePath(),
                result.getFileType()
            )
        )
    }

    override fun onDownloadError(modelId: Long, errorMsg: String) {
    }

    override fun onDownloadProgress(modelId: Long, progress: Float) {
    }

    override fun onDownloadRemoved(modelId: Long) {
    }

    /**
     * 开始pk的开场动画
     */
    fun startPkAnimation() {
        // 显示并播放svga和双方信息滑动动画
        playSvgaAnimation()
        // Both animations start together; the banner then hides itself through the enter and exit
        // listeners.
        playUserInfoEnterAnim()
    }

    fun showLayouts() {
        topLayout.visibility = VISIBLE
        bottomLayout.visibility = VISIBLE
    }

    fun showEndPanel() {
        // Returns early when the panel is already visible, so repeated calls do not reset the
        // texts; resetPkState hides the panel again for the next round.
        if (finishPanel.visibility == VISIBLE) {
            return
        }
        topLayout.visibility = VISIBLE
        bottomLayout.visibility = VISIBLE
        finishPanel.visibility = VISIBLE
        pkFinishTextView.visibility = VISIBLE
        pkFinishTextView.text = ResourceUtils.getString(SharedR.string.GF)
        // Switches the countdown area to post-PK mode: icon hidden and 10dp padding on each side.
        setPkRoundCountdownViewState(false)
        pkCountdownTextView.text = ResourceUtils.getString(SharedR.string.HF)
        btnPkAction?.visibility = GONE
    }

    fun showSecondaryButton() {
        if (btnSecondaryPkAction?.visibility == VISIBLE) {
            return
        }
        btnSecondaryPkAction?.visibility = VISIBLE
    }

    /**
     * Only changes the timer and finish text; the finish panel itself is shown by showEndPanel.
     */
    fun showFinishState() {
        pkTimeTextView.visibility = GONE
        pkFinishTextView.text = ResourceUtils.getString(SharedR.string.IF)
    }

    fun setSegmentUserInfo(
        leftSegmentInfo: LivePkSegmentUserInfo?,
        rightSegmentInfo: LivePkSegmentUserInfo?,
        clickListener: LivePkScoreLayout.OnSegmentClickListener?
    ) {
        scoreLayout.setSegmentInfo(leftSegmentInfo, rightSegmentInfo, clickListener)
    }

    /**
     * PK结束：更新分数，展示胜负或平局结果
     *
     * @param isTie 是否是平手
     * @param isNotify 是否需要展示 PK 结果
     */
    fun showPkResult(
        winUid: Long,
        inviteUserStars: Long,
        beinviteUserStars: Long,
        isTie: Boolean, isNotify: Boolean
    ) {
        // The final score is applied as an initial update; updateScore ignores it when both values
        // are 0 or the proxy is null.
        updateScore(true, inviteUserStars, beinviteUserStars);
        // Despite the name, this flag means the result effect should play, and both sides receive
        // the same value.
        val isLocalWin = isNotify && pkOperateProxy?.isShowResultEffect() == true
        val isNeedCountStat = isNotify && pkOperateProxy?.isNeedCountStat() == true
        if (isTie) {
            if (isNeedCountStat) {
                PkStatTracker.recordResult(3)
            }
            leftPkVideoView.showTieResult(isLocalWin)
            rightPkVideoView.showTieResult(isLocalWin)
        } else {
            // A missing or non-positive left UID is reported. With a null UID the equality check
            // below fails, so the left side is shown as the loser.
            if ((pkOperateProxy?.getLeftUid() ?: 0L) <= 0L) {
                ErrorReporter.report(java.lang.IllegalStateException("resetPkDataRecord:" + pkOperateProxy?.getPkDataRecord() + " "))
            }
            if (winUid == pkOperateProxy?.getLeftUid()) {
                // 左侧主播获胜
                leftPkVideoView.showWinResult(isLocalWin);
                rightPkVideoView.showLoseResult(isLocalWin);
            } else {
                leftPkVideoView.showLoseResult(isLocalWin);
                rightPkVideoView.showWinResult(isLocalWin);
            }
            if (isNeedCountStat) {
                // Stat codes: 3 for a tie, 1 when the anchor of the room being watched won, 2
                // otherwise. The local room is the left side when its live ID matches the left
                // live ID; e.g. a viewer in the right anchor's room records 1 when winUid equals
                // the right UID.
                val isMaster = pkOperateProxy?.getLeftLiveId() == RoomManager.getRoomState().liveId
                if (isMaster && winUid == pkOperateProxy?.getLeftUid() ||
                    !isMaster && winUid == pkOperateProxy?.getRightUid()
                ) {
                    PkStatTracker.recordResult(1)
                } else {
                    PkStatTracker.recordResult(2)
                }
            }
        }
    }

    /**
     * 确定是否需要逆序，然后更新双方名字和头像
     */
    fun bindPkUserInfo(inviteUserInfo: UserInfo?, beInviteUserInfo: UserInfo?) {
        // Returns without changes when the proxy is null; otherwise the inviter's info goes to the
        // "my" widgets and the other user's to the opponent widgets.
        val isInviter = pkOperateProxy?.isInviter() ?: return
        val leftUserInfo = if (isInviter) inviteUserInfo else beInviteUserInfo
        val rightUserInfo = if (isInviter) beInviteUserInfo else inviteUserInfo
        // Each side updates only when its info is non-null; the avatar loads only for a valid
        // context, with the same drawable as placeholder and error image, cropped to a circle.
        leftUserInfo?.let { userInfo ->
            myNameTextView.text = userInfo.nickName
            context?.takeIf { isValidContext(it) }?.let { Glide.with(it) }
                ?.load(userInfo.profile_image)
                ?.placeholder(LiveR.drawable.A)
                ?.error(LiveR.drawable.A)
                ?.centerCrop()
                ?.circleCrop()
                ?.into(myAvatarView)
        }
        rightUserInfo?.let { userInfo ->
            oppnentNameTextView.text = userInfo.nickName
            context?.takeIf { isValidContext(it) }?.let { Glide.with(it) }
                ?.load(userInfo.profile_image)
                ?.placeholder(LiveR.drawable.A)
                ?.error(LiveR.drawable.A)
                ?.centerCrop()
                ?.circleCrop()
                ?.into(oppnentAvatarView)
        }
    }

    /**
     * 用消息更新分数
     *
     * @param inviteUserStars 邀请方的分数
     * @param beinviteUserStars 被邀请方的分数
     */
    private fun updateScore(isInit: Boolean, inviteUserStars: Long, beinviteUserStars: Long
    ) {
        // A 0:0 pair never reaches the score layout from here, which is why resetPkState calls
        // scoreLayout.updateScore directly to clear it.
        if (pkOperateProxy == null) {
            return
        }
        if (inviteUserStars == 0L && beinviteUserStars == 0L) {
            return
        }
        // When the local user is not the inviter the pair is swapped, e.g. invite 120 and beinvite
        // 80 show as 80 on the left and 120 on the right. toInt wraps values beyond the Int range.
        val isMeLeft = pkOperateProxy?.isInviter() == true
        if (isMeLeft) {
            scoreLayout.updateScore(
                isInit,
                inviteUserStars.toInt(),
                beinviteUserStars.toInt()
            )
        } else {
            scoreLayout.updateScore(
                isInit,
                beinviteUserStars.toInt(),
                inviteUserStars.toInt()
            )
        }
    }

    fun updateStars(sendUserStar: Long, receiverUserStar: Long) {
        // Pushes the totals as an initial update, whereas updateStarsWithGift passes false for the
        // same flag.
        updateScore(true, sendUserStar, receiverUserStar)
    }

    fun updateStarsWithGift(
        addGiftStar: Long,
        receiverUid: Long,
        sendUserStar: Long,
        receiverUserStar: Long
    ) {
        updateScore(false, sendUserStar, receiverUserStar);
    }

    /**
     * 更新双方的排行榜
     */
    fun updateRankData(inviteRankData: List<LiveUserModel>?, beinviteRankData: List<LiveUserModel>?) {
        // Returns without changes when the proxy is null; the swap follows the same inviter rule
        // as the scores.
        val isMeLeft = pkOperateProxy?.isInviter() ?: return
        if (!isMeLeft) { //不是邀请方时交换两侧
            leftPkVideoView.updateRankData(beinviteRankData)
            rightPkVideoView.updateRankData(inviteRankData)
        } else {
            leftPkVideoView.updateRankData(inviteRankData)
            rightPkVideoView.updateRankData(beinviteRankData)
        }
    }

    /**
     * 根据类型更新PK按钮的文案、颜色和可点击状态
     */
    fun updateActionButtonState(type: Int) {
        // Types 1 and 2 make the button non-clickable with colour R1, type 3 makes it clickable
        // again with colour M1, and any other value leaves it unchanged.
        btnPkAction?.apply {
            when (type) {
                1 -> {
                    this.isClickable = false
                    this.text = ResourceUtils.getString(SharedR.string.dE)
                    this.setTextColor(ResourceUtils.getColor(SharedR.color.R1))
                }
                2 -> {
                    this.isClickable = false
                    this.text = ResourceUtils.getString(SharedR.string.xD)
                    this.setTextColor(ResourceUtils.getColor(SharedR.color.R1))
                }
                3 -> {
                    this.isClickable = true
                    this.text = ResourceUtils.getString(SharedR.string.CD)
                    this.setTextColor(ResourceUtils.getColor(SharedR.color.M1))
                }
                else -> {
                }
            }
        }
    }

    fun release() {
        AppLogger
        // The listener is cleared first so a countdown that finishes later cannot call back into
        // its owner.
        mCountdownFinishListener = null;
        countdownAnimShowOnView.cancelAnimation()
        effectSvgaView.stopAnimation(true)
        leftUserInfoLayout.clearAnimation()
        rightUserInfoLayout.clearAnimation()
        countdownLottie.cancelAnimation()
        // Removing the callbacks drops the video views' references to this view.
        leftPkVideoView.setMCallback(null)
        rightPkVideoView.setMCallback(null)
        ResourceDownloader.cancelAll()
        disposeRequest()
        // With the proxy gone, later calls that depend on it fall back or return early.
        pkOperateProxy = null
    }

    private fun disposeRequest() {
        // The field is nulled only when it was not already disposed.
        disposesble?.let {
            if (!it.isDisposed) {
                it.dispose();
                disposesble = null
            }
        }
    }

    fun onPkIdle() {
    }

    fun resetTranslation() {
        // Undoes the offset applied by moveUpForKeyboard.
        ViewCompat.setTranslationY(this, 0.0f)
    }

    /**
     * 键盘弹出时将整个view上移
     */
    fun moveUpForKeyboard(mKeyboardHeightInPx: Int) {
        // The offset is the video window height plus 28dp, e.g. a 600 px window at density 3 moves
        // the view up by 684 px.
        ViewCompat.setTranslationY(this, -mVideoWindowRect.height().toFloat() - DensityUtils.dp2px(28.0f))
    }

    /**
     * 刷新两侧视频view
     */
    private fun refreshVideoViews() {
        // The side whose live ID matches the current room is marked as the local one; the right
        // side receives the opposite flag.
        scoreLayout.reset()
        val me = pkOperateProxy?.getLeftLiveId() == RoomManager.getRoomState().liveId
        leftPkVideoView.setupVideo(true, me, pkOperateProxy?.getLeftUserInfo())
        rightPkVideoView.setupVideo(false, !me, pkOperateProxy?.getRightUserInfo())
    }

    /**
     * 对LiveRoomPkView的页面显示进行重置，开始时一些view显示与隐藏
     */
    fun resetPkState() {
        // 重置中间分数栏
        scoreLayout.updateScore(true, 0,0)
        // PK等待view不可见
        pkWaitingView.visibility = GONE
        // finishPanel不可见
        finishPanel.visibility = GONE
        // 恢复PK按钮的状态
        updateActionButtonState(3)
        // 隐藏底部按钮
        btnPkAction?.visibility = GONE
        btnSecondaryPkAction?.visibility = GONE
        leftPkVideoView.reset()
        rightPkVideoView.reset()
        // Without zeroing, the next enter and exit pair would count to 3 and 4, the checks for 2
        // would never match, and the banner would never leave.
        enterAnimCount = 0
        exitAnimCount = 0
        // For streamers the countdown hides after 3000 ms and the opening animation is scheduled
        // after the same delay, so the two follow each other.
        if (RoomManager.getRoomState().isStreamer()) {
            // 显示倒计时动画
            showCountdownAnim()
            // 3s之后播放开场动画
            postDelayed(
                { startPkAnimation() },
                3000
            )
        }
    }

    /**
     * @param isPkCountdown true代表PK中倒计时，false代表PK后倒计时
     */
    private fun setPkRoundCountdownViewState(isPkCountdown: Boolean) {
        // In-PK mode shows the icon with 2dp and 4dp padding; post-PK mode hides it and pads 10dp
        // on each side.
        if (isPkCountdown) {
            pkCountdownIcon.visibility = VISIBLE
            pkCountdownLayout.setPadding(dpToPx(2), 0, dpToPx(4), 0)
        } else {
            pkCountdownIcon.visibility = GONE
            pkCountdownLayout.setPadding(dpToPx(10), 0, dpToPx(10), 0)
        }
    }

    /**
     * 执行登场动画
     */
    fun playUserInfoEnterAnim() {
        // The banner container becomes visible first; each side's listener makes its own layout
        // visible once its animation starts.
        animBannerLayout.visibility = VISIBLE

        val leftEnterAnim =
            AnimationUtils.loadAnimation(context, R.anim.c)?.also {
                it.setAnimationListener(
                    EnterAnimListener(leftUserInfoLayout)
                )
            }
        leftUserInfoLayout.startAnimation(leftEnterAnim)

        val rightEnterAnim =
            AnimationUtils.loadAnimation(context, R.anim.e)?.also {
                it.setAnimationListener(
                    EnterAnimListener(rightUserInfoLayout)
                )
            }
        rightUserInfoLayout.startAnimation(rightEnterAnim)
        PkLogger.log(
            "LivePkLogic",
            "viewer",
            "LiveRoomPkView_showUserinfoEnterAnim", ""
        )
    }

    /**
     * 进场监听
     */
    inner class EnterAnimListener(private val target: View) : Animation.AnimationListener {
        /**
         * Layouts hidden by a previous exit animation are shown again when the enter animation
         * begins.
         */
        override fun onAnimationStart(animation: Animation?) {
            target.visibility = VISIBLE
        }

        override fun onAnimationEnd(animation: Animation?) {
            // The left and right listeners share this counter, so the exit is scheduled only after
            // the second enter animation finishes, 2500 ms later.
            enterAnimCount++
            if (enterAnimCount == 2) {
                // 当左右的信息栏进场动画都播放完毕后，等2.5秒开始播放退场动画
                postDelayed({ playUserInfoExitAnim() }, 2500)
            }
        }

        override fun onAnimationRepeat(animation: Animation?) {}
    }

    /**
     * 执行退场动画
     */
    private fun playUserInfoExitAnim() {
        // Uses separate animation resources for each side; each listener hides its own layout when
        // done.
        val leftExitAnim =
            AnimationUtils.loadAnimation(context, R.anim.d)?.also {
                it.setAnimationListener(
                    ExitAnimListener(leftUserInfoLayout)
                )
            }
        leftUserInfoLayout.startAnimation(leftExitAnim)

        val rightExitAnim =
            AnimationUtils.loadAnimation(context, R.anim.f)?.also {
                it.setAnimationListener(
                    ExitAnimListener(rightUserInfoLayout)
                )
            }
        rightUserInfoLayout.startAnimation(rightExitAnim)
        PkLogger.log(
            "LivePkLogic",
            "viewer",
            "LiveRoomPkView_showUserinfoExitAnim",""
        )
    }

    /**
     * 监听退场动画，两侧都结束后隐藏横幅
     */
    inner class ExitAnimListener(private val targetView: View) : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation?) {}

        override fun onAnimationEnd(animation: Animation?) {
            // Each side hides itself at once; the shared container waits until both have finished.
            targetView.visibility = GONE
            exitAnimCount++
            if (exitAnimCount == 2) {
                // The container is hidden 200 ms after the second exit ends.
                postDelayed({ animBannerLayout.visibility = GONE }, 200)
            }
        }

        override fun onAnimationRepeat(animation: Animation?) {}
    }

    /**
     * 播放pk界面中的svga动画
     */
    private fun playSvgaAnimation() {
        // The SVGA view hides itself when playback finishes; pause, repeat and step events are
        // ignored.
        effectSvgaView.visibility = VISIBLE
        effectSvgaView.startAnimation()
        effectSvgaView.setCallback(object : SVGACallback {
            override fun onFinished() {
                effectSvgaView.visibility = GONE
            }

            override fun onStep(frame: Int, percentage: Double) {}

            override fun onPause() {}

            override fun onRepeat() {}
        })
    }

    /**
     * 点击左右pk主播，发送打开用户资料的事件
     */
    private fun postUserInfoEvent(userInfo: UserInfo, isFollow: Boolean?) {
        // The passed object is marked as an anchor in place before being posted with source 4.
        userInfo.isAnchor = true
        // A follow check is requested only for viewers opening an anchor other than the room
        // owner; when the owner ID is missing or not numeric, every viewer click sets it.
        val isOther = !RoomManager.getRoomState().isStreamer() &&
                userInfo.uid != RoomManager.getRoomState().getOwnerId()?.toLongOrNull()
        EventBus.getInstance()
            .post(
                OpenProfileEvent(
                    ProfileEventParams(userInfo, from = 4, needCheckFollow = isOther, isFollowed = isFollow)
                )
            )
    }

    /**
     * 点击两端视频弹出PK弹窗
     */
    private fun showPkDialogForRoom(roomId: Long) {
        showPkDialog(roomId)
    }

    /**
     * The dialog opens only when the view's context is an Activity; otherwise nothing happens.
     */
    private fun showPkDialog(roomId: Long) {
        (context as? Activity)?.let {
            PkInviteDialog(it, roomId).showDialog()
        }
    }

    /**
     * video的回调
     *
     * @property context context
     * @property view LiveRoomPkView
     */
    private class SelftVideoCallback(
        private val context: Context,
        private val view: LiveRoomPkView
    ) : LiveRoomPkVideoView.CallBack {
        override fun onUserInfoClick(user: UserInfo?, isFollow: Boolean?) {
            user?.let { view.postUserInfoEvent(it, isFollow) }
        }

        override fun onVideoClick() {
            // Falls back to room ID 0 when the proxy is null, while the opponent callback skips
            // the dialog in that case.
            view.showPkDialogForRoom(view.pkOperateProxy?.getLeftLiveId() ?: 0L)
        }

        override fun onProfileClick(uid: Long) {
            // Both callbacks open the same profile deep link, tagged with "native_pk" and the
            // "liveroom_pk_switch" source.
            DeepLinkRouter.open(
                context,
                DeeplinkBuilder.appendSource(
                    CommunityRouter.buildProfileUrl(uid, "native_pk"),
                    "liveroom_pk_switch"
                )
            )
        }
    }

    /**
     * Mirrors the left-side callback, but uses the right live ID and needs a non-null proxy to
     * show the dialog.
     */
    private class OpponentVideoCallback(
        private val context: Context,
        private val view: LiveRoomPkView
    ) : LiveRoomPkVideoView.CallBack {
        override fun onUserInfoClick(user: UserInfo?, isFollow: Boolean?) {
            user?.let { view.postUserInfoEvent(it, isFollow) }
        }

        override fun onVideoClick() {
            view.pkOperateProxy?.let {
                view.showPkDialogForRoom(it.getRightLiveId())
            }
        }

        override fun onProfileClick(uid: Long) {
            DeepLinkRouter.open(
                context,
                DeeplinkBuilder.appendSource(
                    CommunityRouter.buildProfileUrl(uid, "native_pk"),
                    "liveroom_pk_switch"
                )
            )
        }
    }

}
