/*
 * Base fragment for a KTV room viewer that reacts to singer state: it shows lyrics, a
 * remaining-time label, a follow animation, a follow prompt and a chorus-invite panel with a
 * 30-second countdown. Singer updates enter through onSingerUpdated (also replayed from
 * roomManager in onActivityCreated), which picks the streaming, solo or chorus display and then
 * calls onSingerChanged. A Ticker started while another user sings drives onPlaybackProgress,
 * which reads playback position and scores from the PartyPresenter reached through a weakly held
 * HeadPagerAdapter. Room messages, follow events and stream-connect events arrive through
 * handleMessage and subscribeEvents. Subclasses supply the streamer and the abstract room, lyric
 * and message callbacks.
 */
package com.lorrenia.ktvlib.fragment

import android.os.Bundle
import android.os.Message
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.widget.Button
import android.widget.TextView
import androidx.annotation.CallSuper
import app.ktv.event.StreamConnectStatusEvent
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.lorrenia.common.view.STLoadingView
import com.lorrenia.common.view.avatar.BadgeAvatarView
import com.lorrenia.common.view.svga.SvgaCacheManager
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.KtvRouter
import com.lorrenia.ktvlib.adapter.HeadPagerAdapter
import com.lorrenia.ktvlib.base.fragment.BaseRoomInfoFragment
import com.lorrenia.ktvlib.common.bean.UserInfoCardParam
import com.lorrenia.ktvlib.ktv.bean.notify.SendCallNotify
import com.lorrenia.ktvlib.ktv.viewmodel.SingerViewModel
import com.lorrenia.ktvlib.ktv.viewmodel.ViewerViewModel
import com.lorrenia.ktvlib.presenter.PartyPresenter
import com.lorrenia.ktvlib.utils.AvatarUtils
import com.lorrenia.ktvlib.utils.ChorusApplyUtils
import com.lorrenia.ktvlib.utils.ReportParams
import com.lorrenia.ktvlib.view.KtvRoomGatherView
import com.lorrenia.ktvlib.viewmodel.KtvRoomViewModel
import com.lorrenia.live.R as LiveR
import com.lorrenia.quasato.core.log.model.LogRecordBean
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.enablePressedAlpha
import com.lorrenia.quasato.core.toolkit.ext.fadeOut
import com.lorrenia.quasato.core.toolkit.ext.setOnSingleClickListener
import com.lorrenia.quasato.core.view.CircleImageView
import com.lorrenia.quasato.general.R as GeneralR
import com.lorrenia.quasato.general.recorder.Ticker
import com.lorrenia.quasato.general.recorder.performance.LyricInfo
import com.lorrenia.quasato.general.recorder.ui.lyric.SingleLinePlayLyricView
import com.lorrenia.quasato.ktv.bean.RoomBean
import com.lorrenia.quasato.ktv.bean.RoomExtraBean
import com.lorrenia.quasato.online.smgateway.bean.Singer
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import com.lorrenia.quasato.online.smgateway.bean.command.RoomMessageCommand
import com.lorrenia.quasato.online.smgateway.bean.response.JoinRoomRes
import fz.EventBus
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit
import ji0.TimeFormatUtils
import ll.AppConfig
import app.session.UserManager
import app.deeplink.DeepLinks
import app.deeplink.DeeplinkRouter
import vx.AnalyticsTracker
import wm.ServiceLocator
import app.ktv.view.LiveStreamer
import app.ktv.view.RoomViewer
import yl.ImageLoader

abstract class BaseViewerFragment : BaseRoomInfoFragment(), RoomViewer, View.OnClickListener, Ticker.Listener, SVGACallback {

    companion object

    /**
     * Held weakly so this fragment does not keep the adapter alive; getPartyPresenter returns null
     * once it has been collected or was never set.
     */
    private var headAdapterRef: WeakReference<HeadPagerAdapter>? = null

    /**
     * Subscription for the chorus panel countdown; it is replaced on each start and cleared by
     * disposeCountdown.
     */
    private var countdownDisposable: zl0.b_2? = null
    /**
     * Current song length in milliseconds, set in onSingerUpdated and used to compute the
     * remaining time shown during playback.
     */
    private var singerDurationMs: Long = 0L

    private val singerHead: BadgeAvatarView? by bindView(R.id.C5)
    private val singerFollow: SVGAImageView? by bindView(R.id.K5)
    private val tvHeadBarCountdown: TextView? by bindView(R.id.Q5)
    private val waitConnectStreamView: View? by bindView(R.id.pj)
    private val waitConnectStreamLoadingView: STLoadingView? by bindView(R.id.Lf)
    private val mLyricView: SingleLinePlayLyricView? by bindView(R.id.Ai)
    private val mBottomBg: View? by bindView(R.id.zi)
    private val chorusSingerInitView: ViewGroup? by bindView(R.id.yi)
    private val chorusSingerInitImg: CircleImageView? by bindView(R.id.G1)
    private val chorusSingerInitTime: TextView? by bindView(R.id.K1)
    private val chorusSingerInitJoin: Button? by bindView(R.id.I1)
    private val chorusSingerInitInfo: TextView? by bindView(R.id.H1)
    private val chorusSingerInitSong: TextView? by bindView(R.id.J1)
    private val gatherView: KtvRoomGatherView? by bindView(R.id.Hl)
    protected val inviteSingerFollowButton: TextView? by bindView(R.id.A8)

    private val ticker = Ticker()

    /**
     * The last first and second score values passed to showScoreProgress, so scores are forwarded
     * only when they change; -1 means nothing has been shown for this singer yet.
     */
    private var lastIndexFirst = -1
    private var lastIndexSecond = -1

    private val roomViewModel: KtvRoomViewModel by lazy {
        ServiceLocator.get(KtvRoomViewModel::class.java)
    }

    protected val singerViewModel: SingerViewModel by lazy {
        ServiceLocator.get(SingerViewModel::class.java)
    }

    private val viewerViewModel: ViewerViewModel by lazy {
        ServiceLocator.get(ViewerViewModel::class.java)
    }

    /**
     * Does nothing for a null user; otherwise builds the card parameters from the user, the page
     * source and the caller's from tag, and shows the card in the child fragment manager.
     */
    protected fun showUserInfoCard(info: UserInfo?, from: String) {
        if (info == null) return
        val userBean = RoomBean.buildUserBeanByUserInfo(info)
        UserInfoCardParam().apply {
            userModel = userBean
            page = pageSource
            this.from = from
            showGiftIcon = shouldShowGiftIcon(info)
        }.let { param ->
            UserInfoAdvanceFragment.show(childFragmentManager, param)
        }
    }

    private fun onSingerLoaded(singerInfo: Singer) {
    }

    abstract fun onTabChanged(index: Int)

    abstract fun onRoomClosed()

    abstract fun onSingerSwitched(singerInfo: Singer)

    abstract fun onLyricProgress(index: Int, time: Long, availables: List<Int>)

    abstract fun onSeekProgress(index: Int, time: Int, accurate: Boolean)

    abstract fun onRoomMessage(command: RoomMessageCommand)

    abstract fun getLiveStreamer(): LiveStreamer

    protected val currentSinger: Singer?
        get() = roomManager.singerInfo

    override fun getLogParams(): Map<String, Any> {
        return LinkedHashMap()
    }

    /**
     * Returns null while detached from an activity or when no adapter is held; otherwise casts the
     * adapter's baseView tracker to PartyPresenter.
     */
    protected fun getPartyPresenter(): PartyPresenter? {
        val headPagerAdapter = headAdapterRef?.get()
        return if (activity == null || headPagerAdapter == null) null else headPagerAdapter.baseView.tracker as PartyPresenter
    }

    protected fun setHeadPagerAdapter(adapter: HeadPagerAdapter) {
        this.headAdapterRef = WeakReference<HeadPagerAdapter>(adapter)
    }

    /**
     * Wires click listeners, then loads the follow SVGA asset and parks it on frame 0, subscribes
     * to events, and starts observing call notifications for the view lifecycle.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        singerHead?.setOnClickListener(this)
        singerFollow?.setOnClickListener(this)
        chorusSingerInitJoin?.setOnClickListener(this)
        singerFollow?.callback = this
        // Kept with addDisposable so the asset load is tied to the fragment's disposables; a load
        // error goes to the emitter and the empty error handler drops it, leaving the follow view
        // without a video item.
        addDisposable(
                vl0.v_2.d<SVGAVideoEntity> { emitter ->
                    SvgaCacheManager.load("video_detail_follow.svga", object : SVGAParser.ParseCompletion {
                        override fun onComplete(videoItem: SVGAVideoEntity) {
                            emitter.onSuccess(videoItem)
                        }

                        override fun onError() {
                            emitter.a(IllegalArgumentException())
                        }
                    })
                }.u(gm0.a_2.b()).n(yl0.a_2.a()).s({ videoItem ->
                    singerFollow?.setVideoItem(videoItem)
                    singerFollow?.stepToFrame(0, false)
                }, {
                }))
        subscribeEvents()
        gatherView?.observe(this)
        inviteSingerFollowButton?.enablePressedAlpha()
        // A tap hides the prompt at once, then, if a singer is current, calls
        // AvatarUtils.showAvatar with that singer's uid and refreshes the singer view model.
        inviteSingerFollowButton?.setOnSingleClickListener {
            inviteSingerFollowButton?.visibility = View.GONE
            currentSinger?.let { singer ->
                AvatarUtils.showAvatar(singer.uid)
                singerViewModel.refresh()
            }
        }
        viewerViewModel.init()
        // Null notifications are skipped; non-null ones go to showCallNotify, which subclasses
        // override.
        viewerViewModel.getCallNotifyEvents().observe(viewLifecycleOwner) {
            it?.let {
                showCallNotify(it)
            }
        }
    }

    /**
     * Converts the duration from seconds to milliseconds first (240 becomes 240000) so
     * onPlaybackProgress can subtract positions from it. A singing singer who is not this user
     * starts the waiting views and the stream; a singer not singing clears the lyric display.
     */
    fun onSingerUpdated(singer: Singer) {
        singerDurationMs = singer.duration * 1000L
        if (Singer.isSingerSinging(singer)) {
            if (!singer.isMeInSinger) {
                showWaitingViews()
                getLiveStreamer().startStreaming(singer.song_id, singer.singing_id)
            }
        } else {
            clearSingerDisplay()
        }
        onSingerLoaded(singer)
        // The invite panel is only for a singer in the init state who is not this user; sing_way 0
        // picks the solo view and any other value the chorus panel, while every other case clears
        // the singer and hides the panel.
        if (Singer.isSingerInit(singer) && !UserManager.isMe(singer.uid.toString())) {
            if (singer.sing_way == 0) {
                showSoloSinger(singer)
            } else {
                showChorusSinger(singer)
            }
        } else {
            onSingerCleared()
            hideChorusPanel()
        }
        // Always runs last so the follow prompt is hidden and score tracking reset after the
        // display has been chosen.
        onSingerChanged(singer)
    }

    /**
     * Returns early when the prompt is already visible, so a second request neither restarts the
     * timer nor stacks another one.
     */
    private fun scheduleFollowDelay(singer: Singer) {
        if (isFollowViewVisible()) {
            return
        }
        showFollowSingerView(singer)
        // After followStayDuration milliseconds the prompt is hidden only if the same singing
        // session is still current; when no singer is current the id falls back to -1, which does
        // not match a real session.
        val disposable = vl0.o_2.W0(singerViewModel.getConfig().followStayDuration, TimeUnit.MILLISECONDS)
            .K0(gm0.a_2.a())
            .p0(yl0.a_2.a())
            .F0 {
                val currentSingingId = currentSinger?.singing_id ?: -1L
                if (singer.singing_id == currentSingingId) {
                    hideFollowView(singer)
                }
            }
        disposable?.let { addDisposable(it) }
    }

    protected open fun showScoreProgress(baseScore: Int, otherScore: Int, sentence: Int, scroll: Int, award: Int) {
        // Scores are forwarded only when the singer's points info says a score may exist, and not
        // while the follow prompt is showing.
        val hasScoring = currentSinger?.queueExtra?.pointsInfo?.maybeHaveScore == true
        if (!hasScoring || isFollowViewVisible()) {
            return
        }
        currentSinger?.let { singer ->
            singerViewModel.updateScore(singer, sentence)
        }
    }

    /**
     * Leaving the active state resets both last-score markers, so the first score of the next song
     * is forwarded even if its values equal the previous song's.
     */
    protected open fun onSingerChanged(singer: Singer) {
        hideFollowView(singer)
        if (!Singer.isSingerActive(singer)) {
            lastIndexFirst = -1
            lastIndexSecond = -1
        }
    }

    protected open fun isFollowViewVisible(): Boolean {
        return inviteSingerFollowButton?.visibility == View.VISIBLE
    }

    protected open fun showSoloSinger(singer: Singer) {

    }

    /**
     * Returns without changing any view when the singer has no queue extra. Otherwise it loads the
     * singer's avatar, sets up the join button, fills in the text and starts the countdown.
     */
    protected open fun showChorusSinger(singer: Singer) {
        val extra = singer.queueExtra ?: return
        val avatarView = chorusSingerInitImg
        if (avatarView != null) {
            ImageLoader
                .with(this)
                .load(singer.getUserInfo()?.profile_image)
                .placeholder(LiveR.drawable.d)
                .circleCrop()
                .into(avatarView)
        }
        // Looks up this user's chorus application by user id as a Long: a ready application shows
        // text W with the button disabled, while a pending one, or none at all, shows V with the
        // button enabled.
        val map = extra.chorus_applys_map?.get(UserManager.getUserId()?.toLong())
        if (map != null) {
            chorusSingerInitJoin?.setText(
                    if (map.isReady) GeneralR.string.W
                    else GeneralR.string.V)
            chorusSingerInitJoin?.isEnabled = !map.isReady
        } else {
            chorusSingerInitJoin?.setText(GeneralR.string.V)
            chorusSingerInitJoin?.isEnabled = true
        }
        chorusSingerInitInfo?.text = ResourceUtils.getString(R.string.d7, singer.getUserInfo()?.nickName ?: "")
        chorusSingerInitSong?.text = singer.song_name
        chorusSingerInitView?.visibility = View.VISIBLE
        chorusSingerInitTime?.visibility = View.VISIBLE
        startCountdown()
    }

    /**
     * Disposes any earlier countdown first so only one timer updates the label.
     */
    private fun startCountdown() {
        disposeCountdown()
        // Each emitted count n becomes 30 - n. For n from 0 to 30 the remaining seconds are shown
        // (n = 5 shows 25 seconds, formatted from 25000 ms), and the first negative value, at n =
        // 31, hides the label and the panel.
        this.countdownDisposable = vl0.o_2.f0(0L, 1L, TimeUnit.SECONDS)
                .l0 { 30L - it } // 30 seconds duration
                .K0(gm0.a_2.b())
                .p0(yl0.a_2.a())
                .F0 { time ->
                    if (time < 0L) {
                        chorusSingerInitTime?.visibility = View.INVISIBLE
                        hideChorusPanel()
                    } else {
                        chorusSingerInitTime?.text = TimeFormatUtils.formatDuration(time * 1000L)
                    }
                }
    }

    /**
     * Disposes and clears the reference only while the subscription is still live; an already
     * disposed one is left in place and later calls skip it.
     */
    private fun disposeCountdown() {
        val disposable = countdownDisposable
        if (disposable != null && !disposable.isDisposed) {
            countdownDisposable?.dispose()
            countdownDisposable = null
        }
    }

    /**
     * Fades the panel out over 300 ms only when it is visible, and sets it GONE when the animation
     * ends. The countdown is disposed in every case, so a hidden panel never keeps ticking.
     */
    protected open fun hideChorusPanel() {
        if (chorusSingerInitView?.visibility == View.VISIBLE) {
            chorusSingerInitView?.fadeOut(duration = 300L, startOffset = 0L, listener = object : Animation.AnimationListener {
                override fun onAnimationRepeat(animation: Animation) {

                }

                override fun onAnimationEnd(animation: Animation) {
                    chorusSingerInitView?.clearAnimation()
                    chorusSingerInitView?.visibility = View.GONE
                }

                override fun onAnimationStart(animation: Animation) {

                }
            })
        }
        disposeCountdown()
    }

    protected open fun showFollowSingerView(followSinger: Singer) {
        inviteSingerFollowButton?.visibility = View.VISIBLE
    }

    protected open fun hideFollowView(followSinger: Singer) {
        inviteSingerFollowButton?.visibility = View.GONE
    }

    protected open fun onSingerCleared() {
    }

    private fun clearSingerDisplay() {
        hideSingerDisplay()
    }

    /**
     * Replays the singer already held by roomManager, so a fragment created mid-song shows the
     * current state without waiting for the next update.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        roomManager.singerInfo?.let {
            onSingerUpdated(it)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Routes ticker ticks to onTick and from there to onPlaybackProgress.
        ticker.setListener(this)
    }

    private fun showChorusInitView() {
        waitConnectStreamView?.visibility = View.VISIBLE
        waitConnectStreamLoadingView?.show()
    }

    private fun hideWaitingStream() {
        waitConnectStreamLoadingView?.hide()
        waitConnectStreamView?.visibility = View.GONE
    }

    /**
     * Stops the ticker before starting it, so repeated singer updates restart the ticker from 0
     * without starting a second one.
     */
    private fun showWaitingViews() {
        mLyricView?.visibility = View.VISIBLE
        mBottomBg?.visibility = View.VISIBLE
        tvHeadBarCountdown?.visibility = View.VISIBLE
        stopTicker()
        startTicker()
    }

    private fun startTicker() {
        ticker.start(0L)
    }

    private fun stopTicker() {
        ticker.stop()
    }

    private fun onRoomExtraUpdated(extra: RoomExtraBean) {
        roomViewModel.refresh()
    }

    private fun subscribeEvents() {
        // Only events for the current singer's uid matter; with no current singer the event is
        // dropped.
        addDisposable(UserManager.followEvents().F0 { event ->
            val singer = currentSinger ?: return@F0
            if (singer.uid.toString() == event.userID) {
                // follow is the negation of the event's isFollow flag; when it is true the follow
                // animation is shown from frame 0.
                val follow = !event.isFollow
                if (follow) {
                    showFollowAnimation()
                } else {
                    // A running animation is left alone; otherwise the view is set to GONE,
                    // because follow is false in this branch.
                    if (singerFollow?.isAnimating != true) {
                        singerFollow?.visibility = if (follow) View.VISIBLE else View.GONE
                    }
                }
                if (!follow) {
                    hideFollowView(singer)
                }
            }
        })
        // Only events for this room's id are handled: connecting shows the waiting view with its
        // loading spinner, and anything else hides them.
        addDisposable(EventBus.getDefault().toObservable(StreamConnectStatusEvent::class.java).p0(yl0.a_2.a()).F0 { (roomId, connecting) ->
            if (roomId == room.id) {
                if (connecting) {
                    showChorusInitView()
                } else {
                    hideWaitingStream()
                }
            }
        })
    }

    /**
     * Besides hiding the lyric, background and countdown label, this stops the ticker so
     * onPlaybackProgress stops running while nothing is sung.
     */
    private fun hideSingerDisplay() {
        mLyricView?.clearLyric()
        mLyricView?.visibility = View.INVISIBLE
        mBottomBg?.visibility = View.INVISIBLE
        tvHeadBarCountdown?.text = ""
        tvHeadBarCountdown?.visibility = View.GONE
        stopTicker()
    }

    override fun onJoinRoomSuccess(res: JoinRoomRes, isFirstJoin: Boolean, isReconnect: Boolean) {
        super.onJoinRoomSuccess(res, isFirstJoin, isReconnect)
        refreshRoom()
    }

    override fun handleMessage(message: Message) {
        super.handleMessage(message)
        // Messages that arrive after the fragment is detached or its view is gone are ignored,
        // because every handler below touches views.
        if (!isAdded || view == null) return
        when (message.what) {
            740010 -> {
                refreshRoom()
            }
            // Payloads are checked with safe casts or an is check, so a message whose obj has
            // another type is dropped without any exception.
            810027 -> {
                (message.obj as? RoomExtraBean)?.let { extra ->
                    onRoomExtraUpdated(extra)
                }
            }
            850001 -> {
                (message.obj as? Singer)?.let { singer ->
                    scheduleFollowDelay(singer)
                }
            }
            900403 -> {
                val command = message.obj
                if (command is RoomMessageCommand) {
                    onRoomMessage(command)
                }
            }
        }
    }

    @CallSuper
    protected open fun refreshRoom() {
        roomViewModel.refresh()
    }

    private fun showFollowAnimation() {
        singerFollow?.visibility = View.VISIBLE
        singerFollow?.stepToFrame(0, false)
    }

    override fun bindRoomViewModels() {
        super.bindRoomViewModels()
        basicRoomInfoElement?.setSwitchRoomModeIcon(R.drawable.x3)
    }

    /**
     * Most ids open a room screen or dialog; I1 is the chorus join button, and its label changes
     * only when handleApply returns true.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.M5 -> {
                // The task dialog opens only when AvatarUtils.checkIntercept does not intercept
                // the click.
                if (AvatarUtils.checkIntercept(activity)) return
                TaskProgressDialogFragment.show(fragmentManager, room, "")
            }
            R.id.L5 -> {
                val msg = LogRecordBean.obtain("party_room", "", 0)
                KtvRouter.openRoomMenu(activity, room.id, msg)
            }
            R.id.e6 -> {
                AvatarUtils.openRoomProfile(v.context, room)
            }
            R.id.Ql -> {
                AvatarUtils.openRoomPanel(v.context, activity?.supportFragmentManager, room.id)
                ReportParams.report()
            }
            R.id.I1 -> {
                currentSinger?.let { singer ->
                    if (ChorusApplyUtils.handleApply(activity, singer.uid.toString(), singer.queueExtra.sing_part, singer.song_id.toString(), singer.singing_id, roomManager, 2, singer.userName)) {
                        // After a successful application the button shows the ready text W and is
                        // disabled, the same state showChorusSinger sets for a ready application.
                        chorusSingerInitJoin?.setText(GeneralR.string.W)
                        chorusSingerInitJoin?.isEnabled = false
                    }
                }
            }
            R.id.J5-> {
                activity?.let {
                    val deepLink = DeepLinks.getPartyRankingUrl("daily", 0, roomId, "")
                    DeeplinkRouter.openUrl(it, deepLink)
                    AnalyticsTracker.getInstance().track(pageSource, "party_ranking", pageName, null)
                }
            }
        }
    }

    /**
     * The ticker and countdown are stopped before the view goes away, so their callbacks stop
     * updating the lyric and countdown views.
     */
    override fun onDestroyView() {
        stopTicker()
        disposeCountdown()
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        dismissOnlineUserFragment()
    }

    /**
     * Lyrics are set only when info is present and AppConfig allows lyrics; otherwise the whole
     * singer display is hidden and the ticker stops.
     */
    override fun onLyricLoaded(info: LyricInfo?) {
        if (info != null && AppConfig.isLyricEnabled()) {
            mLyricView?.setLyric(info)
            mLyricView?.clearLyric()
            mLyricView?.setState(1)
        } else {
            hideSingerDisplay()
        }
    }

    override fun onLyricLoadFailed(message: String?) {
        mLyricView?.visibility = View.GONE
        mBottomBg?.visibility = View.GONE
    }

    /**
     * SVGA callback: the follow animation hides itself once it has finished playing.
     */
    override fun onFinished() {
        singerFollow?.visibility = View.GONE
    }

    override fun onRepeat() {
    }

    override fun onStep(frame: Int, percentage: Double) {

    }

    override fun onTick(time: Long) {
        onPlaybackProgress(time)
    }

    /**
     * The position comes from the presenter and is 0 when none is reachable. The lyric view seeks
     * to it, and the line index, -1 without a lyric view, is passed on with the streamer's lyric
     * indexes.
     */
    open fun onPlaybackProgress(time: Long) {
        val position = getPartyPresenter()?.playbackPosition ?: 0L
        mLyricView?.seekTo(position)
        val index = mLyricView?.getLineIndex(position) ?: -1
        onLyricProgress(index, position, getLiveStreamer().lyricIndexes)
        // Remaining time is song length minus position, e.g. 240000 - 60000 shows 180000 ms; at
        // position 0 the label is left unchanged.
        val leftTime = singerDurationMs - position
        if (position > 0L) {
            tvHeadBarCountdown?.text = TimeFormatUtils.formatDuration(leftTime)
        }
        val score = getPartyPresenter()?.scoreInfo
        // At least three score values are needed; the fourth and fifth are optional and default to
        // 0. A call is made only when the first or second value differs from the last forwarded
        // pair.
        if (score != null && score.size >= 3) {
            val first = score[0]
            val second = score[1]
            if (lastIndexFirst != first || lastIndexSecond != second) {
                showScoreProgress(first, second, score[2],
                        if (3 <= score.lastIndex) score[3] else 0,
                        if (4 <= score.lastIndex) score[4] else 0)
                lastIndexFirst = first
                lastIndexSecond = second
            }
        }
        // Progress is reported only once playback has started and while the follow prompt is
        // hidden.
        if (position > 0L && !isFollowViewVisible()) {
            currentSinger?.let { singer ->
                singerViewModel.updateProgress(singer, position)
            }
        }
    }

    fun clearCallback() {

    }

    protected open fun showCallNotify(notify: SendCallNotify) {

    }
}
