/*
 * Hosts an embedded YouTube player inside a multi-user watch room and keeps each viewer's playback
 * in step with the seat holder marked as host. The host can also pick videos through search,
 * recommendation, link and confirm dialogs. Shared playback state lives in
 * MultiWatchPlayerViewModel: video id, host status, start time, sync time, rates, progress and
 * player state. Player callbacks write into it and LiveData observers react to it. The host's
 * changes go out through reportPlayState to MultiWatchService, while other participants receive
 * MultiVideoNotify in handleMessage and then seek, load, pause or stop to match. onAttach must set
 * the view model before onViewCreated wires listeners, observers and the load timeout, and
 * releaseResources tears everything down once.
 */
package com.lorrenia.ktvlib.feature.watchvideo.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.lifecycle.Observer
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.base.viewmodel.DraftsTabBinding
import com.lorrenia.ktvlib.feature.watchvideo.bean.PartyYouTubeBean
import com.lorrenia.ktvlib.feature.watchvideo.bean.req.MultiVideoPlayRequest
import com.lorrenia.ktvlib.feature.watchvideo.view.YouTubePlayerHeaderView
import com.lorrenia.ktvlib.feature.watchvideo.view.YouTubePlayerStateView
import com.lorrenia.ktvlib.feature.watchvideo.view.YouTubeRecommendView
import com.lorrenia.ktvlib.fragment.PartyBaseFragment
import com.lorrenia.ktvlib.manage.KtvRoomManager
import com.lorrenia.ktvlib.view.PlayerSeatView
import com.lorrenia.quasato.core.toolkit.ActivityUtils
import com.lorrenia.quasato.core.toolkit.NetworkUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.online.smgateway.bean.MultiVideoNotify
import com.lorrenia.quasato.online.smgateway.bean.multichat.GetSeatRes
import com.lorrenia.quasato.online.smgateway.bean.multichat.SeatItem
import com.lorrenia.quasato.shared.resource.R as SharedR
import com.lorrenia.quasato.shared.view.dialog.smdialogs.SMAlertDialog
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.webpage.youtube.player.views.YouTubePlayerView
import dv.LinkDialog
import dv.VideoSearchDialog
import ev.FullScreenExitEvent
import ev.VideoInterruptEvent
import gv.YouTubePresenter
import com.lorrenia.ktvlib.viewmodel.MultiWatchPlayerViewModel
import service.ServiceLocator
import youtube.player.PlaybackQuality
import youtube.player.PlaybackRate
import youtube.player.PlayerError
import youtube.player.PlayerState
import youtube.player.YouTubePlayer
import r51.PlayerUiListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.toFloat
import cv.YouTubeBasePresenter
import cv.YouTubeView
import ra0.RxBus
import callback.FragmentCallback
import com.lorrenia.ktvlib.base.bean.ShowUserDialogEvent
import com.lorrenia.ktvlib.utils.SeatUtils
import xq.AppInfo
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import tv.MultiWatchService
import qz0.DialogHelper
import us.CallState
import t51.PlayerCommands
import v51.TimeFormatter

/**
 * 视频播放窗口
 */
class YouTubePlayerFragment : PartyBaseFragment(), YouTubeView, PlayerUiListener,
    YouTubePlayerHeaderView.PlayerHeaderListener, FragmentCallback,
    YouTubePlayerStateView.StateListener, YouTubePlayerListener {
    // 视频容器
    private val rlytVideoLayout: RelativeLayout by bindView(R.id.em)

    // 视频播放窗头部，播放控制
    private val headerBar: YouTubePlayerHeaderView by bindView(R.id.bm)

    // 视频全屏窗头部，播放控制
    private val fullScreenHeaderBar: YouTubePlayerHeaderView by bindView(R.id.dm)

    // 视频播放窗口容器
    private val videoFrameView: RelativeLayout by bindView(R.id.cm)

    // 视频播放的内容容器
    private val videoContentView: RelativeLayout by bindView(R.id.am)

    // 视频播放窗
    private val videoPlayerView: YouTubePlayerView by bindView(R.id.fm)

    // 视频加载的视图
    private val videoPlayerStateView: YouTubePlayerStateView by bindView(R.id.hm)

    // 视频推荐View
    private val videoRecommendView: YouTubeRecommendView by bindView(R.id.gm)

    // 麦位View
    private val playerSeatView: PlayerSeatView by bindView(R.id.Xl)

    /**
     * Created lazily with this fragment as its YouTubeView, so recommendations it loads come back
     * through onVideoList; released in releaseResources.
     */
    private val presenter: YouTubeBasePresenter by lazy { YouTubePresenter(this) }

    // 播放状态变化后，主持人是否已经上报过一次播放状态
    private var stateDirty: Boolean = true
    /**
     * Mirrors onPause/onResume and starts true until the first resume; onStateChange reads it to
     * restart a player that pauses while the fragment is not resumed and the host is playing.
     */
    private var paused: Boolean = true

    /**
     * Assigned only in onReady, and every command goes through a safe call, so commands issued
     * before the player reports ready do nothing.
     */
    private var player: YouTubePlayer? = null
    private lateinit var viewModel: MultiWatchPlayerViewModel
    /**
     * Set false whenever the hostMode observer re-initialises the player and true in onReady;
     * loadVideo and onRetry use it to choose between commanding the player now and deferring
     * through pendingPlay.
     */
    private var playerReady: Boolean = false
    /**
     * Records a load requested before the player was ready; onReady consumes it once and loads
     * viewModel.videoId, so only the id stored last is played.
     */
    private var pendingPlay: Boolean = false
    /**
     * Set when a viewer's player pauses while the host is playing; an op_play for the same video
     * then skips the seek so the viewer's own pause holds. Every playerState change resets it
     * first.
     */
    private var pausedByUser: Boolean = false
    private var searchDialog: VideoSearchDialog? = null
    private var alertDialog: SMAlertDialog? = null
    private var linkDialog: LinkDialog? = null
    /**
     * Guards releaseResources so the second call (onDestroyView after an explicit call) returns at
     * once.
     */
    private var viewDestroyed: Boolean = false
    /**
     * Set when the load timeout fires before onReady; while true, loadVideo shows the retry dialog
     * instead of loading. Cleared by onReady or by choosing retry in that dialog.
     */
    private var timeoutPending: Boolean = false


    /**
     * Main-looper handler for the player load timeout: armed in onViewCreated and after each
     * retry, disarmed in onReady and releaseResources. A late message after onReady finds
     * playerReady true and is ignored.
     */
    private val handler by lazy {
        object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                if (msg.what == HANDLER_MSG_TIMEOUT) {
                    if (!playerReady) {
                        // 没有其它弹框显示时，提示播放器加载超时
                        if (!(searchDialog?.isShowing == true || linkDialog?.isDialogShowing() == true || alertDialog?.isShowing == true)) {
                            showConfirmDialog()
                        }
                        // Marked even when the dialog is suppressed by another open dialog, so the
                        // next loadVideo still shows it.
                        timeoutPending = true
                    }
                }
            }
        }
    }

    // 基本数据
    private val baseViewModel: DraftsTabBinding by lazy { obtainViewModel(DraftsTabBinding::class.java) }

    /**
     * Runs its work only on the first visibility; the post defers notifyLayoutChange until
     * rlytVideoLayout has been laid out, so its bottom edge is a measured value rather than 0.
     */
    override fun onVisible(firstVisible: Boolean) {
        super.onVisible(firstVisible)
        if (firstVisible) {
            SeatUtils.refreshSeats(playerSeatView)
            rlytVideoLayout.post {
                notifyLayoutChange(true)
            }
        }
    }

    /**
     * Drops the reference even when the dialog was already hidden, so a later showVideoSearch
     * always builds a fresh dialog.
     */
    private fun dismissSearchDialog() {
        searchDialog?.also {
            if (it.isShowing) {
                it.dismiss()
            }
        }
        searchDialog = null
    }

    /**
     * Each subscription is registered with addDisposable. Full-screen exit and interrupt events
     * both leave full screen. A login event waits 4000 ms and then resumes only if the host is
     * still playing at that moment.
     */
    private fun subscribeEvents() {
        Go@ run {}
        addDisposable(RxBus.getDefault().toObservable(FullScreenExitEvent::class.java).observeOn(AndroidSchedulers.mainThread()).subscribe {
            if (videoPlayerView.isFullScreen()) {
                videoPlayerView.exitFullScreen()
            }
        })
        addDisposable(RxBus.getDefault().toObservable(VideoInterruptEvent::class.java).observeOn(AndroidSchedulers.mainThread()).subscribe {
            if (videoPlayerView.isFullScreen()) {
                videoPlayerView.exitFullScreen()
            }
        })

        // 登录后，若主持人正在播放，继续播放
        addDisposable(UserManager.loginEvents().observeOn(AndroidSchedulers.mainThread()).subscribe {
            videoPlayerView.postDelayed({
                if (viewModel.hostStatus == VIDEO_STATUS_PLAY) {
                    playVideo()
                }
            }, 4000)
        })
    }

    private fun onMuteStateChanged(youTubePlayer: YouTubePlayer, isMute: Boolean) {
        headerBar.setMuteState(isMute)
        fullScreenHeaderBar.setMuteState(isMute)
    }

    /**
     * Called from the state view, for example after the error shown by loadVideo. When the view
     * model is idle (the state reportPlayState reports as op_pause), the loaded video is only
     * resumed. Otherwise the current id is reloaded at the host-derived position, or deferred
     * through pendingPlay if the player is not ready.
     */
    override fun onRetry() {
        videoFrameView.visibility = View.VISIBLE
        videoPlayerStateView.hide()
        if (viewModel.isIdle) {
            playVideo()
        } else {
            if (playerReady) {
                player?.also {
                    PlayerCommands.loadOrCueVideo(it, true, viewModel.videoId, viewModel.getPlaybackPosition())
                }
            } else {
                pendingPlay = true
            }
        }
    }

    /**
     * Picks the start position first: while the host plays, the live position from
     * getPlaybackPosition; otherwise the saved startTime. Example: host paused at startTime 42 and
     * view model idle gives a load at 42 in which only a host may start playback. A pending
     * request wins over the status branches, and with no video to restore nothing is loaded.
     */
    override fun onReady(youTubePlayer: YouTubePlayer) {
        playerReady = true
        timeoutPending = false
        player = youTubePlayer
        handler.removeMessages(HANDLER_MSG_TIMEOUT)
        val startSecond = if (viewModel.hostStatus == VIDEO_STATUS_PLAY) viewModel.getPlaybackPosition() else viewModel.startTime.toFloat()
        when {
            pendingPlay -> {
                pendingPlay = false
                PlayerCommands.loadOrCueVideo(youTubePlayer, canPlayVideo(), viewModel.videoId, startSecond)
            }
            viewModel.hostStatus == VIDEO_STATUS_PLAY || viewModel.isActivelyPlaying -> {
                PlayerCommands.loadOrCueVideo(youTubePlayer, canPlayVideo(), viewModel.videoId, startSecond)
            }
            viewModel.isIdle -> {
                PlayerCommands.loadOrCueVideo(youTubePlayer, canPlayVideo() && viewModel.isHost, viewModel.videoId, startSecond)
            }
            else -> {// 其它情况，不需要操作
            }
        }
    }

    /**
     * Returns to portrait and hides the overlay header at once, then after 200 ms moves
     * videoContentView from the activity content root back into videoFrameView. A view may have
     * only one parent, so removeView must come before addView.
     */
    override fun onFullScreenExit() {
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        fullScreenHeaderBar.visibility = View.GONE
        videoPlayerView.postDelayed({
            // 恢复到主界面
            activity?.also { activity ->
                val parentView = activity.window.decorView.findViewById<ViewGroup>(android.R.id.content)
                parentView.removeView(videoContentView)
                videoFrameView.addView(videoContentView)
            }
        }, 200)
    }

    /**
     * Mirror of onFullScreenExit: landscape first, then after 200 ms the content view is moved
     * from its frame into the activity content root so it covers the whole window.
     */
    override fun onFullScreenEnter() {
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        videoPlayerView.postDelayed({
            // 移动到父布局，从而实现全屏的效果
            activity?.also { activity ->
                val parentView = activity.window.decorView.findViewById<ViewGroup>(android.R.id.content)
                videoFrameView.removeView(videoContentView)
                parentView.addView(videoContentView)
            }
        }, 200)
    }

    // 推荐视频列表回调
    override fun onVideoList(list: List<PartyYouTubeBean>) {
        // Recommendations are shown only when nothing is playing or idle; otherwise the list is
        // ignored so it never covers an active video.
        if (!viewModel.isActivelyPlaying && !viewModel.isIdle) {
            videoRecommendView.setData(list)
            videoRecommendView.show()
            videoFrameView.visibility = View.INVISIBLE
        }
    }

    /**
     * playerRate always records the rate the player actually uses; only the host copies it into
     * the shared playbackRate and broadcasts it. onVideoDuration compares the two to reapply the
     * shared rate.
     */
    override fun onPlaybackRateChange(youTubePlayer: YouTubePlayer, playbackRate: PlaybackRate) {
        viewModel.playerRate = playbackRate.toFloat()
        if (viewModel.isHost) {
            viewModel.playbackRate = playbackRate.toFloat()
            reportPlayState()
        }
    }

    override fun onApiChange(youTubePlayer: YouTubePlayer) {
    }

    override fun onPlaybackQualityChange(youTubePlayer: YouTubePlayer, playbackQuality: PlaybackQuality) {
    }

    /**
     * Wiring order matters: listeners first, then LiveData observers bound to viewLifecycleOwner,
     * then updateSeatState, which may post hostMode and load a video those observers react to. The
     * load timeout is armed last. Both headers start in non-host mode until hostMode says
     * otherwise.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        videoPlayerView.addPlayerListener(this) //添加视频状态回调
        videoPlayerView.addUiListener(this) // 添加UI监听
        videoPlayerStateView.listener = this
        videoRecommendView.listener = object : YouTubeRecommendView.OnVideoClickListener {
            override fun onVideoClick(video: PartyYouTubeBean) {
                video.videoId?.also { videoId ->
                    if (CallState.isConfirmed()) {
                        if (viewModel.isActivelyPlaying || viewModel.isIdle) {
                            showPlayConfirmDialog(videoId)
                        } else {
                            loadVideo(videoId, 0f)
                        }
                    } else {
                        showLinkDialog(videoId)
                    }
                }
            }
        }
        headerBar.listener = this
        headerBar.setHostMode(false)
        headerBar.setMode(1)
        fullScreenHeaderBar.listener = this
        fullScreenHeaderBar.setHostMode(false)
        fullScreenHeaderBar.setMode(2)
        playerSeatView.seatListener = this
        observeViewModel()
        subscribeEvents()
        updateSeatState()
        sendMessage(MSG_OPEN_MULTI_GAME)
        handler.sendEmptyMessageDelayed(HANDLER_MSG_TIMEOUT, HANDLER_TIMEOUT)
    }

    /**
     * Each tap in full screen reveals the header and schedules a hide 3 seconds later;
     * hideFullScreenHeader rechecks full-screen state, so a hide that fires after leaving full
     * screen does nothing.
     */
    override fun onPlayerClick() {
        if (videoPlayerView.isFullScreen()) {
            fullScreenHeaderBar.visibility = View.VISIBLE
            addDisposable(AndroidSchedulers.mainThread().scheduleDirect({ hideFullScreenHeader() }, 3L, TimeUnit.SECONDS))
        }
    }

    /**
     * Seats without a user are ignored; otherwise the user is handed to this room's controller.
     */
    override fun onSeatLongClick(item: SeatItem?) {
        val user = item?.userInfo ?: return
        KtvRoomManager.getRoomController(currentRoomId()).sendEvent(810005, ShowUserDialogEvent(user))
    }

    override fun onSeatClick(seatItem: SeatItem) {
        sendMessage(MSG_CLICK_SEAT_INFO, seatItem)
    }

    /**
     * Ignored while the page is not active. Seat info finds this user's seat by comparing
     * currentUserId with each seat's userId as a string, then updates the on-seat flag and, if the
     * host role changed, posts hostMode.
     */
    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        if (!isPageActive()) {
            return
        }
        when (msg.what) {
            MSG_VIDEO_OPERATION -> {
                val multiVideoNotify = msg.obj as? MultiVideoNotify
                multiVideoNotify?.also {
                    handleVideoNotify(it)
                }
            }
            MSG_SEAT_INFO -> {
                val seatInfo = msg.obj as? GetSeatRes
                seatInfo?.let { res ->
                    val seatList = res.seatItems
                    val seatItem = seatList.firstOrNull { UserManager.currentUserId() == it.userId.toString() }
                    val isOnSeat = seatItem != null
                    baseViewModel.updateOnSeat(isOnSeat)
                    val isHost = seatItem?.isHost ?: false
                    // Posting only on a change matters because each hostMode value re-initialises
                    // the player through the observer.
                    if (isHost != viewModel.isHost) {
                        viewModel.hostMode.postValue(isHost)
                    }
                }
            }
        }
    }

    /**
     * In full screen, back leaves full screen and is consumed instead of closing the page.
     */
    override fun onBackPressed(): Boolean {
        if (videoPlayerView.isFullScreen()) {
            videoPlayerView.exitFullScreen()
            return true
        }
        return super.onBackPressed()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // viewModel is lateinit, so any use of it before attach would throw.
        viewModel = ServiceLocator.get(MultiWatchPlayerViewModel::class.java)
    }

    /**
     * postValue allows this callback to arrive off the main thread; the progress observer then
     * updates the time text, drives host reports and corrects viewer drift.
     */
    override fun onCurrentSecond(youTubePlayer: YouTubePlayer, second: Float) {
        viewModel.progress.postValue(second)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.i3, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The view model is reset only while an activity is still attached.
        if (activity != null) {
            viewModel.reset()
        }
    }

    override fun onDestroyView() {
        // Released before super so the player view and dialogs are still reachable.
        releaseResources()
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        paused = true
    }

    override fun onResume() {
        super.onResume()
        paused = false
    }

    /**
     * Applies the volume to the player and both headers. The mute icon is recomputed only when the
     * caller flags a mute change: value 0 with the flag sets both headers muted, value 30 with it
     * unmuted.
     */
    override fun onVolumeChange(value: Int, isMuteStateChange: Boolean) {
        player?.setVolume(value)
        headerBar.curVolume = value
        fullScreenHeaderBar.curVolume = value
        if (isMuteStateChange) {
            val isMute = (value == 0)
            headerBar.setMuteState(isMute)
            fullScreenHeaderBar.setMuteState(isMute)
        }
    }

    private fun onPlaybackRateUpdated(youTubePlayer: YouTubePlayer, playbackRate: PlaybackRate) {
        viewModel.playerRate = playbackRate.toFloat()
        if (viewModel.isHost) {
            viewModel.playbackRate = playbackRate.toFloat()
        }
    }


    /**
     * Safe calls make this a no-op until onReady has supplied the player.
     */
    override fun onMuteChange(isMute: Boolean) {
        if (isMute) {
            player?.mute()
        } else {
            player?.unMute()
        }
    }

    /**
     * Toggles full screen in either direction; playback itself is not touched.
     */
    override fun onPlayPauseClick() {
        if (videoPlayerView.isFullScreen()) {
            videoPlayerView.exitFullScreen()
        } else {
            videoPlayerView.enterFullScreen()
        }
    }

    override fun onVideoLoadedFraction(youTubePlayer: YouTubePlayer, loadedFraction: Float) {
    }

    /**
     * On each duration report, reapplies the shared rate when the player's differs. Example: host
     * shared 1.5, player reports 1.0, so the player is set to 1.5.
     */
    override fun onVideoDuration(youTubePlayer: YouTubePlayer, duration: Float) {
        viewModel.videoDuration = duration.toFloat()
        if (viewModel.playbackRate != viewModel.playerRate) {
            PlayerCommands.setPlaybackRate(youTubePlayer, viewModel.playbackRate)
        }
        if (!viewModel.loadReported) {
            viewModel.loadReported = true
        }
    }

    /**
     * Keeps the id the player actually loaded, which handleVideoNotify compares against to decide
     * between seeking and loading.
     */
    override fun onVideoId(youTubePlayer: YouTubePlayer, videoId: String) {
        viewModel.videoId = videoId
    }

    override fun onExitClick() {
        showVideoSearch()
    }

    override fun onCloseClick() {
        sendMessage(MSG_CLOSE_VIDEO_CLICK)
    }

    /**
     * 是否可以播放视频
     */
    private fun canPlayVideo(): Boolean {
        // Playback is allowed either by the view model flag or when the device is on Wi-Fi;
        // otherwise loadVideo shows the error state instead of loading.
        return viewModel.playAllowed || NetworkUtils.isWifi(context)
    }

    /**
     * Host fields and header states are always copied, but the host returns right after because
     * its own player is the source. Viewers follow opType: op_play seeks or loads, op_stop stops
     * and blanks the frame, op_pause pauses. Any other opType changes only the copied fields.
     */
    private fun handleVideoNotify(notify: MultiVideoNotify) {
        viewModel.startTime = notify.videoProgress
        viewModel.lastSyncTime = notify.hostOpTime
        viewModel.playbackRate = notify.videoSpeed
        viewModel.hostStatus = notify.videoStatus
        headerBar.setState(notify.videoStatus, viewModel.isHost)
        fullScreenHeaderBar.setState(notify.videoStatus, viewModel.isHost)
        if (viewModel.isHost) return
        viewModel.videoDuration = notify.videoDuration.toFloat()
        when (notify.opType) {
            "op_play" -> {
                // Read only after startTime, lastSyncTime and playbackRate are updated above, so
                // it reflects this notify.
                val startSecond = viewModel.getPlaybackPosition()
                if (notify.videoId == viewModel.videoId) {
                    if (!pausedByUser) {
                        seekPlayer(startSecond)
                    }
                    if (viewModel.playbackRate != viewModel.playerRate) {
                        player?.also { PlayerCommands.setPlaybackRate(it, viewModel.playbackRate) }
                    }
                } else {
                    loadVideo(notify.videoId, startSecond)
                }
            }
            "op_stop" -> {
                stopVideo()
                videoFrameView.visibility = View.INVISIBLE
                videoPlayerStateView.hide()
            }
            "op_pause" -> {
                pausePlayer()
            }
        }
    }

    /**
     * The host never shows time text. A negative current or total second yields an empty string;
     * otherwise both TimeFormatter outputs are joined with " / " on both headers.
     */
    @SuppressLint("SetTextI18n")
    private fun updateTimeText(currentSecond: Float, totalSecond: Float) {
        if (viewModel.isHost) return
        val timeDuration = if (currentSecond >= 0 && totalSecond >= 0) {
            val sb = StringBuilder()
            sb.append(TimeFormatter.format(currentSecond))
            sb.append(" / ")
            sb.append(TimeFormatter.format(totalSecond))
            sb.toString()
        } else ""
        headerBar.setTimeText(timeDuration)
        fullScreenHeaderBar.setTimeText(timeDuration)
    }

    /**
     * 通知视频窗口的布局变化
     *
     * @param open Boolean
     */
    private fun notifyLayoutChange(open: Boolean) {
        xpLayout@ run {}
        // arg1 carries rlytVideoLayout's bottom edge in pixels when opening and 0 when closing.
        sendMessageArg1(MSG_MULTI_VIDEO_LAYOUT_CHANGE, if (open) rlytVideoLayout.bottom else 0)
    }

    /**
     * 加载一个视频，并从startSecond开始播放
     *
     * @param videoId   String
     * @param startSecond Float
     */
    private fun loadVideo(videoId: String, startSecond: Float) {
        // Once the load timeout has fired, every load shows the retry dialog and the requested id
        // is not kept.
        if (timeoutPending) {
            showConfirmDialog()
            return
        }
        if (viewModel.isActivelyPlaying || viewModel.isIdle) {
            // stopVideo sets playerState to ENDED with setValue, so the ENDED observer runs before
            // this load continues; for a host it also reports op_stop before the new video starts.
            stopVideo()
        }
        viewModel.videoId = videoId
        viewModel.progress.postValue(startSecond)
        // Cleared so the next duration or error callback for this video marks it reported again.
        viewModel.loadReported = false
        videoRecommendView.hide()
        // A playable load shows the frame and either commands the ready player or defers through
        // pendingPlay; otherwise the frame is hidden and the error view waits for onRetry.
        if (canPlayVideo()) {
            videoFrameView.visibility = View.VISIBLE
            videoPlayerStateView.hide()
            if (playerReady) {
                player?.also {
                    PlayerCommands.loadOrCueVideo(it, true, viewModel.videoId, startSecond)
                }
            } else {
                pendingPlay = true
            }
        } else {
            videoFrameView.visibility = View.INVISIBLE
            videoPlayerStateView.showError()
        }
    }

    private fun pausePlayer() {
        player?.pause()
    }

    private fun playVideo() {
        player?.play()
    }

    /**
     * Seeks and then plays, so syncing to the host's position also resumes a paused player.
     */
    private fun seekPlayer(time: Float) {
        player?.seekTo(time)
        player?.play()
    }

    /**
     * Fields come from the view model; duration and progress are truncated by toLong, e.g. 93.7
     * seconds becomes 93. The request runs on the io scheduler, and its success and error
     * callbacks are empty.
     */
    private fun sendVideoOperation(type: String) {
        val request = MultiVideoPlayRequest()
        request.videoId = viewModel.videoId
        request.duration = viewModel.videoDuration.toLong()
        request.curProgress = viewModel.progressValue.toLong()
        request.videoSpeed = viewModel.playerRate
        request.opType = type

        MultiWatchService.instance().operateVideo(request).subscribeOn(Schedulers.io()).subscribe(
            {
            }, {
            }
        )?.let { addDisposable(it) }

    }

    private fun hideFullScreenHeader() {
        if (videoPlayerView.isFullScreen() && fullScreenHeaderBar.visibility == View.VISIBLE) {
            fullScreenHeaderBar.visibility = View.GONE
        }
    }

    /**
     * Confirming sets CallState as confirmed before loading from 0, so later picks skip this
     * dialog.
     */
    private fun showLinkDialog(videoId: String) {
        val context = context ?: return
        linkDialog = LinkDialog(context).also {
            it.setListener(object : LinkDialog.Listener {
                override fun onConfirm() {
                    CallState.updateConfirmed(true)
                    loadVideo(videoId, 0f)
                }
            })
            it.showDialog()
        }
    }

    /**
     * Retry clears timeoutPending, re-initialises the player with the current host flag and
     * re-arms the timeout; cancel hands off through MSG_LOAD_TIMEOUT_CANCEL. The reference is kept
     * so the timeout handler and dismissDialogs can see it.
     */
    private fun showConfirmDialog() {
        alertDialog = DialogHelper.createAlertDialog(context, null, ResourceUtils.getString(SharedR.string.tJ), ResourceUtils.getString(SharedR.string.GJ), { _, _ ->
            timeoutPending = false
            videoPlayerView.initPlayer(viewModel.isHost, AppInfo.isDebug())
            handler.sendEmptyMessageDelayed(HANDLER_MSG_TIMEOUT, HANDLER_TIMEOUT)
        }, ResourceUtils.getString(SharedR.string.c), { _, _ ->
            sendMessage(MSG_LOAD_TIMEOUT_CANCEL)
        })
        if (ActivityUtils.isContextAlive(context)) {
            alertDialog?.show()
        }
    }


    /**
     * 监听 ViewModel 的变化
     */
    private fun observeViewModel() {
        // 监听播放时间
        viewModel.progress.observe(viewLifecycleOwner, Observer {
            // stateDirty is cleared by onStateChange, so a host reports on the first progress tick
            // after a state change and then waits for the next change. For viewers, drift is
            // checked on each tick: host position 100 against local 94 differs by 6 and seeks;
            // local 96 is left alone.
            val second = it ?: return@Observer
            updateTimeText(second, viewModel.videoDuration)
            if (viewModel.isHost) {// 主持人发起的播放
                if (stateDirty) return@Observer//  已经上报过的话，暂时不需要通知其它人
                if (viewModel.isActivelyPlaying) {// 播放中，通知其它人当前播放到什么进度
                    stateDirty = true
                    reportPlayState()
                }
            } else if (viewModel.hostStatus == VIDEO_STATUS_PLAY) { // 主持人正在播放的时候，播放进度以主持人为准
                val startSecond = viewModel.getPlaybackPosition()
                if (abs(startSecond - second) > 5) {// 视频播放的时间和主播相差超过5秒的话，强制拉到主播的时间
                    seekPlayer(startSecond)
                }
            }
        })
        // 监听是否是主持人状态
        viewModel.hostMode.observe(viewLifecycleOwner, Observer { isHost ->
            if (isHost == null) return@Observer
            // Every non-null role value re-initialises the player, so playerReady stays false
            // until onReady and loads are deferred meanwhile. Both headers reset to the new role
            // and volume 100.
            playerReady = false
            videoPlayerView.initPlayer(isHost, AppInfo.isDebug())
            headerBar.setHostMode(isHost)
            headerBar.setState(viewModel.hostStatus, isHost)
            headerBar.curVolume = 100

            fullScreenHeaderBar.setHostMode(isHost)
            fullScreenHeaderBar.setState(viewModel.hostStatus, isHost)
            fullScreenHeaderBar.curVolume = 100

            // With no video (status NONE or STOP), a viewer gets an empty frame and loses the
            // search dialog, while a host sees recommendations, fetched only when the list is
            // empty.
            if (!isHost) {
                if (viewModel.hostStatus == VIDEO_STATUS_NONE || viewModel.hostStatus == VIDEO_STATUS_STOP) {
                    videoPlayerStateView.hide()
                    videoRecommendView.hide()
                    videoFrameView.visibility = View.INVISIBLE
                }
                dismissSearchDialog()
            } else {
                if (viewModel.hostStatus == VIDEO_STATUS_NONE || viewModel.hostStatus == VIDEO_STATUS_STOP) {
                    videoPlayerStateView.hide()
                    videoRecommendView.show()
                    if (videoRecommendView.hasNoData()) {
                        presenter.loadRecommendVideos()
                    }
                }
            }
        })

        // 监听视频播放状态改变
        viewModel.playerState.observe(viewLifecycleOwner, Observer {
            it ?: return@Observer
            // Cleared on every state so only a pause seen while the host plays counts as the
            // viewer's own.
            pausedByUser = false
            when (it) {
                // 停止播放
                PlayerState.ENDED -> {
                    // Ending always hides the frame and leaves full screen; only a host also gets
                    // recommendations and reports the new state.
                    if (viewModel.isHost) {//是主持人播放的视频，视频结束后，需要做的操作
                        videoRecommendView.show()
                        if (videoRecommendView.hasNoData()) {
                            presenter.loadRecommendVideos()
                        }
                        reportPlayState()
                    } else {
                        videoPlayerStateView.hide()
                    }
                    videoFrameView.visibility = View.INVISIBLE
                    if (videoPlayerView.isFullScreen()) {
                        videoPlayerView.exitFullScreen()
                    }
                }
                // 正在播放状态
                PlayerState.BUFFERING, PlayerState.PLAYING -> {
                    // Revealing only when hidden avoids re-hiding overlays on every buffer or play
                    // state.
                    if (videoFrameView.visibility != View.VISIBLE) {
                        videoFrameView.visibility = View.VISIBLE
                        videoPlayerStateView.hide()
                        videoRecommendView.hide()
                    }
                }
                // 暂停状态
                PlayerState.PAUSED -> {
                    if (viewModel.isHost) {// 这是来自主持人的指令，需要对全员发布视频的播放状态
                        reportPlayState()
                    } else {
                        // A viewer pause during host playback is remembered so the next op_play
                        // for the same video does not override it.
                        if (viewModel.hostStatus == VIDEO_STATUS_PLAY) {
                            pausedByUser = true
                        }
                    }
                }
                else -> {
                }
            }
        })

        viewModel.stopEvent.observe(viewLifecycleOwner, Observer {
            // Routes external stop requests through stopVideo, so the ENDED observer runs as for a
            // local stop.
            stopVideo()
        })
    }

    /**
     * Reads this user's seat first: a host posts hostMode, prefetches recommendations and opens
     * search. It then restores playback from the videoStatus snapshot. A playing status loads at
     * the computed position unless that is past the end; a paused status loads at the saved
     * progress.
     */
    private fun updateSeatState() {
        // 更新麦上的状态
        var isHost = false
        val item = roomManager.getMySeat()
        if (item != null) {
            if (item.isHost) {
                viewModel.hostMode.postValue(true)// 首先，如果已经是主持位，这里直接切换到主持人位，通知UI做接下来的事
                presenter.loadRecommendVideos()// 如果是主持人位，先请求下列表，用于点击加载
                showVideoSearch()// 主持人进入到搜索弹框，搜索需要播放的视频
                isHost = true
            }
            baseViewModel.updateOnSeat(true)
        } else {
            baseViewModel.updateOnSeat(false)
        }
        if (!isHost) {// 不是主持人，默认展示原始封面
            videoPlayerStateView.hide()
        }
        // 状态有关
        val status = viewModel.videoStatus ?: return
        viewModel.videoDuration = status.videoDuration.toFloat()
        viewModel.hostStatus = status.videoStatus
        viewModel.startTime = status.videoProgress
        viewModel.lastSyncTime = status.hostOpTime
        viewModel.playbackRate = status.videoSpeed

        when (status.videoStatus) {
            VIDEO_STATUS_PLAY -> {// 如果正在播放，先保持与主持人同步
                val startSecond = viewModel.getPlaybackPosition()
                // Example: duration 180 and computed position 195 means the video has already
                // finished, so the status is rewritten to STOP and nothing loads.
                if (startSecond < viewModel.videoDuration) {
                    // A missing id is passed as an empty string.
                    loadVideo(status.videoId ?: "", startSecond)
                } else {
                    status.videoStatus = VIDEO_STATUS_STOP
                    viewModel.hostStatus = status.videoStatus
                }
            }
            // 如果是暂停状态，按保存的播放进度加载当前的视频
            VIDEO_STATUS_PAUSE -> {
                loadVideo(status.videoId ?: "", status.videoProgress.toFloat())
            }
        }
        headerBar.setState(status.videoStatus, isHost)
        fullScreenHeaderBar.setState(status.videoStatus, isHost)
    }

    /**
     * 显示视频搜索界面
     */
    private fun showVideoSearch() {
        // Search support comes from the room's extra data and defaults to false when that data is
        // absent.
        val context = context ?: return
        searchDialog = VideoSearchDialog(context, getRoomExtraBean()?.videoSearchSupport ?: false).also {
            it.setOnVideoSelectListener(object : VideoSearchDialog.Listener {
                override fun onVideoSelect(videoId: String) {
                    if (CallState.isConfirmed()) {
                        if (viewModel.isActivelyPlaying || viewModel.isIdle) {
                            showPlayConfirmDialog(videoId)
                        } else {
                            loadVideo(videoId, 0f)
                        }
                    } else {
                        showLinkDialog(videoId)
                    }
                }
            })
            it.show()
        }
    }

    private fun showPlayConfirmDialog(videoId: String) {
        // Confirming replaces the current video from 0; cancelling does nothing. The dialog may be
        // null, hence the safe call.
        val dialog = DialogHelper.createAlertDialog(context, null, ResourceUtils.getString(SharedR.string.FJ),
            ResourceUtils.getString(SharedR.string.Ah0), { _, _ ->
                loadVideo(videoId, 0f)
            }, ResourceUtils.getString(SharedR.string.c), { _, _ -> })
        alertDialog = dialog
        dialog?.show()
    }

    /**
     * 停止播放
     */
    private fun stopVideo() {
        // Clearing videoId makes any later op_play differ from it, so it loads rather than seeks.
        // setValue delivers progress 0 and ENDED to observers at once on the main thread.
        player?.pause()
        viewModel.videoId = ""
        viewModel.progress.setValue(0f)
        viewModel.playerState.setValue(PlayerState.ENDED)
    }

    /**
     * 关闭所有弹框
     */
    private fun dismissDialogs() {
        // Clears all three dialog references even when a dialog was not showing.
        dismissSearchDialog()
        if (linkDialog?.isDialogShowing() == true) {
            linkDialog?.dismissDialog()
        }
        linkDialog = null
        if (alertDialog?.isShowing == true) {
            alertDialog?.dismiss()
        }
        alertDialog = null
    }

    /**
     * Maps the view model state to an op type: actively playing gives op_play, idle gives
     * op_pause, anything else op_stop. Every caller checks isHost first, so only the host
     * broadcasts.
     */
    private fun reportPlayState() {
        val type = when {
            viewModel.isActivelyPlaying -> "op_play"
            viewModel.isIdle -> "op_pause"
            else -> "op_stop"
        }
        sendVideoOperation(type)
    }

    /**
     * 释放相关的资源
     */
    fun releaseResources() {
        // Order: stop the timeout, notify the close and zero the layout, return a full-screen view
        // to portrait and detach it, then release player, presenter, dialogs and the on-seat flag.
        if (viewDestroyed) return
        viewDestroyed = true
        handler.removeMessages(HANDLER_MSG_TIMEOUT)
        sendMessage(MSG_CLOSE_MULTI_GAME)
        notifyLayoutChange(false)
        if (videoPlayerView.isFullScreen()) {
            activity?.also {
                it.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                val parent = it.window.decorView.findViewById<ViewGroup>(android.R.id.content)
                parent.removeView(videoContentView)
            }
        }
        videoPlayerView.removePlayerListener(this)
        videoPlayerView.removeUiListener(this)
        videoPlayerView.release()
        videoRecommendView.listener = null
        presenter.release()
        dismissDialogs()
        baseViewModel.updateOnSeat(false)
        super.onDestroyView()
    }

    /**
     * Marks the load as reported; a host also broadcasts op_stop so viewers stop with it.
     */
    override fun onError(youTubePlayer: YouTubePlayer, error: PlayerError) {
        if (!viewModel.loadReported) {
            viewModel.loadReported = true
        }
        if (viewModel.isHost) {
            sendVideoOperation("op_stop")
        }
    }

    /**
     * Clearing stateDirty lets the next progress tick report for the host. A viewer's player
     * cannot play while the host is not playing. Repeated states are ignored. A pause while the
     * fragment is not resumed and the host plays is undone. A viewer whose host has stopped never
     * publishes states.
     */
    override fun onStateChange(youTubePlayer: YouTubePlayer, state: PlayerState) {
        stateDirty = false
        if (!viewModel.isHost && viewModel.hostStatus != VIDEO_STATUS_PLAY &&
            (state == PlayerState.BUFFERING || state == PlayerState.PLAYING)
        ) {// 主持人没有在播放时，观众不能自行播放
            pausePlayer()
        } else if (viewModel.playerState.value == null || viewModel.playerState.value != state) {
            if (paused && state == PlayerState.PAUSED && viewModel.hostStatus == VIDEO_STATUS_PLAY) {
                playVideo()
            } else if (viewModel.isHost || viewModel.hostStatus != VIDEO_STATUS_STOP) {
                viewModel.playerState.setValue(state)
            }
        }
    }

    /**
     * The MSG_ codes travel through sendMessage and handleMessage, and the VIDEO_STATUS values are
     * compared with hostStatus and the notify's videoStatus.
     */
    companion object {
        private const val HANDLER_MSG_TIMEOUT = 1001
        private const val MSG_CLOSE_VIDEO_CLICK = 780001
        private const val MSG_MULTI_VIDEO_LAYOUT_CHANGE = 780002
        private const val MSG_OPEN_MULTI_GAME = 780003
        private const val MSG_CLOSE_MULTI_GAME = 780004
        private const val MSG_LOAD_TIMEOUT_CANCEL = 780005
        private const val MSG_CLICK_SEAT_INFO = 740022
        private const val MSG_SEAT_INFO = 720001
        private const val MSG_VIDEO_OPERATION = 700233
        private const val VIDEO_STATUS_NONE = 0
        private const val VIDEO_STATUS_STOP = 11
        private const val VIDEO_STATUS_PLAY = 12
        private const val VIDEO_STATUS_PAUSE = 13
        private const val HANDLER_TIMEOUT = 20000L // 播放器加载超时时间
    }
}
