/*
 * Drives a full-screen detail page for one recording, playing it as video on a TextureView or as
 * audio over an album cover, with lyrics, a seek bar, tap and double-tap gestures, and a props or
 * vote panel. Content arrives through bindContent and the shared tweet stream; bindViewModel
 * subscribes to the tweet, lyric, progress and media streams and pushes each into the views.
 * Player state reaches the page through playerListener and the view model's media source, while
 * host-facing events go out through the PlayContentCallback set by the host. onViewCreated swaps
 * the global play mode to single repeat and onDestroyView restores it, so the two must stay
 * paired.
 */
package com.lorrenia.quasato.newdetail.fragments

import android.content.Context
import android.graphics.SurfaceTexture
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.SeekBar
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.appbar.AppBarLayout
import com.melodi.android.melodi.R
import com.lorrenia.quasato.common.AppContext
import com.lorrenia.quasato.core.log.model.LogRecordBean
import com.lorrenia.quasato.core.toolkit.App
import com.lorrenia.quasato.core.toolkit.ScreenUtils as DisplayUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.mvp.base.SMBaseActivity
import com.lorrenia.quasato.general.album.mv.AlbumMvController
import com.lorrenia.quasato.general.album.mv.AlbumView
import com.lorrenia.quasato.general.bean.tweet.TrendRecommendBean
import com.lorrenia.quasato.general.bean.tweet.TweetBean
import com.lorrenia.quasato.general.recorder.performance.LyricInfo
import com.lorrenia.quasato.general.recorder.ui.lyric.shortvideo.SwitcherLyricView
import com.lorrenia.quasato.newdetail.ContentActivity
import com.lorrenia.quasato.newdetail.element.NewTweetBeanInfoElement
import com.lorrenia.quasato.newdetail.element.setNovaTag
import com.lorrenia.quasato.newdetail.element.PropsOrVoteElement
import com.lorrenia.quasato.newdetail.view.intimacy.DetailContentIntimacyView
import com.lorrenia.quasato.playdetail.bean.RecordingVoteBean
import interaction.PlayFragmentOperateCallback
import com.lorrenia.quasato.player.AudioPlayerController
import com.lorrenia.quasato.player.PlayExtras
import com.lorrenia.quasato.player.PlayerHelper
import com.lorrenia.quasato.player.PlayerEngine
import com.lorrenia.quasato.tweet.model.TweetTrendLogBean
import com.lorrenia.quasato.user.tourist.LoginGuard
import com.lorrenia.quasato.view.STSeekBar
import bus.RxBus
import event.FinishDetailEvent
import app.session.LoginSource
import page.PageNameProvider
import playcontent.PlayContentCallback
import playcontent.PlayContentHost
import playlist.MediaSourceEntity
import playlist.PlayingHelper
import playstate.DetailScreenState
import immersive.ImmersiveHelper
import album.AlbumRequests
import viewmodel.RecordingViewModel
import vl0.o_2
import yl0.a_2
import zl0.b_2
import java.util.concurrent.TimeUnit

/**
 * Acts as the AppBarLayout offset listener, a play-content host and a play-fragment operate
 * callback at once, so the host both pushes content in and receives callbacks out through this one
 * object.
 */
class RecordingScreenFragment : DetailBaseScreenFragment(), AppBarLayout.OnOffsetChangedListener, PlayContentHost,
    PlayFragmentOperateCallback {


    /**
     * Read once from the fragment arguments and defaults to 0; the value 1 changes padding, the
     * play entry point, double-tap handling and whether playback stops when the view is destroyed.
     */
    private val parentType: Int by lazy { arguments?.getInt("parent_type") ?: 0 }
    private val recordingViewModel: RecordingViewModel by lazy { ViewModelProvider(this).get(RecordingViewModel::class.java) }

    private val rootView: ViewGroup by bindView(R.id.rootview)
    private val lytInner: ViewGroup by bindView(R.id.lyt_inner)
    private val ttrVideo: TextureView by bindView(R.id.ttr_video)
    private val albumView: AlbumView by bindView(R.id.album)
    private val imgPlayPause: ImageButton by bindView(R.id.imb_pause)
    private val vDetailIntimacyView: DetailContentIntimacyView by bindView(R.id.v_detail_content_intimacy_view)
    private val bottomLayout: ViewGroup by bindView(R.id.layout_bottom)
    private val lyricView: SwitcherLyricView by bindView(R.id.lyric)
    private val seekBarContainer: ViewGroup by bindView(R.id.play_seek_bar_container)
    private val seekBarBottom: STSeekBar by bindView(R.id.seek_bar)
    private val txtCurrentTime: TextView by bindView(R.id.current_time_tv)
    private val txtTotalTime: TextView by bindView(R.id.total_time_tv)
    private val poveRecording: PropsOrVoteElement by bindView(R.id.pove_recording)
    /**
     * Created in onViewCreated only when the activity is an SMBaseActivity, so every use goes
     * through a safe call.
     */
    private var albumImageLoader: AlbumMvController? = null

    /**
     * Holds the pending auto-hide timer so a new timer or teardown can cancel the previous one.
     */
    private var autoHideDisposable: b_2? = null
    private var gestureDetector: GestureDetector? = null
    /**
     * Play mode that was active before this page forced single repeat; restored in onDestroyView.
     */
    private var repeatModeBackup: PlayingHelper.PlayMode? = null
    /**
     * Overlap height from setOverlapHeight; also the bound for how far onOffsetChanged may move
     * lytInner.
     */
    private var translationOffset: Int = 0
    /**
     * True while the user drags the seek bar; lyric time updates are dropped during the drag.
     */
    private var isSeeking = false
    /**
     * Set only after a video with recording data has been laid out, so audio layouts are
     * recomputed on every tweet emission while video layout runs once.
     */
    private var layoutApplied = false
    /**
     * Records whether the top bar padding was applied to a video, which onOffsetChanged needs to
     * add the banner height.
     */
    private var topBarPadded = false
    /**
     * Latest vote data, kept so each new tweet emission rebinds poveRecording with it.
     */
    private var recordingVote: RecordingVoteBean? = null
    private var playContentCallback: PlayContentCallback? = null
    private var isNearSquare: Boolean = true

    private fun setSystemBarsDark(enable: Boolean) {
        activity?.window?.let {
            // A dark bar request maps to a non-light status bar, hence the negation.
            ImmersiveHelper.setStatusBarLight(it, !enable)
        }
    }

    /**
     * Sets root padding, immersive mode and cover scaling from the tweet's recording; returns
     * early when there is no recording or a video layout is already applied.
     */
    private fun applyRecordingLayout(tweet: TweetBean?) {
        if (layoutApplied) return
        val recoding = tweet?.recoding ?: return
        val topbarpadding = ResourceUtils.getDimensionPixelSize(R.dimen.top_bar_padding_top)
        if (recoding.isVideo) {
            val recording = recoding.recording
            if (recording != null) {
                layoutApplied = true
                // Missing or non-positive dimensions fall back to 480, which makes the video count
                // as square.
                val width = recording.recordingWidth.takeIf { it > 0 } ?: 480
                val height = recording.recordingHeight.takeIf { it > 0 } ?: 480
                // Landscape or square video outside parentType 1 goes immersive with top padding;
                // for example 1920x1080 with parentType 0 is padded, while 1080x1920 gets no
                // padding.
                if (parentType != 1 && width >= height) {
                    topBarPadded = true
                    activity?.let { ImmersiveHelper.applyImmersive(it) }
                    rootView.setPadding(0, topbarpadding, 0, 0)
                } else {
                    topBarPadded = false
                    rootView.setPadding(0, 0, 0, 0)
                }
            }
        } else {
            if (parentType == 1) {
                rootView.setPadding(0, 0, 0, 0)
            } else {
                rootView.setPadding(0, topbarpadding, 0, 0)
            }
        }
        // a video without intimacy info counts as short as well
        val isShortVideo = recoding.isVideo && recoding.intimacyInfo?.isLongVideo != true
        // Scaling applies to audio covers and short videos; long videos keep full size.
        val applyScale = recoding.isAudio || isShortVideo
        val targetView = if (recoding.isVideo) ttrVideo else albumView
        if (recoding.intimacyInfo != null && applyScale) {
            // The shrink is used only when intimacy info exists, so the cover leaves room for the
            // intimacy view.
            targetView.scaleX = 0.872f
            targetView.scaleY = 0.872f
        } else {
            targetView.scaleX = 1f
            targetView.scaleY = 1f
        }
    }

    private fun updatePlayIcon(play: Boolean) {
        if (play) {
            imgPlayPause.setImageResource(R.drawable.icon_pause_big)
        } else {
            imgPlayPause.setImageResource(R.drawable.icon_play_big)
        }
        // Status bar goes dark while playing and light while paused.
        setSystemBarsDark(play)
    }

    /**
     * progress is a percentage from 0 to 100, computed by the play progress subscriber in
     * bindViewModel.
     */
    private fun updateProgress(strcurrentTime: String, strtotalTime: String, progress: Int) {
        seekBarBottom.setProgress(progress)
        txtCurrentTime.text = strcurrentTime
        txtTotalTime.text = strtotalTime
    }

    private fun updateLyricProgress(currentTime: Long) {
        if (isSeeking) return
        // A hidden lyric view has no lyric set, so time updates are only forwarded while it is
        // shown.
        if (lyricView.visibility == View.VISIBLE) {
            lyricView.updateTime(currentTime)
        }
    }

    private val mainHandler by lazy {
        Handler(Looper.getMainLooper())
    }


    /**
     * Pauses the player and the view model's progress updates for the duration of a drag, so
     * incoming progress does not fight the user's thumb, then seeks and resumes.
     */
    private val seekBarListener = object : SeekBar.OnSeekBarChangeListener {

        private var wasPlaying: Boolean = false
        private var savedPosition: Long = 0

        override fun onStartTrackingTouch(seekBar: SeekBar?) {
            // Set first so lyric updates stop before the player is paused.
            isSeeking = true
            // 记住当前状态
            wasPlaying = AudioPlayerController.getInstance().isPlaying()
            savedPosition = AudioPlayerController.getInstance().getCurrentPosition()

            // 暂停播放
            AudioPlayerController.getInstance().pause()
            recordingViewModel.stopProgressUpdate()
        }

        override fun onStopTrackingTouch(seekBar: SeekBar) {
            isSeeking = false
            val targetPosition = seekBar.progress
            AudioPlayerController.getInstance().seekTo(true, targetPosition)

            // 恢复播放状态
            if (wasPlaying) {
                AudioPlayerController.getInstance().play()
            }
            // Progress updates restart regardless of the play state, so the seek bar follows the
            // new position.
            recordingViewModel.startProgressUpdate()
        }

        override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        }
    }

    /**
     * Binds the player's video output to the TextureView for as long as its surface exists.
     */
    private val surfaceTextureListener = object : TextureView.SurfaceTextureListener {
        override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
            recordingViewModel.attachSurface(ttrVideo)
        }

        override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
        }

        override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
            recordingViewModel.detachSurface(ttrVideo)
            // Returning true lets the TextureView release the SurfaceTexture itself once the
            // player is detached.
            return true
        }

        override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {}
    }

    override fun getPageName() = "feeddetailsrecordingpage"

    /**
     * Switches from the video surface to the album view, shows the cover at once, then loads the
     * uploader's album photos asynchronously.
     */
    private fun showAlbumCover(media: MediaSourceEntity) {
        ttrVideo.visibility = View.GONE
        albumView.visibility = View.VISIBLE

        albumImageLoader?.setCover(media.coverUrl, R.drawable.song_place_holder, true)

        AlbumRequests.loadAlbum(media.getRecordings()?.user?.userID, media) { canLoad, _, album, _, controller ->
            if (controller != media) {
                return@loadAlbum
            }

            // The slideshow starts only when the album loaded and has photos; otherwise the static
            // cover stays.
            if (canLoad && album != null && album.hasPhotos()) {
                albumImageLoader?.setAlbum(album)?.start()
            }
        }

        // Audio content is reported to the host as a square the width of the screen.
        val maxRadius = ScreenUtils.getScreenWidth()
        playContentCallback?.onContentSizeChanged(maxRadius.toFloat(), maxRadius.toFloat())
    }

    private fun showLyric(lyricInfo: LyricInfo?) {
        lyricInfo?.let {
            lyricView.setLyric(it)
            lyricView.visibility = View.VISIBLE
        } ?: run {
            lyricView.visibility = View.GONE
        }
    }

    /**
     * Entry point for each media source emitted by the view model: chooses the video or album
     * display, then syncs the playback state and play icon.
     */
    private fun onMediaReady(mediaEntity: MediaSourceEntity) {
        if (!mediaEntity.isVideo()) {
            showAlbumCover(mediaEntity)
        } else {
            ttrVideo.visibility = View.VISIBLE
        }
        updatePlayback()
        updatePlayIcon(AudioPlayerController.getInstance().isPlaying())
    }

    /**
     * Polls until the player is prepared: while unprepared it shows loading and retries in three
     * seconds, and once prepared it hides loading and notifies the host and view model.
     */
    private fun updatePlayback() {
        if (!AudioPlayerController.getInstance().isPrepared()) {
            waitThenUpdate()
        } else {
            pausePlayContent()
            recordingViewModel.onPlayerPrepared()
        }
    }

    private fun waitThenUpdate() {
        playContentCallback?.showLoading()
        addDisposable(o_2
            .timer(3L, TimeUnit.SECONDS)
            .observeOn(a_2.a())
            .subscribe {
                updatePlayback()
            })
    }

    private fun pausePlayContent() {
        playContentCallback?.hideLoading()
        playContentCallback?.onPlayStarted()
    }

    /**
     * Starts muted at index 0 with this page's log source; parentType 1 goes through
     * playRecording, any other value through play.
     */
    private fun playRecording(tweet: TweetBean, tweetBeanInfoModel: TweetTrendLogBean?) {
        val recording = tweet.recoding ?: return

        val extras = PlayExtras.fromLogRecord(LogRecordBean.obtain(getPageName(), sourceName))
        extras.setMuted(true)
        extras.setPlayIndex(0)
        extras.setTrendLog(tweetBeanInfoModel)
        if (parentType == 1) {
            PlayerHelper.playRecording(recording, extras, getPageName())
        } else {
            PlayerHelper.play(recording, extras, getPageName())
        }
    }

    private fun cancelAutoHideTimer() {
        // Disposing only a live timer keeps repeated cancels harmless.
        autoHideDisposable?.takeUnless { it.isDisposed }?.dispose()
    }

    /**
     * Schedules toggleControls three seconds out, which hides the seek bar and play button again;
     * any earlier timer is cancelled first.
     */
    private fun startAutoHideTimer() {
        cancelAutoHideTimer()
        autoHideDisposable = o_2.timer(3L, TimeUnit.SECONDS)
            .observeOn(a_2.a())
            .subscribe({
                toggleControls()
            }, {
                it.message
            }, {})
    }

    /**
     * Requires login first; the like animation always plays for a logged-in user, but the like is
     * sent only when the tweet is not already liked, so a double tap never removes a like.
     */
    private fun handleDoubleTap(event: MotionEvent) {
        LoginGuard(context).checkLogin(false, LoginSource.LIKE)
            .subscribe {
                if (it) {
                    playContentCallback?.showLikeAnimation(event)
                    val tweetBean = viewModel.tweetSubject().value as TweetBean?
                    if (tweetBean?.isLiked != true) {
                        playContentCallback?.onLikeClicked()
                    }
                }
            }
    }

    /**
     * Flips between the info views and the playback controls; the seek bar container's visibility
     * is the state flag, and only showing the controls starts the auto-hide timer.
     */
    fun toggleControls() {
        if (!isVisible) {
            return
        }
        cancelAutoHideTimer()

        if (seekBarContainer.visibility == View.VISIBLE) {
            showViews()
            // A GONE panel stays GONE so that toggling never reveals a panel that has no content.
            if (poveRecording.visibility != View.GONE) {
                poveRecording.visibility = View.VISIBLE
            }
            seekBarContainer.visibility = View.INVISIBLE
            imgPlayPause.visibility = View.INVISIBLE
        } else {
            hideViews()
            if (poveRecording.visibility != View.GONE) {
                poveRecording.visibility = View.INVISIBLE
            }
            seekBarContainer.visibility = View.VISIBLE
            imgPlayPause.visibility = View.VISIBLE
            startAutoHideTimer()
        }
    }

    /**
     * Marks the detail screen as selected on every visibility change, not only the first.
     */
    override fun onVisible(firstVisible: Boolean) {
        DetailScreenState.setSelected(true)
    }

    override fun setOverlapHeight(offset: Int) {
        translationOffset = offset
        // Applied at once so the inner layout starts below the overlapping area before any scroll.
        lytInner.translationY = translationOffset.toFloat()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        playContentCallback?.onAttached()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_detail_recording_screen, container, false)
    }

    override fun onDestroy() {
        // Runs here as well as in onSurfaceTextureDestroyed, so the player is detached even when
        // no destroy callback arrives.
        recordingViewModel.detachSurface(ttrVideo)
        super.onDestroy()
    }

    /**
     * Undoes what onViewCreated set up: listener, timers, album loader, status bar and the forced
     * repeat mode.
     */
    override fun onDestroyView() {
        albumImageLoader?.release()
        mainHandler.removeCallbacksAndMessages(null)
        cancelAutoHideTimer()
        AudioPlayerController.getInstance().removeListener(playerListener)
        setSystemBarsDark(false)
        super.onDestroyView()
        repeatModeBackup?.let {
            PlayingHelper.setPlayMode(it)
        }
        // Under parentType 1 playback ends with the page; otherwise it continues after the view is
        // destroyed.
        if (parentType == 1) {
            AudioPlayerController.getInstance().stop()
        }
    }

    /**
     * Keeps bottomLayout visible inside the container while the app bar scrolls, and moves
     * lytInner with the scroll up to the overlap height.
     */
    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        if (!isVisible) {
            return
        }

        val topBarHeight = ResourceUtils.getDimension(R.dimen.top_bar_height)
        val bannerHeight = if (topBarPadded) topBarHeight.toInt() else 0
        // Bottom edge of bottomLayout, plus the banner height when the top bar padding was
        // applied.
        val index = bottomLayout.top + bottomLayout.measuredHeight + bannerHeight
        val parentView = (appBarLayout.parent as? View)
        val containerHeight = parentView?.height ?: DisplayUtils.getScreenHeight()
        // Amount by which that edge overflows the container, reduced by the navigation bar height
        // when one is present.
        var bottomHeight = index - containerHeight
        if (ScreenUtils.hasNavigationBar(App.INSTANCE)) {
            bottomHeight -= ScreenUtils.getNavigationBarHeight(App.INSTANCE)
        }

        // Translation is clamped to zero or less, so the layout only moves up; for example an edge
        // at 2000 in a 1900 container with no banner or nav bar and offset 0 gives -100, while
        // offset -150 gives 50, clamped to 0.
        bottomLayout.translationY = (-(bottomHeight + verticalOffset)).coerceIn(Int.MIN_VALUE, 0).toFloat()
        // Follows the scroll only while the offset lies in (-translationOffset, 0], which stops
        // lytInner at the overlap height.
        if (verticalOffset <= 0 && verticalOffset > -translationOffset) {
            lytInner.translationY = -verticalOffset.toFloat()
        }
    }

    private val playerListener = object : PlayerEngine.PlayerListener {
        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            StringBuilder()
                .append("onStateChanged() : playWhenReady - ")
                .append(playWhenReady)
                .append(" , playbackState - ")
                .append(playbackState)
            // The icon follows the controller's actual play state rather than playWhenReady.
            val shouldPlay = AudioPlayerController.getInstance().isPlaying()
            updatePlayIcon(shouldPlay)
            // States -1 and 2 go back into the three-second prepare polling; any other state
            // clears loading.
            if (playbackState != -1 && playbackState != 2) {
                pausePlayContent()
            } else {
                waitThenUpdate()
            }
        }

        // Scales the video to fill the screen width while keeping its aspect ratio corrected by
        // the pixel ratio; for example 720x1280 with ratio 1 on a 1080 screen gives a scale of 1.5
        // and a size of 1080x1920.
        override fun onVideoSizeChanged(width: Int, height: Int, unappliedRotationDegrees: Int, pixelWidthHeightRatio: Float) {
            // 计算新的宽高
            val maxWidth = ScreenUtils.getScreenWidth()
            val screenratio = 4f / 3f
            val ratio = maxWidth * 1.0f / (width * pixelWidthHeightRatio)
            val newWidth = (width * pixelWidthHeightRatio * ratio + 0.5).toInt()
            val newHeight = (height * ratio + 0.5).toInt()
            // True when height over width is at most 4/3; the 1280/720 example gives 1.78, so
            // false.
            isNearSquare = height.toFloat() / width <= screenratio
            val newParams = ttrVideo.layoutParams as ViewGroup.MarginLayoutParams
            newParams.apply {
                this.width = newWidth
                this.height = newHeight
            }
            ttrVideo.setLayoutParams(newParams)
            // The host receives the source video size, not the scaled view size.
            playContentCallback?.onContentSizeChanged(width.toFloat(), height.toFloat())
        }

        override fun onError(error: Exception) {
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Saved before it is overwritten so onDestroyView can restore it.
        repeatModeBackup = PlayingHelper.getPlayMode()
        PlayingHelper.setPlayMode(PlayingHelper.PlayMode.SINGLE_REPEAT)
        ttrVideo.setSurfaceTextureListener(surfaceTextureListener)
        AudioPlayerController.getInstance().addListener(playerListener)
        // Clickable so lytInner keeps receiving the touch stream the gesture detector needs.
        lytInner.isClickable = true
        gestureDetector = GestureDetector(view.getContext(), object : GestureDetector.SimpleOnGestureListener() {

            override fun onSingleTapConfirmed(event: MotionEvent): Boolean {
                toggleControls()
                return true
            }

            override fun onDoubleTap(event: MotionEvent): Boolean {
                // Double tap likes only when parentType is 0; otherwise the event is left
                // unhandled.
                if (parentType == 0) {
                    handleDoubleTap(event)
                    return true
                } else {
                    return false
                }
            }
        })
        lytInner.setOnTouchListener { _, event ->
            gestureDetector?.onTouchEvent(event) ?: false
        }

        // Clicks are throttled to one per 300 ms so rapid taps cannot toggle playback twice.
        addDisposable(com.jakewharton.rxbinding2.view.RxView.clicks(imgPlayPause).throttleFirst(300L, TimeUnit.MILLISECONDS)
            .observeOn(a_2.a())
            .subscribe {
                if (AudioPlayerController.getInstance().isPlaying()) {
                    AudioPlayerController.getInstance().pause()
                } else {
                    // With an empty play list the click does nothing; with no current media the
                    // whole list is replayed from the current index, otherwise playback resumes.
                    if (PlayingHelper.getCount() > 0) {
                        val playingController = PlayingHelper.getCurrentMedia()
                        if (playingController == null) {
                            val extras = PlayExtras.fromLogRecord(LogRecordBean("player_list", "", 0))
                            PlayerHelper.playList(PlayingHelper.getMediaList(), PlayingHelper.getCurrentIndex(), extras, null)
                        } else if (AudioPlayerController.getInstance().isPlaying()) {
                            AudioPlayerController.getInstance().pause()
                        } else {
                            AudioPlayerController.getInstance().resume()
                        }
                    }
                }
            })
        poveRecording.setPropsVoteListener(object : PropsOrVoteElement.ActionListener {
            override fun onPropsResult(isPropSuccess: Boolean, propId: String) {
                playContentCallback?.onPropsSent(isPropSuccess, propId)
            }

            override fun onVoteClick(model: RecordingVoteBean) {
                playContentCallback?.onVoteButtonClick(model)
            }

            override fun onVoteDetailClick(model: RecordingVoteBean) {
                playContentCallback?.onVoteCardClick(model)
            }
        })
        albumImageLoader = (activity as? SMBaseActivity)?.let { AlbumMvController(it, albumView, true) }
        albumImageLoader?.setAutoPlay(false)
        seekBarBottom.setOnSeekBarChangeListener(seekBarListener)
        seekBarBottom.clickableProgress = true
        // State is reset and the subscriptions are in place before loadData runs, so data produced
        // by the load reaches the views.
        resetState()
        bindViewModel()
        recordingViewModel.loadData()
        observeTopTag()
    }

    /**
     * Shows the tweet info view only when a top tag exists and hands the tag to it, tied to the
     * view lifecycle.
     */
    private fun observeTopTag() {
        viewModel.topTagData().observe(viewLifecycleOwner) { topTag ->
            val tagView = view?.findViewById<NewTweetBeanInfoElement>(R.id.screen_tweet_info_view)
            tagView?.apply {
                visibility = if (topTag != null) View.VISIBLE else View.GONE
                setNovaTag(topTag)
            }
        }
    }

    companion object {
    }

    override fun getPageParams(): Map<String, Any?> {
        // Falls back to an empty map when the host is not a ContentActivity.
        return (activity as? ContentActivity)?.getPageParams() ?: LinkedHashMap()
    }

    override fun bindViewModel() {
        super.bindViewModel()
        // Each tweet emission rebinds the vote panel with the last stored vote, refreshes the
        // intimacy view and reapplies the layout.
        addDisposable(viewModel.tweetSubject().observeOn(a_2.a()).subscribe {
            poveRecording.bindData(it, recordingVote)
            vDetailIntimacyView.setData(it)
            applyRecordingLayout(it)
        })

        addDisposable(recordingViewModel.getLyric().observeOn(a_2.a()).subscribe {
            showLyric(it)
        })

        addDisposable(recordingViewModel.getLyricProgress().observeOn(a_2.a()).subscribe {
            updateLyricProgress(it)
        })

        addDisposable(recordingViewModel.getPlayProgress().observeOn(a_2.a()).subscribe {
            val duration = AudioPlayerController.getInstance().duration()
            // A zero duration is skipped, which avoids dividing by zero before the player knows
            // the length.
            if (duration == 0L) {
                return@subscribe
            }
            // Percentage is position times 100 over duration; a position of 45000 against a
            // duration of 180000 gives 25.
            updateProgress(
                AppContext.formatTime(it),
                AppContext.formatTime(duration),
                ((it * 100) / duration).toInt()
            )
        })
        addDisposable(recordingViewModel.getMediaSource().observeOn(a_2.a()).subscribe {
            onMediaReady(it)
        })
        // Any FinishDetailEvent on the bus closes the hosting activity.
        addDisposable(RxBus.getDefault().toObservable(FinishDetailEvent::class.java)
            .observeOn(a_2.a())
            .subscribe {
                try {
                    activity?.finish()
                } catch (ex: Exception) {
                    ex.message
                }
            })
    }

    /**
     * Ignores null content and calls made while the fragment is detached.
     */
    override fun bindContent(feed: TweetBean?, feedVote: RecordingVoteBean?, extraInfo: TweetTrendLogBean?) {
        feed ?: return
        if (!isAdded) return
        if ((feed.tweetId ?: "") != feed.tweetId) {
            layoutApplied = false
        }
        publishTweet(feed)
        recordingViewModel.loadLyric(feed.recoding?.song)
        recordingVote = feedVote
        val recordingId = feed.recoding?.recording?.id
        val cacheId = PlayingHelper.getCurrentMedia()?.mediaId
        // Playback restarts only when the recording differs from the media already loaded, so
        // rebinding the same tweet does not restart it.
        if (recordingId != cacheId) {
            playRecording(feed, extraInfo)
        }
    }

    override fun setTrendRecommend(recommendBean: TrendRecommendBean?) {
        if (!isAdded) return
        publishRecommend(recommendBean)
    }

    override fun setFullMode(visible: Boolean) {
        showInfoViews()
    }

    override fun onTweetUpdated(feed: TweetBean?) {
    }

    /**
     * The vote is stored as well as bound so later tweet emissions keep showing it.
     */
    override fun onVoteResult(tweet: TweetBean, vote: RecordingVoteBean?, params: Map<String, Any?>) {
        recordingVote = vote
        poveRecording.bindData(tweet, vote)
    }

    override fun onHostDestroy() {
        // Only progress updates stop; the player itself is left as is.
        recordingViewModel.stopProgressUpdate()
    }

    override fun setPlayContentCallback(playContentOperateCallback: PlayContentCallback) {
        this.playContentCallback = playContentOperateCallback
    }
}
