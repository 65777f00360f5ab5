/*
 * Plays one recording on a content detail screen through the shared PlayerManager and
 * PlaylistManager, and lays out lyrics, a seek bar, song name, chorus avatars, props or vote
 * buttons, gift history and like gestures around the render view. When the view is created it
 * saves the playlist repeat mode and switches to single repeat, starts or resumes the recording,
 * and subscribes to the content and bucket view model streams that feed the UI. Player callbacks
 * then drive the loading overlay, the play button and the window state. A single tap shows the
 * controls, which hide again after three seconds. The one player listener is detached on pause and
 * attached again on the next resume, and onDestroyView restores the saved repeat mode.
 */
package com.lorrenia.quasato.newdetail.fragments

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.collection.ArrayMap
import androidx.fragment.app.viewModels
import com.google.android.material.appbar.AppBarLayout
import com.lorrenia.baserecord.general.ui.lyric.shortvideo.SwitcherLyricView
import com.lorrenia.live.widget.pag.PagAnimView
import com.lorrenia.photoalbum.R as PhotoAlbumR
import com.lorrenia.recorder.recorderlib.preview.edit.RecordPreviewEditor
import com.lorrenia.recorder.recorderlib.preview.view.TouchMagicRenderTextureView
import com.lorrenia.quasato.common.AppContextHolder as CommonAppContextHolder
import com.lorrenia.quasato.core.log.model.LogRecordBean
import com.lorrenia.quasato.core.toolkit.AppContextHolder
import com.lorrenia.quasato.core.toolkit.R as ToolkitR
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils2
import com.lorrenia.quasato.core.toolkit.ext.bindOptionalView
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.setClickListener
import com.lorrenia.quasato.general.bean.tweet.ContentDetailTabsBean
import com.lorrenia.quasato.general.bean.tweet.TrendRecommendBean
import com.lorrenia.quasato.general.bean.tweet.TweetBean
import com.lorrenia.quasato.general.bean.tweet.TweetTrendLogBean
import com.lorrenia.quasato.general.player.MediaPlayerController
import com.lorrenia.quasato.general.player.PlayExtras
import com.lorrenia.quasato.general.view.STSeekBar
import com.lorrenia.quasato.newdetail.ContentActivity
import com.lorrenia.quasato.newdetail.element.NewTweetBeanInfoElement
import com.lorrenia.quasato.newdetail.element.PropsOrVoteElement
import com.lorrenia.quasato.newdetail.view.ContentDetailView
import com.lorrenia.quasato.newdetail.view.ContentGiftHistoryContentView
import com.lorrenia.quasato.newdetail.viewmodel.BucketViewModel
import com.lorrenia.quasato.playdetail.bean.RecordingVoteBean
import com.lorrenia.quasato.player.exo.ExoMediaManager
import com.lorrenia.quasato.player.template.PlayerController
import com.lorrenia.quasato.playerold.OldMediaPlayer
import com.lorrenia.quasato.playerold.PlayerHelper
import com.lorrenia.quasato.playerold.PlayerManager
import com.lorrenia.quasato.playerold.playlist.PlaylistManager
import com.lorrenia.quasato.playerold.view.STRenderTextureView
import com.lorrenia.quasato.playmanager.PlayManager
import com.lorrenia.quasato.push.recommend.RecommendNotificationManager
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import com.lorrenia.quasato.shared.models.bean.LyricInfo
import com.lorrenia.quasato.shared.view.AutoScrollTextView
import com.lorrenia.quasato.shared.view.R as SharedViewR
import com.lorrenia.quasato.shared.view.avatar.StableAvatarView
import com.lorrenia.quasato.user.LoginSource
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.starmakerapp.R
import bus.EventBus
import event.FinishDetailEvent
import login.DialogBuilder
import pagloader.loadPagFile
import playcontent.ContentOperate
import playcontent.SvgaCallback
import router.CommunityRouter
import router.DeepLinkRouter
import window.WindowHelper
import java.util.LinkedHashMap
import java.util.concurrent.TimeUnit

class Recording3DFragment : DetailBaseScreenFragment(), AppBarLayout.OnOffsetChangedListener, ContentOperate {
    /**
     * Read from the fragment arguments, and 0 when there are no arguments or no such key. Only 0
     * enables the double-tap like, and only 1 makes onDestroyView stop the player.
     */
    private val parentType by lazy { arguments?.getInt("parent_type") ?: 0 }
    private val viewModel by viewModels<BucketViewModel>()

    private val imgPlayPause: ImageButton by bindView(R.id.fc)
    private val bottomLayout: ViewGroup by bindView(R.id.Kl)
    private val lyricView: SwitcherLyricView by bindView(R.id.Vp)
    private val layoutChorusHeadPhoto: LinearLayout? by bindOptionalView(R.id.Ol)
    private val avatarChorusMe: StableAvatarView by bindView(R.id.wc)
    private val avatarChorusInvite: StableAvatarView by bindView(R.id.vc)
    private val animChorus: PagAnimView? by bindOptionalView(R.id.OQ)

    private val seekBarContainer: ViewGroup by bindView(R.id.Ft)
    private val seekBarBottom: STSeekBar by bindView(R.id.Py)
    private val txtCurrentTime: TextView by bindView(R.id.D5)
    private val txtTotalTime: TextView by bindView(R.id.gD)
    private val poveRecording: PropsOrVoteElement by bindView(R.id.Xt)
    private val viewGiftHistoryContent: ContentGiftHistoryContentView by bindView(R.id.cR)
    private val viewContentDetail: ContentDetailView by bindView(R.id.XQ)
    private val stGlSurfaceView: TouchMagicRenderTextureView by bindView(R.id.BA)
    private val llSongName: LinearLayout by bindView(R.id.ep)
    private val cmsSongName: AutoScrollTextView by bindView(R.id.u4)

    private var recordingVote: RecordingVoteBean? = null
    private var initialized = false
    private var trendLogBean: TweetTrendLogBean? = null
    private var gestureDetector: GestureDetector? = null

    /**
     * When true, onOffsetChanged adds the toolkit padding dimension to the bottom layout offset
     * before comparing it with the parent height.
     */
    private var hasExtraOffset = false
    /**
     * Created on first use. onDestroyView clears all of its callbacks and messages.
     */
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    /**
     * Set while the user drags the seek bar, so that updateLyricTime skips lyric updates until the
     * drag ends.
     */
    private var seeking = false
    private val seekBarListener = object : SeekBar.OnSeekBarChangeListener {

        private var startPosition: Long = 0
        override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        }

        // Playback is paused for the whole drag, so progress updates do not fight the thumb. The
        // player is told that a seek has started.
        override fun onStartTrackingTouch(seekBar: SeekBar?) {
            seeking = true
            startPosition = PlayerManager.getInstance().getCurrentPosition()
            PlayerManager.getInstance().pause()
            PlayerManager.getInstance().onSeekStart()
        }

        // The seek bar's 0 to 100 range matches the percentage that updateProgress writes. The
        // final thumb position is applied, playback restarts and the seek end is reported.
        override fun onStopTrackingTouch(seekBar: SeekBar) {
            seeking = false
            PlayerManager.getInstance().seekToProgress(true, seekBar.progress)
            PlayerManager.getInstance().start()
            PlayerManager.getInstance().onSeekEnd()
        }
    }

    private val playerListener = object : OldMediaPlayer.Listener {
        override fun onError(e: Exception) {
        }

        // With original sizing the raw video size goes to the view model. Otherwise the size is
        // scaled so the height matches the screen width, keeping the aspect ratio with integer
        // division. For example, a 720x1280 video on a 1080-pixel-wide screen gives 720*1080/1280
        // = 607 by 1080.
        override fun onVideoSizeChanged(width: Int, height: Int, unappliedRotationDegrees: Int, pixelWidthHeightRatio: Float) {
            val screenWidth = ScreenUtils2.getScreenWidth()
            if (STRenderTextureView.useOriginalSize()) {
                viewModel.updateVideoSize(width, height)
            } else {
                viewModel.updateVideoSize(width * screenWidth / height, screenWidth)
            }
            // The callback always gets a square of screen width by screen width, whatever the
            // video's dimensions.
            operateCallback?.setVideoSize(screenWidth.toFloat(), screenWidth.toFloat())
        }

        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            // Reads isPlaying from the player itself rather than from playWhenReady, so the icon
            // shows what is actually happening.
            updatePlayButton(PlayerManager.getInstance().isPlaying())
            // -1 and 2 are the idle and buffering states
            if (playbackState != -1 && playbackState != 2) {
                hideLoading()
            } else {
                showLoading()
            }
        }
    }

    /**
     * Holds only the pending auto-hide timer for the controls, so that cancelTimer can stop it.
     * The loading timers are tracked through addDispose instead.
     */
    private var disposable: r71.b_2? = null
    private var playerTemplate: PlayerController? = null
    /**
     * Set by the host through setPlayContentOperateCallback. Every use is null-safe, so calls made
     * before it is set do nothing.
     */
    private var operateCallback: SvgaCallback? = null
    private var playlistListener: PlaylistManager.Listener? = null

    override fun setPlayContentOperateCallback(playContentOperateCallback: SvgaCallback) {
        this.operateCallback = playContentOperateCallback
    }

    override fun onHeightChanged(height: Int) {
    }

    /**
     * Set by onPagePaused, so that onPageResumed re-attaches the player listener only after a
     * pause has really happened.
     */
    private var pendingResume = false

    /**
     * Removes the listener before adding it, so a listener that is still attached is not
     * registered a second time. The play icon is then refreshed, because the player may have
     * changed state while the page was paused.
     */
    fun onPageResumed() {
        if (pendingResume) {
            pendingResume = false
            removePlayerListener()
            addPlayerListener()
            updatePlayButton(PlayerManager.getInstance().isPlaying())
        }
    }

    override fun onTweetUpdated(tweetBean: TweetBean?) {

    }

    /**
     * Ignores a null tweet and a fragment that is not attached. The tweet, vote and trend log are
     * stored for later use. Playback starts here only while the fragment is resumed, and the
     * listener is attached once the recording is loaded. Otherwise the stored trend log is used
     * when the view is created. A non-null tabs bean is pushed into the shared content view model.
     */
    override fun bindContent(tweetBean: TweetBean?, recordingVote: RecordingVoteBean?, dataSource: TweetTrendLogBean?, contentDetailTabsBean: ContentDetailTabsBean?) {
        if (tweetBean == null) {
            return
        }
        if (!isAdded) {
            return
        }
        if ((tweetBean.tweetId ?: "") != tweetBean.tweetId) {
            initialized = false
        }
        bindTweetBean(tweetBean)
        this.recordingVote = recordingVote
        this.trendLogBean = dataSource
        if (isResumed) {
            loadRecording(tweetBean, dataSource, Runnable {
                addPlayerListener()
            })
        }
        contentDetailTabsBean?.let { getContentViewModel().getTabsSubject().onNext(it) }
    }

    /**
     * Does nothing while the fragment is hidden, and cancels any pending auto-hide first. If the
     * seek bar is visible, the controls are hidden and the overlays are restored. If not, the
     * controls are shown, the overlays are hidden, and a timer calls this method again to hide the
     * controls.
     */
    fun toggleControls() {
        if (!isVisible) {
            return
        }
        cancelTimer()
        if (seekBarContainer.visibility == View.VISIBLE) {
            onControlsHidden()
            // A props or vote element that is GONE stays GONE, so it only switches between visible
            // and invisible here.
            if (poveRecording.visibility != View.GONE) {
                poveRecording.visibility = View.VISIBLE
            }
            seekBarContainer.visibility = View.INVISIBLE
            imgPlayPause.visibility = View.INVISIBLE
            // The detail view comes back only on the current user's own tweet, and only when the
            // tabs bean has at least one user photo.
            if (UserManager.isCurrentUser(getContentViewModel().getTweetSubject().v1()?.userId)) {
                val tabsBean = getContentViewModel().getTabsSubject().v1()
                if (tabsBean != null) {
                    val userPhotos = tabsBean.userPhotos
                    if (userPhotos != null && userPhotos.isNotEmpty()) {
                        viewContentDetail.visibility = View.VISIBLE
                    }
                }
            }
            llSongName.visibility = View.VISIBLE
        } else {
            onControlsShown()
            if (poveRecording.visibility != View.GONE) {
                poveRecording.visibility = View.INVISIBLE
            }
            seekBarContainer.visibility = View.VISIBLE
            imgPlayPause.visibility = View.VISIBLE
            scheduleControlsHide()
            viewContentDetail.visibility = View.INVISIBLE
            llSongName.visibility = View.INVISIBLE
        }
    }

    override fun eventPageName(): String = "feeddetailsrecordingpage"

    override fun onStopRequested() {
        PlayManager.setForcePause(true)
    }

    /**
     * Falls back to an empty map when the host activity is not a ContentActivity.
     */
    override fun getEventPageStayParams(): Map<String, Any> = (activity as? ContentActivity)?.getEventPageStayParams() ?: LinkedHashMap()


    override fun bindObservers() {
        super.bindObservers()
        // On every tweet emission the props or vote element, chorus avatars and song line are
        // rebound. The tweet is asserted non-null.
        addDispose(getContentViewModel().getTweetSubject().w0(q71.a_2.a()).O0 { bean ->
            poveRecording.bindTweet(bean!!, recordingVote)
            bindChorusInfo(bean)
            bindSongInfo(bean)
            // Lifts the lyrics by 40 units through the layout params when the recording has
            // intimacy info with a non-zero relationship.
            if (bean.recoding?.intimacyInfo != null) {
                val intimacyInfo = bean.recoding?.intimacyInfo
                if (intimacyInfo == null || intimacyInfo.intimacyRelationShip != 0) {
                    val params = lyricView.layoutParams as LinearLayout.LayoutParams
                    params.bottomMargin = lr.b_2.b(requireContext(), 40f)
                }
            }
        })
        addDispose(viewModel.getLyricSubject().w0(q71.a_2.a()).O0 { info -> showLyric(info) })
        addDispose(viewModel.getLyricTimeSubject().w0(q71.a_2.a()).O0 { time -> updateLyricTime(time!!) })
        // Converts the position into a whole percentage of the duration, and skips the update
        // while the duration is 0 to avoid dividing by zero. For example, 30000 out of 120000
        // gives 25.
        addDispose(viewModel.getProgressSubject().w0(q71.a_2.a()).O0 { position ->
            val duration = PlayerManager.getInstance().getDuration()
            if (duration != 0L) {
                updateProgress(
                        CommonAppContextHolder.formatTime(position!!),
                        CommonAppContextHolder.formatTime(duration),
                        (100 * position / duration).toInt()
                )
            }
        })
        addDispose(viewModel.getMediaSubject().w0(q71.a_2.a()).O0 { media -> onMediaSelected(media!!) })
        // Any FinishDetailEvent closes the hosting activity. An exception thrown by finish is
        // ignored.
        addDispose(EventBus.getDefault().toObservable(FinishDetailEvent::class.java).w0(q71.a_2.a()).O0 {
            try {
                activity?.finish()
            } catch (e: Exception) {
            }
        })
        // Tied to the view lifecycle owner, so updates stop once the view is destroyed.
        viewModel.getHistoryActivity().observe(viewLifecycleOwner) { bean ->
            viewGiftHistoryContent.setData(bean.items)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Does nothing until the host has set the callback.
        operateCallback?.onAttached()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.y5, container, false)
    }

    /**
     * The player listener is removed here and again by the direct removeListener call. Pending
     * handler work and the auto-hide timer are cancelled, the window state is reset to not
     * playing, and the player template is released before super. The repeat mode saved in
     * onViewCreated is restored afterwards, and the player is stopped only when parentType is 1.
     */
    override fun onDestroyView() {
        RecordPreviewEditor.release(stGlSurfaceView)
        removePlayerListener()
        mainHandler.removeCallbacksAndMessages(null)
        cancelTimer()
        PlayerManager.getInstance().removeListener(playerListener)
        hideStatusBar(false)
        playerTemplate?.release()
        super.onDestroyView()
        playlistListener?.let { PlaylistManager.setRepeatMode(it) }
        if (parentType == 1) {
            PlayerManager.getInstance().stop()
        }
    }

    /**
     * Shifts the bottom layout so it stays inside the visible area while the app bar scrolls. Its
     * bottom edge, plus the optional padding, is compared with the parent height (or the screen
     * height when the parent is not a View). The navigation bar height and the app bar offset are
     * then applied. For example, a bottom edge of 2000 in a 1900 parent with no navigation bar and
     * a verticalOffset of -50 gives 50, so -50 is passed on with the bounds Int.MIN_VALUE and 0 to
     * set translationY.
     */
    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        if (!isVisible)
            return
        val paddingRes = ResourceUtils.getDimension(ToolkitR.dimen.b)
        val default = 0
        val originOffset = (if (hasExtraOffset) paddingRes.toInt() else default) + (bottomLayout.top + bottomLayout.measuredHeight)
        val offset = originOffset - ((appBarLayout.parent as? View)?.height ?: ScreenUtils.getScreenHeight())
        //航行模式所占用的屏幕高度
        val offsetPlusNav = if (ScreenUtils2.hasNavigationBar(AppContextHolder.getContext())) (append@{
            //导航栏所占用的屏幕高度
            val navBarHeight = ScreenUtils2.getNavigationBarHeight(AppContextHolder.getContext())
            return@append offset - navBarHeight
        })() else offset
        val offsetPlusNavPlus = offsetPlusNav + verticalOffset
        bottomLayout.translationY = o2.a_2.c(-offsetPlusNavPlus, Int.MIN_VALUE, 0).toFloat()
    }

    override fun onPause() {
        super.onPause()
        onPagePaused()
    }

    override fun onResume() {
        super.onResume()
        onPageResumed()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The current repeat mode is saved before single repeat is forced, so onDestroyView can
        // put it back.
        playlistListener = PlaylistManager.getRepeatMode()
        //loop
        PlaylistManager.setRepeatMode(PlaylistManager.Listener.SINGLE_REPEAT)
        // Uses the tweet already held by the content view model. Once the recording is ready the
        // listener is attached and the player start is reported.
        loadRecording(getContentViewModel().getTweetSubject().v1(), trendLogBean, Runnable {
            addPlayerListener()
            reportPlayerStart(getContentViewModel().getTweetSubject().v1())
        })
        gestureDetector =
                GestureDetector(view.context, object : GestureDetector.SimpleOnGestureListener() {
                    override fun onDoubleTap(e: MotionEvent): Boolean {
                        // Double tap likes only when parentType is 0. Returning false for other
                        // parent types leaves the gesture unhandled.
                        return if (parentType == 0) {
                            checkLoginThenLike(e)
                            true
                        } else {
                            false
                        }
                    }

                    // Waits for a confirmed single tap, so the first tap of a double tap does not
                    // toggle the controls.
                    override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                        toggleControls()
                        return true
                    }
                })
        stGlSurfaceView.setGestureDetector(gestureDetector)
        // Pauses if the player is playing. Otherwise togglePlayback handles both starting the
        // playlist and resuming.
        addDispose(of.a_2.a(imgPlayPause).a1(300L, TimeUnit.MILLISECONDS).w0(q71.a_2.a())
            .O0 {
                if (PlayerManager.getInstance().isPlaying()) {
                    PlayerManager.getInstance().pause()
                } else {
                    togglePlayback()
                }
            })
        poveRecording.setPropsVoteListener(object : PropsOrVoteElement.Listener {
            override fun onPropsClick(recordingVote: RecordingVoteBean) {
                operateCallback?.onPropsClick(recordingVote)
            }

            override fun onVoteClick(recordingVote: RecordingVoteBean) {
                operateCallback?.onVoteClick(recordingVote)
            }
        })
        seekBarBottom.setOnSeekBarChangeListener(seekBarListener)
        seekBarBottom.setClickableProgress(true)
        initBaseView()
        bindObservers()

        viewModel.initData()
        observeTopTag()
        // Gift history is loaded only for the current user's own tweet, with an empty id when the
        // tweet has none.
        if (UserManager.isCurrentUser(getContentViewModel().getTweetSubject().v1()?.userId)) {
            val tweetId = getContentViewModel().getTweetSubject().v1()?.tweetId ?: ""
            viewModel.loadHistoryActivity(tweetId)
        }
        // Registered on the fragment lifecycle rather than the view lifecycle.
        lifecycle.addObserver(viewGiftHistoryContent)

        viewContentDetail.setup(getContentViewModel().getTabsSubject().v1(), getContentViewModel().getTweetSubject().v1(), childFragmentManager)
        val screenWidth = ScreenUtils2.getScreenWidth()
        // Gives an initial 4:3 height before any video size is known. For example, a 1080 screen
        // width gives 1080 by 1440. onVideoSizeChanged later replaces this.
        operateCallback?.setVideoSize(screenWidth.toFloat(), screenWidth * 4 * 1f / 3)

        stGlSurfaceView.setTouchEnabled(true)
        RecordPreviewEditor.applyChorusTemplate(
                stGlSurfaceView,
                getContentViewModel().getTweetSubject().v1()?.recoding?.recording?.chorusGroupAudioTemplateBean
        )
        // The loading overlay is hidden once the join users have been bound to the render view.
        RecordPreviewEditor.bindJoinUsers(
                stGlSurfaceView,
                context,
                getContentViewModel().getTweetSubject().v1()?.recoding?.recording?.collabGroupExtra?.joinUsers
        ) {
            hideLoading()
        }
    }

    override fun onFullScreenChanged(full: Boolean) {
        updateFullScreenLayout()
    }

    /**
     * Detaches the player listener while the page is in the background. The flag makes the next
     * onPageResumed attach it again.
     */
    fun onPagePaused() {
        pendingResume = true
        removePlayerListener()
    }

    override fun onTrendRecommendLoaded(bean: TrendRecommendBean?) {
        if (!isAdded)
            return
        showTrendRecommend(bean)
    }

    private fun cancelTimer() {
        // Safe to call when no timer exists or when it has already finished.
        disposable?.takeUnless { it.isDisposed }?.dispose()
    }

    private fun hideStatusBar(isPlaying: Boolean) {
        activity?.window?.let {
            WindowHelper.updateWindowState(it, isPlaying)
        }
    }

    private fun addPlayerListener() {
        PlayerManager.getInstance().addListener(playerListener)
    }

    private fun removePlayerListener() {
        PlayerManager.getInstance()?.removeListener(playerListener)
    }

    /**
     * Does nothing for a null tweet. When the tweet's recording is not the current media, it is
     * passed to playRecording first. If it is now the current media and the player is prepared,
     * the callback runs before start, so the listener is attached before playback events arrive.
     * Otherwise playRecording gets the callback to run when the recording loads.
     */
    private fun loadRecording(tweetBean: TweetBean?, dataSource: TweetTrendLogBean?, runnable: Runnable?) {
        if (tweetBean == null) {
            return
        }
        if (tweetBean.recoding?.recording?.id != PlaylistManager.getCurrentMedia()?.getRecordingId()) {
            playRecording(tweetBean, dataSource)
        }
        if (tweetBean.recoding?.recording?.id == PlaylistManager.getCurrentMedia()?.getRecordingId()
                && PlayerManager.getInstance().isPrepared()) {
            runnable?.run()
            PlayerManager.getInstance().start()
        } else {
            playRecording(tweetBean, dataSource, runnable)
        }
    }

    /**
     * Only a tweet with a recording is played. Playback starts automatically from position 0 and
     * is tagged with the current page name, the source name and the trend log.
     */
    private fun playRecording(tweetBean: TweetBean, dataSource: TweetTrendLogBean?, runnable: Runnable? = null) {
        val recoding = tweetBean.recoding
        if (recoding != null) {
            val extras = PlayExtras.create(LogRecordBean.obtain(RecommendNotificationManager.getCurrentPageName(), sourceName))
            extras.setAutoPlay(true)
            extras.setPosition(0)
            extras.setTrendLog(dataSource)
            PlayerHelper.playRecording(recoding, extras, RecommendNotificationManager.getCurrentPageName(), runnable)
        }
    }

    private fun onMediaSelected(media: MediaPlayerController) {
        updateLoadingState()
        updatePlayButton(PlayerManager.getInstance().isPlaying())
    }

    /**
     * Schedules a check three seconds later. If the player is still not ready, updateLoadingState
     * calls this again, so the check repeats every three seconds until the player is ready or the
     * disposables are cleared.
     */
    private fun showLoading() {
        operateCallback?.showLoading()
        addDispose(n71.o_2.g1(3L, TimeUnit.SECONDS).w0(q71.a_2.a())
            .O0 {
                updateLoadingState()
            })
    }

    private fun hideLoading() {
        // Template-published recordings keep their cover and only drop the loading indicator.
        // Every other recording also hides the cover.
        val isTemplate = viewModel.getMediaSubject().v1()?.getRecordings()?.recording?.isTemplatePublish() == true

        if (isTemplate) {
            operateCallback?.hideLoading()

        } else {
            operateCallback?.hideCover()
            operateCallback?.hideLoading()
        }
    }

    /**
     * Cancels any earlier timer first, so only one auto-hide is pending. After three seconds
     * toggleControls runs and hides the controls. The error and completion handlers do nothing.
     */
    private fun scheduleControlsHide() {
        cancelTimer()
        disposable = n71.o_2.g1(3L, TimeUnit.SECONDS).w0(q71.a_2.a())
                .Q0({
                    toggleControls()
                }, {
                }, {
                })
    }

    /**
     * Logged-in users always see the like animation. The like request is sent only when the tweet
     * is not already liked, so a double tap never removes a like.
     */
    private fun checkLoginThenLike(event: MotionEvent) {
        DialogBuilder(context).checkLogin(false, LoginSource.LIKE).O0 { isLogin ->
            if (isLogin) {
                operateCallback?.showLikeAnimation(event)
                if (getContentViewModel().getTweetSubject().v1()?.isLiked != true) {
                    operateCallback?.onClickLike()
                }
            }
        }
    }

    private fun observeTopTag() {
        // The info element is looked up on each non-null tag. A null tag leaves the element as it
        // is.
        getContentViewModel().getTopTag().observe(viewLifecycleOwner) { tag ->
            if (tag != null) {
                val element = view?.findViewById<NewTweetBeanInfoElement>(R.id.yy)
                element?.visibility = View.VISIBLE
                element?.setNovaTag(tag)
            }
        }
    }

    /**
     * A ready player hides the overlay and notifies the view model. A player that is not ready
     * starts the three-second recheck loop in showLoading.
     */
    private fun updateLoadingState() {
        if (!PlayerManager.getInstance().isReady()) {
            showLoading()
        } else {
            hideLoading()
            viewModel.onPlayerReady()
        }
    }

    /**
     * Does nothing when the playlist is empty. If nothing is loaded yet, the whole playlist starts
     * at its current index. Otherwise this switches between pause and resume.
     */
    private fun togglePlayback() {
        if (PlaylistManager.getCount() > 0) {
            if (PlaylistManager.getCurrentMedia() == null) {
                val extras = PlayExtras.create(LogRecordBean("player_list", "", 0))
                PlayerHelper.playList(PlaylistManager.getPlayList(), PlaylistManager.getCurrentIndex(), extras, null)
            } else if (PlayerManager.getInstance().isPlaying()) {
                PlayerManager.getInstance().pause()
            } else {
                PlayerManager.getInstance().resume()
            }
        }
    }

    private fun updateLyricTime(lyricTime: Long) {
        // Lyrics are not moved during a seek-bar drag or while the lyric view is hidden.
        if (seeking) return
        if (lyricView.visibility == View.VISIBLE) {
            lyricView.seekTo(lyricTime)
        }
    }

    private fun updatePlayButton(isPlaying: Boolean) {
        if (isPlaying) {
            imgPlayPause.setImageResource(PhotoAlbumR.drawable.c)
            // The chorus animation plays or stops only while the chorus avatar row is visible.
            layoutChorusHeadPhoto?.takeIf { it.visibility == View.VISIBLE }?.let {
                animChorus?.play()
            }
        } else {
            imgPlayPause.setImageResource(SharedViewR.drawable.e2)
            layoutChorusHeadPhoto?.takeIf { it.visibility == View.VISIBLE }?.let {
                animChorus?.stop()
            }
        }
        // The window state follows playback, passing true while playing.
        hideStatusBar(isPlaying)
    }

    private fun updateProgress(currentTime: String, totalTime: String, progress: Int) {
        seekBarBottom.setProgress(progress)
        txtCurrentTime.text = currentTime
        txtTotalTime.text = totalTime
    }

    private fun bindChorusInfo(tweetBean: TweetBean?) {
        // chorus avatars are shown for audio collab-join records without a non-zero intimacy relationship
        val recording = tweetBean?.recoding?.recording
        if (tweetBean != null && recording != null && recording.isCollabJoin() && tweetBean.tweetType == "record"
                && tweetBean.recoding?.isAudio() == true) {
            val intimacyInfo = tweetBean.recoding?.intimacyInfo
            // A return after a successful bind skips the GONE below. Every other path hides the
            // row.
            if (intimacyInfo == null || intimacyInfo.intimacyRelationShip == 0) {
                layoutChorusHeadPhoto?.visibility = View.VISIBLE
                avatarChorusMe.loadAvatar(tweetBean.recoding?.user?.avatar)
                avatarChorusInvite.loadAvatar(tweetBean.recoding?.user_invite?.avatar)
                val pagDisposable = loadPagFile(requireContext(), "pag/trend_chorus.pag").O0 { file ->
                    animChorus?.setComposition(file)
                    animChorus?.setRepeatCount(-1)
                }
                // Only a non-null subscription is added to the fragment's disposables.
                pagDisposable?.let { addDispose(it) }
                return
            }
        }
        layoutChorusHeadPhoto?.visibility = View.GONE
    }

    private fun showLyric(lyricInfo: LyricInfo?) {
        if (lyricInfo != null) {
            lyricView.setLyric(lyricInfo)
            lyricView.visibility = View.VISIBLE
        } else {
            lyricView.visibility = View.GONE
        }
    }

    @SuppressLint("SetTextI18n")
    private fun bindSongInfo(tweetBean: TweetBean?) {
        // A missing song name or artist appears as the text null, because Kotlin string templates
        // print nulls that way.
        cmsSongName.text = "${tweetBean?.recoding?.songName} - ${tweetBean?.recoding?.song?.artist}"
        cmsSongName.setTextScrolled(true)
        llSongName.visibility = View.VISIBLE
        // Opens the song detail deep link with the song id and name, and only while the fragment
        // still has an activity.
        llSongName.setClickListener {
            val activity = activity
            if (activity != null) {
                DeepLinkRouter.open(
                        activity,
                        CommunityRouter.songDetailUrl(tweetBean?.recoding?.song?.id, tweetBean?.recoding?.songName)
                )
            }
        }
    }

    private fun reportPlayerStart(tweetBean: TweetBean?) {
        if (tweetBean == null) return
        val map = ArrayMap<String, Any?>()
        activity?.intent?.getStringExtra("push_id")?.let { map["push_id"] = it }
        tweetBean.tweetId?.let { map["sm_id"] = it }
        tweetBean.tweetType?.let { map["sm_type"] = it }
        tweetBean.tweetType?.let { map["container_type"] = it }
        // Uses let rather than ?.let, so r_info is always set, with NO_DATA when the extra is
        // missing.
        activity?.intent?.getStringExtra("r_info").let { map["r_info"] = it ?: "NO_DATA" }
        map["recording_id"] = tweetBean.recoding?.recording?.id
        map["songname"] = tweetBean.recoding?.song?.title
        map["song_id"] = tweetBean.recoding?.song?.id
        map["media_type"] = tweetBean.recoding?.recording?.media_type
        map["page"] = eventPageName()
        map["source"] = eventSourceName()
        map["source_page"] = "playdetail"
        // The recording duration is multiplied by 1000 to match the ms key, and a missing duration
        // reports 0.
        map["sm_duration_ms"] = (tweetBean.recoding?.recording?.duration
                ?: 0) * 1000L
        map["bandwidth"] = ExoMediaManager.getBandwidth()
        AnalyticsTracker2.track("dev_playdetail_player_start", AnalyticsTracker2.EventBuilder().putAll(map))
    }

    companion object
}
