package com.lorrenia.quasato.newdetail.fragments

import android.content.Context
import android.graphics.SurfaceTexture
import android.media.AudioManager
import android.os.Bundle
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.core.math.MathUtils
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop as i_2
import com.google.android.material.appbar.AppBarLayout
import com.jakewharton.rxbinding2.view.RxView
import com.melodi.android.melodi.R
import com.lorrenia.quasato.common.TimeFormatUtils
import com.lorrenia.quasato.core.mvp.base.SMBaseActivity
import com.lorrenia.quasato.core.toolkit.App
import com.lorrenia.quasato.core.toolkit.BarUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.date.DateUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.general.bean.tweet.TopTag
import com.lorrenia.quasato.general.bean.tweet.TrendRecommendBean
import com.lorrenia.quasato.general.bean.tweet.TweetBean
import com.lorrenia.quasato.general.recorder.performance.LyricInfo
import com.lorrenia.quasato.general.recorder.ui.lyric.shortvideo.SwitcherLyricView
import com.lorrenia.quasato.manager.ContentConfigManager
import com.lorrenia.quasato.manager.PlayRecordManager
import com.lorrenia.quasato.newdetail.ContentActivity
import com.lorrenia.quasato.newdetail.element.NewTweetBeanInfoElement
import com.lorrenia.quasato.newdetail.element.setNovaTag
import com.lorrenia.quasato.newdetail.element.PropsOrVoteElement
import com.lorrenia.quasato.playdetail.bean.RecordingVoteBean
import com.lorrenia.quasato.tweet.model.TweetTrendLogBean
import com.lorrenia.quasato.user.model.BaseUserModel
import com.lorrenia.quasato.user.tourist.LoginGuard
import com.lorrenia.quasato.view.STSeekBar
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import app.session.LoginSource
import account.UserManager
import app.session.UserPrefs
import analytics.AnalyticsTracker
import audiofocus.AudioFocusEvent
import com.bumptech.glide.Glide as GlideApp
import imagesize.ImageSizing
import immersive.ImmersiveHelper
import playcontent.PlayContentCallback
import playcontent.PlayContentHost
import playevent.PlayStateEvent
import rxbus.RxBus
import shareguide.ShareGuideSwitch
import transform.BlurTransformation
import videodetail.VideoScreenViewModel
import app.player.core.AudioPlayerManager
import app.player.core.VideoPlayer

class VideoScreenFragment : DetailBaseScreenFragment(),
    AppBarLayout.OnOffsetChangedListener,
    VideoPlayer.PlayerStateListener,
    PlayContentHost {

    private var watchedMillis = 0L
    private var lastResumeMillis = 0L
    private var playing = false
    private var autoHideScheduled = false
    private var gestureDetector: GestureDetector? = null
    private var translationY = 0
    private var seeking: Boolean = false
    private var finished: Boolean = false
    private var layoutApplied: Boolean = false
    private var landscape: Boolean = false

    private val rootView: ViewGroup by bindView(R.id.rootview)
    private val lytInner: ViewGroup by bindView(R.id.lyt_inner)
    private val ttrVideo: TextureView by bindView(R.id.ttr_video)
    private val imgPlayPause: ImageButton by bindView(R.id.imb_pause)
    private val bottomLayout: ViewGroup by bindView(R.id.layout_bottom)
    private val ivBackground: ImageView by bindView(R.id.iv_bg)
    private val lyricView: SwitcherLyricView by bindView(R.id.lyric)
    private val seekBarContainer: ViewGroup by bindView(R.id.play_seek_bar_container)
    private var recordingVote: RecordingVoteBean? = null
    private var playContentCallback: PlayContentCallback? = null
    private var tweetTrendLog: TweetTrendLogBean? = null

    private var firstLoad = true

    private val videoViewModel by lazy {
        ViewModelProvider(this).get(VideoScreenViewModel::class.java)
    }

    private val txtCurrentTime: TextView by bindView(R.id.current_time_tv)

    private val seekBarBottom: STSeekBar by bindView(R.id.seek_bar)

    private val txtTotalTime: TextView by bindView(R.id.total_time_tv)

    private val poveRecording: PropsOrVoteElement by bindView(R.id.pove_recording)

    private val seekBarListener = object : SeekBar.OnSeekBarChangeListener {

        private var wasPlaying = false
        private var progressBeforeSeek = 0L

        override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) = Unit

        // Playback pauses while dragging. wasPlaying decides in onStopTrackingTouch whether to
        // resume, so a paused video stays paused after a seek.
        override fun onStartTrackingTouch(seekBar: SeekBar?) {
            // While true, updateLyricProgress ignores player ticks, so lyrics do not jump during
            // the drag.
            seeking = true
            val audioPlayer = AudioPlayerManager.getPlayer()
            wasPlaying = audioPlayer.isPlaying()
            progressBeforeSeek = audioPlayer.getProgress()
            audioPlayer.pause()
        }

        override fun onStopTrackingTouch(seekBar: SeekBar) {
            seeking = false
            val audioPlayer = AudioPlayerManager.getPlayer()
            // Progress is a 0 to 100 percentage. Multiplying before dividing keeps precision in
            // Long arithmetic: a duration of 200000 ms at progress 25 seeks to 50000 ms.
            audioPlayer.seekTo(audioPlayer.getDuration() * seekBar.progress / 100)
            if (wasPlaying) {
                audioPlayer.resume()
            }

        }

    }

    private fun reportShareGuide() {
        val tweet = viewModel.tweetSubject().value
        AnalyticsTracker.getInstance().logEvent(
            "detail:video",
            "share_guide",
            null,
            mapOf(
                "sm_id" to tweet?.tweetId,
                "sm_user_id" to tweet?.userId,
                "user_id" to UserManager.getCurrentUserId()
            )
        )
    }

    private val surfaceListener = object : TextureView.SurfaceTextureListener {
        override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) = Unit

        override fun onSurfaceTextureUpdated(surface: SurfaceTexture) = Unit

        override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
            videoViewModel.setSurface(surface)
        }

        override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
            videoViewModel.releaseSurface()
            // Returning true lets the TextureView release the SurfaceTexture after the view model
            // has dropped it.
            return true
        }
    }

    /**
     * 每次拿到video原始宽高后回调
     */
    private val videoSizeListener = object : VideoPlayer.VideoSizeListener {
        override fun onVideoSizeChanged(mp: VideoPlayer, width: Int, height: Int, rotate: Int, ratio: Float) {
            val maxWidth = ScreenUtils.getScreenWidth() * 1f

            // Stretches the width by ratio first, then scales both sides by one factor so the view
            // fills the screen width. With a 1080 screen, width 720, ratio 1 and height 1280,
            // ratio2 is 1.5 and the view becomes 1080 by 1920.
            val videoWidth = width * ratio
            val ratio2 = maxWidth / videoWidth
            val videoHeight = height.toFloat()

            ttrVideo.layoutParams = (ttrVideo.layoutParams as ViewGroup.MarginLayoutParams).apply {
                // Adding 0.5 before toInt rounds to the nearest pixel instead of truncating.
                this.width = (videoWidth * ratio2 + 0.5).toInt()
                this.height = (videoHeight * ratio2 + 0.5).toInt()
            }
            // The callback gets the raw width, not the ratio-stretched one.
            playContentCallback?.onContentSizeChanged(width.toFloat(), videoHeight)
        }
    }

    /**
     * 手势
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ttrVideo.surfaceTextureListener = surfaceListener
        // A clickable view consumes ACTION_DOWN itself. That keeps the touch stream arriving even
        // though the gesture detector returns false on down.
        lytInner.isClickable = true
        gestureDetector = GestureDetector(view.context, object : GestureDetector.SimpleOnGestureListener() {
            override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                togglePanel()
                return true
            }

            override fun onDoubleTap(e: MotionEvent): Boolean {
                handleDoubleTap(e)
                return true
            }
        })
        lytInner.setOnTouchListener { _, event -> handleTouch(event) }
        addDisposable(
            RxView.clicks(imgPlayPause)
                .throttleFirst(300L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { togglePlayPause() }
        )

        poveRecording.setPropsVoteListener(object : PropsOrVoteElement.ActionListener {
            override fun onVoteClick(model: RecordingVoteBean) {
                playContentCallback?.onVoteButtonClick(model)
            }

            override fun onVoteDetailClick(model: RecordingVoteBean) {
                playContentCallback?.onVoteCardClick(model)
            }

            override fun onPropsResult(showProps: Boolean, propsId: String) {
                playContentCallback?.onPropsSent(showProps, propsId)
            }
        })

        AudioPlayerManager.getPlayer().addVideoSizeListener(videoSizeListener)

        seekBarBottom.setOnSeekBarChangeListener(seekBarListener)
        seekBarBottom.clickableProgress = true


        bindViewModel()
        observeTags()
    }

    /**
     * Returns false until the gesture detector has been created in onViewCreated.
     */
    private fun handleTouch(event: MotionEvent) = gestureDetector?.onTouchEvent(event) ?: false

    private fun togglePlayPause() {
        val audioPlayer = AudioPlayerManager.getPlayer()
        if (audioPlayer.isPlaying()) {
            audioPlayer.pause()
        } else {
            audioPlayer.resume()
        }
    }

    override fun setPlayContentCallback(playContentOperateCallback: PlayContentCallback) {
        this.playContentCallback = playContentOperateCallback
    }

    private fun loadVideo() {
        val tweet = viewModel.tweetSubject().value ?: return
        val url = tweet.videos?.getOrNull(0)?.mediaUrl ?: return

        val audioPlayer = AudioPlayerManager.getPlayer()
        audioPlayer.addStateListener(this)
        // Only the first load auto-plays from prepareMedia. shouldAutoPlay below still decides the
        // final play or pause state on every load.
        audioPlayer.prepareMedia(url, autoPlay = firstLoad, trackingParams = trackingParams())
        firstLoad = false
        // The player's looping flag is saved before being forced off here, and onPause restores
        // it. Looping is therefore disabled only while this screen is resumed.
        finished = audioPlayer.isLooping()

        audioPlayer.setLooping(false)

        if (shouldAutoPlay()) {
            audioPlayer.resume()
        } else {
            audioPlayer.pause()
        }
        updatePlayPauseIcon(audioPlayer.isPlaying())
    }

    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        if (!isAdded) return

        var bottom = bottomLayout.run { top + measuredHeight } - BarUtils.getTopBarHeight()

        if (landscape) {
            bottom += ResourceUtils.getDimension(R.dimen.top_bar_padding_top).toInt()
        }

        if (ScreenUtils.isFullScreen(App.INSTANCE)) {
            bottom -= ScreenUtils.getStatusBarHeight(App.INSTANCE)
        }

        // Moves the bottom layout up while its bottom edge would still sit below the collapsing
        // bar. With bottom 300, an offset of -100 gives -200. An offset of -400 gives 100, which
        // the clamp turns into 0, so the layout never moves down.
        val offset = -(bottom + verticalOffset)
        bottomLayout.translationY = MathUtils
            .clamp(offset, Int.MIN_VALUE, 0)
            .toFloat()

        // The inner layout counter-shifts with the collapse only within the range set through
        // setOverlapHeight.
        if (verticalOffset <= 0 && verticalOffset > -translationY) {
            lytInner.translationY = -verticalOffset.toFloat()
        }
    }

    private fun applyVideoLayout(tweet: TweetBean?) {
        if (layoutApplied) return
        val video = tweet?.videos?.getOrNull(0) ?: return

        // This is set before the ratio check, so the layout is chosen once per fragment instance
        // even when later tweet emissions differ.
        layoutApplied = true
        // A ratio below 1 is portrait. Square and wider videos take the landscape path. A zero
        // height gives infinity or NaN, neither of which is below 1, so it is also treated as
        // landscape.
        val ratio = video.width / video.height.toFloat()
        if (ratio < 1) {
            landscape = false
            rootView.setPadding(0, 0, 0, 0)
            return
        }

        landscape = true
        activity?.let {
            ScreenUtils.setFullScreen(it)
        }

        val offset = rootView.resources.getDimensionPixelOffset(R.dimen.top_bar_padding_top)
        rootView.setPadding(0, offset, 0, 0)

        GlideApp.with(requireActivity())
            .load(video.coverUrl)
            .diskCacheStrategy(DiskCacheStrategy.DATA)
            .set(ImageSizing.sizeOption(), ImageSizing.sizeFor(requireActivity(), 2))
            .transform(
                i_2(),
                BlurTransformation(context, 10, 5)
            )
            .into(ivBackground)
    }

    override fun bindViewModel() {
        super.bindViewModel()
        addDisposable(viewModel.tweetSubject()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                onTweetLoaded(it)
            })

        addDisposable(videoViewModel.lyricObservable()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { setLyricInfo(it) })

        addDisposable(videoViewModel.infoRefreshObservable()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                showViews()
            })

        addDisposable(videoViewModel.progressObservable()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                updateLyricProgress(it.lyricPosition)

                val duration = AudioPlayerManager.getPlayer().getDuration()
                // Skips the update until the duration is known, which avoids division by zero. A
                // position of 30000 out of 120000 gives 25.
                if (duration != 0L) {
                    updateSeekBar(
                        TimeFormatUtils.formatDuration(it.position),
                        TimeFormatUtils.formatDuration(duration),
                        (100 * it.position / duration).toInt()
                    )
                }
            })

        addDisposable(RxBus.getDefault().toObservable(AudioFocusEvent::class.java).subscribe {
            when (it.focusChange) {
                // Only full and transient focus loss pause playback. Ducking keeps playing, and
                // nothing resumes when focus returns.
                AudioManager.AUDIOFOCUS_LOSS,
                AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
                    val audioPlayer = AudioPlayerManager.getPlayer()
                    if (audioPlayer.isPlaying()) {
                        audioPlayer.pause()
                    }
                }
            }
        })

        addDisposable(RxBus.getDefault()
            .toObservable(PlayStateEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Calls onResume directly, which runs loadVideo again.
                onResume()
            }))
    }

    private fun updateSeekBar(current: String?, total: String?, progress: Int) {
        seekBarBottom.setProgress(progress)
        txtCurrentTime.text = current
        txtTotalTime.text = total
    }

    private fun updateLyricProgress(progress: Long) {
        if (seeking) {
            return
        }
        if (lyricView.visibility == View.VISIBLE) {
            lyricView.updateTime(progress)
        }
    }

    private fun onPlayerPaused() {
        playContentCallback?.onPlaybackActive()
        playContentCallback?.onPlaybackUpdated()
        scheduleAutoHide()
    }

    fun togglePanel() {
        // Returns when the fragment is not visible, so a hide timer firing after the page is
        // hidden changes nothing.
        if (!isVisible) {
            return
        }

        // Cancels any pending hide, so a manual toggle is not followed by a stale auto toggle.
        disposeHideTimer()
        // If the controls are visible, they are hidden and the info views shown. Otherwise the
        // controls are shown and a 3 second timer calls this again to hide them. A GONE vote view
        // stays GONE either way.
        if (seekBarContainer.visibility == View.VISIBLE) {
            showInfoViews()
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

            startHideTimer()
        }
    }

    private var hideDisposable: Disposable? = null

    private fun disposeHideTimer() {
        hideDisposable?.run { if (!isDisposed) dispose() }
    }

    private fun startHideTimer() {
        hideDisposable = Observable.timer(3L, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                togglePanel()
            }, {
                it.message
            }, {

            })
    }

    private fun onTweetLoaded(tweet: TweetBean) {
        videoViewModel.setTweet(tweet)
        // A shown vote takes the recommendation's place, as in setTrendRecommend.
        if (poveRecording.bindData(tweet, recordingVote)) {
            disableRecommend()
        }
        videoViewModel.prepareTweet(tweet)
        applyVideoLayout(tweet)
    }

    private fun updatePlayPauseIcon(playing: Boolean) {
        if (playing) {
            imgPlayPause.setImageResource(R.drawable.icon_pause_big)
        } else {
            imgPlayPause.setImageResource(R.drawable.icon_play_big)
        }
    }

    override fun onStateChanged(videoPlayer: VideoPlayer, playbackState: Int) {
        updatePlayPauseIcon(videoPlayer.isPlaying())
        setStatusBarLight(videoPlayer.isPlaying())
        updatePlayingState(videoPlayer.isPlaying())
        // State 31 restarts the player and flushes the watch time so far. It then also reaches the
        // else branch below.
        if (playbackState == 31) {
            videoPlayer.start()
            reportWatchDuration()
        }
        // Only -1, 11 and 12 end playback. Every other state goes through onPlayerPaused, whether
        // or not the player is actually paused.
        when (playbackState) {
            -1,
            11,
            12 -> {
                stopPlayback()
            }
            else -> {
                onPlayerPaused()
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        playContentCallback?.onAttached()
    }

    private val isLike: Boolean
        get() = viewModel.tweetSubject().value?.isLiked ?: false

    private fun stopPlayback() {
        playContentCallback?.onPlaybackStopped()
    }

    private fun setLyricInfo(value: LyricInfo?) {
        if (value != null) {
            lyricView.setLyric(value)
            lyricView.visibility = View.VISIBLE
        } else {
            // Hiding the lyric view also stops updateLyricProgress from pushing positions to it.
            lyricView.visibility = View.GONE
        }
    }

    fun trackSingClick(tweetBean: TweetBean?) = Unit

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_detail_recording_screen, container, false)
    }

    private fun handleDoubleTap(e: MotionEvent) {
        LoginGuard(context)
            .checkLogin(false, LoginSource.LIKE)
            .subscribe { login ->
                if (login) {
                    playContentCallback?.showLikeAnimation(e)
                    val isLike = isLike
                    // A double tap only ever likes. An already liked tweet keeps its like, though
                    // the animation still shows.
                    if (!isLike) {
                        playContentCallback?.onLikeClicked()
                    }
                }
            }
    }

    fun releasePlayer() {
        AudioPlayerManager.getPlayer().release()
    }

    override fun setOverlapHeight(offset: Int) {
        translationY = offset
        lytInner.translationY = translationY.toFloat()
    }

    override fun setTrendRecommend(topTag: TrendRecommendBean?) {
        if (!isAdded) return
        // A bound vote bean takes precedence, so the recommendation is published only when none
        // was bound.
        if (recordingVote == null) {
            publishRecommend(topTag)
        }
    }

    override fun bindContent(tweet: TweetBean?, recordingVote: RecordingVoteBean?, log: TweetTrendLogBean?) {
        if (!isAdded) return
        tweet ?: return
        publishTweet(tweet)
        this.recordingVote = recordingVote
        tweetTrendLog = log
    }

    /**
     * Only the playing-to-not-playing edge adds time, measured from the last transition. Resuming
     * at 10000 ms and pausing at 25000 ms adds 15000. A zero lastResumeMillis means no interval
     * has started yet, so nothing is added.
     */
    private fun updatePlayingState(playing: Boolean) {
        if (playing != this.playing) {
            if (!playing && lastResumeMillis != 0L) {
                watchedMillis += System.currentTimeMillis() - lastResumeMillis
            }
            lastResumeMillis = System.currentTimeMillis()
        }
        this.playing = playing
    }

    override fun onPause() {
        super.onPause()
        val audioPlayer = AudioPlayerManager.getPlayer()
        // The listener is removed before pausing, so the pause does not reach onStateChanged.
        // updatePlayingState is called explicitly instead.
        audioPlayer.removeStateListener(this)
        audioPlayer.setLooping(finished)

        audioPlayer.pause()
        updatePlayingState(false)
    }

    override fun onResume() {
        super.onResume()
        loadVideo()
    }

    override fun onDestroy() {
        super.onDestroy()
        updatePlayingState(false)
        // Closes any open playing interval first, so the last stretch of watch time is counted.
        reportWatchDuration()
    }

    override fun onDestroyView() {
        disposeHideTimer()
        // The listener resizes ttrVideo, so it must be removed before the view goes away.
        AudioPlayerManager.getPlayer().removeVideoSizeListener(videoSizeListener)
        super.onDestroyView()
    }

    override fun setFullMode(visibleToUser: Boolean) {
        showInfoViews()
    }

    override fun getPageParams(): Map<String, Any?> {
        return (activity as? ContentActivity)?.getPageParams() ?: LinkedHashMap()
    }

    private fun trackingParams(): Map<String, Any?> {
        val tweet = viewModel.tweetSubject().value
        val map = HashMap<String, Any?>()
        map["sm_id"] = tweet?.tweetId
        map["sm_type"] = tweet?.tweetType
        map["adult_content"] = BaseUserModel.getAdultContentLogType(tweet?.grade)
        tweetTrendLog?.let { TweetTrendLogBean.toParams(map, it) }
        map["special_source"] = (activity as? SMBaseActivity)?.getSource()
        map["target_uid"] = tweet?.userId
        return map
    }

    override fun getPageName(): String = "feeddetailsvideopage"

    private fun shouldAutoPlay(): Boolean {
        val currentTweet = viewModel.tweetSubject().value
        // Applies when a non-adult or signed-out viewer opens an adult tweet. Their own tweet
        // plays; otherwise it plays unless switchVisibleDetail is set. A missing config allows
        // playback.
        if (UserManager.getCurrentUser()?.isAdult != true && currentTweet?.isAdult ?: false) {
            if (UserManager.isMe(currentTweet?.userId)) {
                return true
            }
            val nv = ContentConfigManager.getContentConfig()?.nvConfig
            return !(nv?.switchVisibleDetail ?: false)
        }
        return true
    }

    private fun observeTags() {
        viewModel.topTagData().observe(viewLifecycleOwner) { tag ->
            onTagChanged(tag)
        }
    }

    private fun onTagChanged(tag: TopTag?) {
        val tagViewContainer = view?.findViewById<NewTweetBeanInfoElement>(R.id.screen_tweet_info_view)
        // A null tag hides the tag view.
        tagViewContainer?.isVisible = tag != null
        tagViewContainer?.setNovaTag(tag)
    }

    private fun setStatusBarLight(lightStatusBar: Boolean) {
        activity?.window?.let {
            ImmersiveHelper.setStatusBarLight(it, lightStatusBar)
        }
    }

    /**
     * Milliseconds are truncated to whole seconds, so 15999 becomes 15. The counter is reset even
     * when there is no tweet id, so that time is dropped.
     */
    private fun reportWatchDuration() {
        val tweetId = viewModel.tweetSubject().value?.tweetId
        tweetId?.let {
            PlayRecordManager.recordPlayDuration(it, (watchedMillis / 1000).toInt())
        }
        watchedMillis = 0L
    }

    private fun scheduleAutoHide() {
        // Runs at most once per fragment instance, because the flag is never cleared.
        if (autoHideScheduled) {
            return
        }
        autoHideScheduled = true
        addDisposable(Observable.timer(15L, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                showShareGuideIfNeeded()
            })
    }

    private fun showShareGuideIfNeeded() {
        // Shown at most once per calendar day. Once the count reaches 3, every later showing also
        // refreshes the limit time.
        if (!DateUtils.isToday(UserPrefs.getShareGuideTime())
            && ShareGuideSwitch.isEnabled()
        ) {
            reportShareGuide()
            UserPrefs.setShareGuideTime(System.currentTimeMillis())
            UserPrefs.setShareGuideCount(UserPrefs.getShareGuideCount() + 1)
            if (UserPrefs.getShareGuideCount() >= 3) {
                UserPrefs.setShareGuideLimitTime(System.currentTimeMillis())
            }
        }
    }
}
