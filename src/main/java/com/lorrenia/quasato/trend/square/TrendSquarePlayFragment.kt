/*
 * Runs inline playback for a scrolling feed of tweet cards. Music recordings play through
 * RecordingPlayManager and PlaylistManager, while plain videos and image background music play
 * through the shared MediaPlayerProvider player. A card holder's tap reaches onPlay, which
 * releases any other card, stores the holder's PlayerStateListener and dispatches on the model
 * type; playingIndex and currentPlayInteraction together mark the single active card, and
 * releasePlay resets both. A fresh STRenderTextureView is built for each card that shows video and
 * is bound to the matching engine once its surface is available. Progress, lyrics and player state
 * flow back from the view model's streams and the player listeners into the holder, while
 * lifecycle hooks, snap selection and scrolling release or restore surfaces.
 */
package com.lorrenia.quasato.trend.square

import android.content.Context
import android.graphics.Color
import android.graphics.SurfaceTexture
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.TextureView
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.v_2
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import bgm.MediaPlayerProvider
import com.airbnb.lottie.LottieAnimationView
import com.lorrenia.baserecord.general.utils.SMRecordDataUtils
import com.lorrenia.quasato.contentclassify.topic.detail.TopicDetailActivity
import com.lorrenia.quasato.core.log.model.LogRecordBean
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.dpToPx
import com.lorrenia.quasato.general.bean.Recordings
import com.lorrenia.quasato.general.bean.tweet.TrendBaseTweetViewModel
import com.lorrenia.quasato.general.bean.tweet.TrendTweetMusicAudioViewModel
import com.lorrenia.quasato.general.bean.tweet.TrendTweetMusicVideoViewModel
import com.lorrenia.quasato.general.bean.tweet.TrendTweetMusicViewModel
import com.lorrenia.quasato.general.bean.tweet.TweetBgmBean
import com.lorrenia.quasato.general.bean.tweet.TweetTrendLogBean
import com.lorrenia.quasato.general.event.PlayerFocusChangedEvent
import com.lorrenia.quasato.general.player.PlayExtras
import com.lorrenia.quasato.general.player.PlayItem
import com.lorrenia.quasato.manager.MainTabsManager
import com.lorrenia.quasato.player.MediaEntity
import com.lorrenia.quasato.player.MediaPlayer
import com.lorrenia.quasato.player.template.PlayerController
import com.lorrenia.quasato.player.template.bean.ChorusTemplateBean
import com.lorrenia.quasato.playerold.RecordingPlayHelper
import com.lorrenia.quasato.playerold.RecordingPlayManager
import com.lorrenia.quasato.playerold.RecordingPlayer
import com.lorrenia.quasato.playerold.playlist.PlaylistManager
import com.lorrenia.quasato.playerold.view.STRenderTextureView
import com.lorrenia.quasato.shared.models.bean.LyricInfo
import com.lorrenia.quasato.shared.models.event.DeleteImageAndVideoEvent
import com.lorrenia.quasato.shared.resource.R
import com.lorrenia.quasato.trend.base.TrendSquarePlayAdapter
import com.lorrenia.quasato.trend.bean.TrendTweetCardPlayInfo
import com.lorrenia.quasato.trend.bean.TrendTweetImageViewModel
import com.lorrenia.quasato.trend.bean.TrendTweetVideoViewModel
import com.lorrenia.quasato.trend.subpage.TrendSubFragment
import com.lorrenia.quasato.trend.subpage.TrendSubPageApi
import com.lorrenia.quasato.trend.subpage.component.FamilyTaskAndCardComponent
import com.lorrenia.quasato.trend.tabchannel.TrendTabCategory
import com.lorrenia.quasato.trend.view.TrendGuidePopupWindow
import com.lorrenia.quasato.trend.viewholder.TrendTweetImagePlayViewHolder
import com.lorrenia.quasato.trend.viewholder.TrendTweetMusicPlayViewHolder
import com.lorrenia.quasato.trend.viewholder.TrendTweetVideoPlayViewHolder
import com.lorrenia.quasato.view.common.CommonLegoAdapter
import com.lorrenia.starmakerapp.R as AppR
import decoration.GridSpaceDecoration
import decoration.LineDividerDecoration
import eventbus.RxBus
import feedtype.FeedLayoutType
import interaction.ImageHelper
import interaction.MusicHelper
import interaction.PlayHelper
import interaction.PlayInteraction
import interaction.PlayOutInteraction
import interaction.PlayerStateListener
import interaction.VideoHelper
import kotlinx.coroutines.delay
import network.UrlHelper
import playevent.TrendPlayEvent
import screen.ScreenUtils
import service.ServiceProvider
import settings.AppSettings
import snap.RatioSnapHelper
import snap.ScrollSnapHelper
import tabevent.MainTabClickEvent
import tracker.PageLoadTracker
import trendevent.TrendRefreshEvent
import trendevent.TweetRankUpdateEvent
import trendlog.TrendLogUtils
import java.lang.ref.WeakReference

open class TrendSquarePlayFragment : TrendSubFragment(), PlayOutInteraction {

    /**
     * Scoped to this fragment, so the progress timer, lyric loading, pause hold flag and per-index
     * play info map live as long as the fragment does, not as long as a recycled holder.
     */
    private val trendSquareViewModel: TrendSquareViewModel by lazy {
        ViewModelProvider(this).get(TrendSquareViewModel::class.java)
    }
    /**
     * Set in onViewCreated; stays null when a subclass returns null from createSnapHelper, and
     * every use is null-safe.
     */
    private var snapHelper: ScrollSnapHelper? = null
    /**
     * Adapter position of the active card, or -1 when nothing is active. onPlay assigns it only
     * after dispatching, so the dispatch helpers still see the previous value when deciding
     * between toggling and starting fresh.
     */
    private var playingIndex = -1
    /**
     * Listener of the holder that owns the active card; subclasses may read it but only this class
     * replaces it, which happens in onPlay, rebindCurrentHolder and releasePlay.
     */
    protected var currentPlayInteraction: PlayerStateListener? = null
        private set
    /**
     * Sm id remembered before a music play starts or while the page is hidden; resumePendingPlay
     * compares it with the tweet id when the recording becomes ready and clears it once it
     * matches.
     */
    private var pendingSmId = ""
    /**
     * The three listeners are created once and reused, so the same instance that playVideo,
     * playBgm or the music paths register is the one releasePlay removes.
     */
    private val playerListener by lazy { PlayerListener(this) }
    private val videoSizeListener by lazy { VideoSizeListener(this) }
    private val stateListener by lazy { StateListener(this) }
    /**
     * Skips resumeAfterDelay on the first onResume, when there is no earlier playback to restore.
     */
    private var isFirstResume = true
    /**
     * Cleared in onPause and set in onResume; onItemAttached does nothing while it is false.
     */
    private var isFragmentResumed = false
    /**
     * Main-thread handler for deferred work such as pause, resume, loading and progress updates;
     * releaseOnDestroy removes every callback still queued on it.
     */
    private var handler: Handler = Handler(Looper.getMainLooper())
    /**
     * Render view of the active card, built by createRenderView and set to null by releasePlay;
     * the listeners below resize it whenever a player reports a new video size.
     */
    private var renderView: STRenderTextureView? = null
    private var guidePopupWindow: TrendGuidePopupWindow? = null
    /**
     * Subclasses choose whether destroying the view also pauses the recording player; the default
     * false leaves music running.
     */
    protected open val isReleaseRecordingOnDestroy: Boolean = false
    /**
     * Plays template-publish recordings for playTemplate and is released in onDestroyView.
     */
    private val templatePlayer = PlayerController()
    /**
     * All helpers below are lazy, so getLogParams and fragmentManager are read on first use, which
     * is when createAdapter passes them to the adapter.
     */
    protected val playInteraction: PlayInteraction by lazy {
        PlayInteraction(getLogParams().getCurrentPageName(), getLogParams().getSourceName())
    }
    protected val musicAudioHelper: MusicHelper<TrendTweetMusicAudioViewModel> by lazy {
        MusicHelper(
                getLogParams().getCurrentPageName(),
                getLogParams().getSourceName(),
                getLogParams().getTabKey(),
                ServiceProvider.getMusicService(),
                fragmentManager,
                getComponentCallback()
        )
    }
    protected val musicVideoHelper: MusicHelper<TrendTweetMusicVideoViewModel> by lazy {
        MusicHelper(
                getLogParams().getCurrentPageName(),
                getLogParams().getSourceName(),
                getLogParams().getTabKey(),
                ServiceProvider.getMusicService(),
                fragmentManager,
                getComponentCallback()
        )
    }
    protected val imageHelper: ImageHelper by lazy {
        ImageHelper(
                getLogParams().getCurrentPageName(),
                getLogParams().getSourceName(),
                getLogParams().getTabKey(),
                ServiceProvider.getMusicService(),
                fragmentManager,
                getComponentCallback()
        )
    }
    protected val videoHelper: VideoHelper by lazy {
        VideoHelper(
                getLogParams().getCurrentPageName(),
                getLogParams().getSourceName(),
                getLogParams().getTabKey(),
                ServiceProvider.getMusicService(),
                fragmentManager,
                getComponentCallback()
        )
    }
    protected val playHelper: PlayHelper by lazy {
        PlayHelper(getLogParams().getCurrentPageName(), getLogParams().getSourceName(), getLogParams().getTabKey())
    }
    /**
     * One shared instance so that dismissGuidePopup can cancel the pending auto-dismiss with
     * removeCallbacks.
     */
    private val dismissGuideRunnable = Runnable { dismissGuidePopup() }
    private var lastPagePosition = 0
    /**
     * playMusicLog switches the playlist to SINGLE_REPEAT, so the mode seen at resume time is
     * stored here and restored in onPause.
     */
    private var lastPlayMode: PlaylistManager.PlayMode = PlaylistManager.getPlayMode()
    /**
     * Posted with a 200 ms delay by showLoadingDelayed, so a short buffering state that ends
     * before then never shows the indicator.
     */
    private var showLoadingRunnable = Runnable {
        currentPlayInteraction?.setLoadingVisible(playingIndex, true)
    }

    /**
     * The data loader is initialized with the double-row dynamic layout key before the presenter
     * is returned.
     */
    override fun createPresenter(): TrendSquarePresenter {
        val presenter = TrendSquarePresenter(true)
        presenter.getDataLoader().init(FeedLayoutType.DOUBLE_ROW_DYNAMIC.key)
        return presenter
    }

    /**
     * Passes this fragment as the PlayOutInteraction, so holder taps and seeks come back to
     * onPlay, onSeek and onStopPlay.
     */
    override fun createAdapter(): CommonLegoAdapter {
        val adapter = TrendSquarePlayAdapter(musicAudioHelper, musicVideoHelper, videoHelper, imageHelper,
                playInteraction, playHelper, this, getTweetCallback(), getFamilyCallback(), getRecommendCallback(),
                getAdapterSource())
        bindAdapter(adapter)
        return adapter
    }

    /**
     * A linear list gets a 17 dp white divider and a staggered grid gets GridSpaceDecoration with
     * 2 and spacings of 10 dp and 4 dp; any other layout manager sets nothing here, and whatever
     * getItemDecoration then returns is added.
     */
    override fun initItemDecoration() {
        val layoutManager = getRecyclerView().layoutManager
        if (layoutManager is LinearLayoutManager) {
            setItemDecoration(LineDividerDecoration(17.dpToPx(), ColorDrawable(Color.WHITE)))
        } else if (layoutManager is StaggeredGridLayoutManager) {
            setItemDecoration(GridSpaceDecoration(2, ResourceUtils.dp2px(10), ResourceUtils.dp2px(4)))
        }
        getItemDecoration()?.let {
            getRecyclerView().addItemDecoration(it)
        }
    }

    override fun getCurrentPlayIndex(): Int {
        return playingIndex
    }

    override fun autoPlayFirstItem() {
        // Runs only when the auto-play setting is on, and is posted so that the layout has
        // finished before autoPlayScroll reads the visible positions.
        if (context != null && SMRecordDataUtils.getInstance().isAutoPlayOpen(context)) {
            getRecyclerView().post {
                autoPlayScroll()
            }
        }
    }

    override fun showNoContent() {
        getContentContainer().setEmptyViewMsg(ResourceUtils.getString(R.string.Yj0))
        getContentContainer().setEmptyEnable(true)
        getContentContainer().showEmpty()
    }

    override fun showLoading() {
        getContentContainer().showLoading(500)
    }

    /**
     * Every API error, whatever its message, falls back to the same empty view as a feed with no
     * content.
     */
    override fun showApiError(message: String, reloadMessage: String?, haveNoContent: Boolean?) {
        showNoContent()
    }

    /**
     * Inside the launched block it jumps to the top, sets the refresh indicator, waits 200 ms and
     * clears the need-refresh flag only when the adapter already holds items; with an empty list
     * the flag stays set.
     */
    override fun onRefresh(isIndicatorVisible: Boolean) {
        v_2.a(this).c {
            getRecyclerView().scrollToPosition(0)
            getRefreshLayout().setRefreshing(isIndicatorVisible)
            delay(200L)
            if ((getLegoAdapter().getData()?.size ?: 0) > 0) {
                getLogParams().setNeedRefresh(false)
            }
        }
    }

    /**
     * When nothing is playing, playback starts through onPlay before the seek. The seek goes to
     * the engine chosen by the holder passed in, not by the stored field, so it reaches the
     * recording player when that holder reports isRecordingPlay and the shared media player
     * otherwise.
     */
    override fun onSeek(progress: Int, context: Context?, index: Int, model: TrendBaseTweetViewModel, currentPlayInteraction: PlayerStateListener?) {
        if (isPlaying().not()) {
            onPlay(context, index, model, currentPlayInteraction)
        }
        if (currentPlayInteraction != null) {
            if (currentPlayInteraction.isRecordingPlay()) {
                RecordingPlayManager.getInstance().seekTo(true, progress)
            } else {
                MediaPlayerProvider.getPlayer().seekTo(progress)
            }
        }
    }

    /**
     * A re-attached view at the playing index may belong to a different holder after recycling, so
     * the posted block relinks the holder and rebuilds the surface when the new holder has no
     * render view.
     */
    override fun onItemAttached(index: Int) {
        if (!isFragmentResumed) return
        val currentIndex = playingIndex
        if (index == currentIndex && currentIndex > -1) {
            handler.post {
                //处理重复执行resume的一些问题
                //上一个position已经播放，并未销毁
                if (index != currentPlayInteraction?.currentPosition) {
                    rebindCurrentHolder()
                }
                if (checkNeedRestorePlaySurface()) {
                    if (currentPlayInteraction?.getRenderView() == null) {
                        setPlayVisible(true)
                    }
                }
            }
        }
    }

    override fun getTrendTabName(): String {
        return "trend_square_new"
    }

    override fun getDataSource(): String {
        return getLogParams().getCurrentPageName() ?: ""
    }

    /**
     * Switching cards releases the old one, which sets playingIndex to -1, so the helper starts
     * fresh. For example, with 3 playing, a tap on 5 releases 3 and starts 5, and a second tap on
     * 5 skips the release and toggles pause or resume.
     */
    override fun onPlay(context: Context?, index: Int, model: TrendBaseTweetViewModel, currentPlayInteraction: PlayerStateListener?, needBindSurface: Boolean) {
        if (playingIndex != index) {
            releasePlay(true)
            this.currentPlayInteraction = currentPlayInteraction
        }
        // A player focus change event is posted on every play or toggle, before the player is
        // touched.
        PlayerFocusChangedEvent.post(22)
        dispatchPlay(model, index, context, needBindSurface)
        playingIndex = index
    }

    private fun dispatchPlay(model: TrendBaseTweetViewModel, index: Int, context: Context?, needBindSurface: Boolean) {
        // Music video is matched before music audio, and video before image; model types outside
        // these four are ignored, although onPlay still records their index.
        when (model) {
            is TrendTweetMusicVideoViewModel -> {
                playMusicVideo(index, context, model)
            }
            is TrendTweetMusicAudioViewModel -> {
                playMusicAudio(index, context, model, needBindSurface)
            }
            is TrendTweetVideoViewModel -> {
                toggleVideo(index, model)
            }
            is TrendTweetImageViewModel -> {
                toggleImageBgm(index, model)
            }
        }
    }

    /**
     * Only video and image cards stop when they leave; music cards keep the recording player
     * running.
     */
    override fun onStopPlay(index: Int, model: TrendBaseTweetViewModel) {
        if (model is TrendTweetVideoViewModel || model is TrendTweetImageViewModel) {
            releasePlay(true)
        }
    }

    private fun playMusicVideo(index: Int, context: Context?, model: TrendTweetMusicViewModel) {
        // Toggles only when the same card is tapped again and the recording is already prepared.
        // Otherwise it registers the listener, remembers the playlist item and starts the
        // recording; the block runs once the recording is ready.
        if (playingIndex == index && RecordingPlayManager.getInstance().isPrepared()) {
            if (RecordingPlayManager.getInstance().isPlaying()) {
                RecordingPlayManager.getInstance().pause()
                trendSquareViewModel.stopProgress()
            } else {
                RecordingPlayManager.getInstance().resume()
                trendSquareViewModel.startProgress(true)
            }
            updatePlayProgress()
        } else {
            RecordingPlayManager.getInstance()?.addListener(playerListener)
            pendingSmId = PlaylistManager.getCurrentItem()?.getSmId() ?: ""
            playMusicLog(context, model, index) {
                model.getTheMusic()?.getRecordings()?.recording?.let {
                    if (it.recordingHeight > 0 && it.recordingWidth > 0) {
                        renderView?.setVideoSize(it.recordingWidth, it.recordingHeight)
                    }
                }
                createRenderView()
                trendSquareViewModel.startProgress(true)
                playSongLyric()
                resumePendingPlay(index, model.tweetId)
            }
        }
    }

    private fun playMusicAudio(index: Int, context: Context?, model: TrendTweetMusicViewModel, needBindSurface: Boolean) {
        // Same toggle rule as playMusicVideo. On a new play, audio-template videos get a surface
        // only when needBindSurface is true, template-publish recordings go to the template
        // player, and all other audio only loads lyrics.
        if (playingIndex == index && RecordingPlayManager.getInstance().isPrepared()) {
            if (RecordingPlayManager.getInstance().isPlaying()) {
                RecordingPlayManager.getInstance().pause()
                trendSquareViewModel.stopProgress()
            } else {
                RecordingPlayManager.getInstance().resume()
                trendSquareViewModel.startProgress(true)
            }
            updatePlayProgress()
        } else {
            RecordingPlayManager.getInstance()?.addListener(playerListener)
            pendingSmId = PlaylistManager.getCurrentItem()?.getSmId() ?: ""
            playMusicLog(context, model, index) {
                val clipRecord = model.tweetBean?.getRecoding()?.recording
                if (clipRecord != null && clipRecord.isAudioTemplateVideoType()) {
                    model.getTheMusic()?.getRecordings()?.recording?.let {
                        if (it.recordingHeight > 0 && it.recordingWidth > 0) {
                            renderView?.setVideoSize(it.recordingWidth, it.recordingHeight)
                        }
                    }
                    if (needBindSurface) {
                        createRenderView()
                    }
                    playSongLyric()
                } else if (clipRecord != null && clipRecord.isTemplatePublish()) {
                    playTemplate(model)
                } else {
                    playSongLyric()
                }
                trendSquareViewModel.startProgress(true)
                resumePendingPlay(index, model.tweetId)
            }
        }
    }

    /**
     * Lyrics are requested only for the current playlist item when it is neither a poetry song nor
     * an audio-video recording; the result arrives through the lyric stream in onLyricLoaded.
     */
    private fun playSongLyric() {
        //正常的音频内容
        PlaylistManager.getCurrentItem()?.let {
            val poetry = it.getSong()
            //非诗歌
            if (poetry?.isSongPoetry() != true) {
                val recordings = it.getRecordings()
                if (recordings?.isAudioVideo() != true) {
                    //展示歌词信息
                    trendSquareViewModel.loadLyric(it.getLyricUrl(), it.getSongId())
                }
            }
        }
    }

    /**
     * A new index builds the surface before playVideo, so the render view exists when the video
     * size is applied. The same index toggles the shared player and refreshes the holder right
     * away.
     */
    private fun toggleVideo(index: Int, model: TrendBaseTweetViewModel) {
        if (playingIndex != index) {
            createRenderView()
            playVideo(model, index)
            trendSquareViewModel.startProgress(false)
        } else {
            if (MediaPlayerProvider.getPlayer().isPlaying) {
                MediaPlayerProvider.getPlayer().pause()
                trendSquareViewModel.stopProgress()
            } else {
                MediaPlayerProvider.getPlayer().resume()
                trendSquareViewModel.startProgress(false)
            }
            updatePlayProgress()
        }
    }

    /**
     * Image cards have no video, so starting one plays background music and marks the surface
     * visible without building a render view.
     */
    private fun toggleImageBgm(index: Int, model: TrendBaseTweetViewModel) {
        if (playingIndex != index) {
            playBgm(model)
            currentPlayInteraction?.setSurfaceVisible(playingIndex, true)
            trendSquareViewModel.startProgress(false)
        } else {
            if (MediaPlayerProvider.getPlayer().isPlaying) {
                MediaPlayerProvider.getPlayer().pause()
                trendSquareViewModel.stopProgress()
            } else {
                MediaPlayerProvider.getPlayer().resume()
                trendSquareViewModel.startProgress(false)
            }
            updatePlayProgress()
        }
    }

    /**
     * A repost plays the original tweet's first video, but the logging extras come from the outer
     * tweet. A video without a URL still gets its size and lyric steps.
     */
    private fun playVideo(model: TrendBaseTweetViewModel, index: Int) {
        val repost = model.repost
        val tweetBean = repost?.tweetBean ?: model.tweetBean
        tweetBean?.getVideos()?.getOrNull(0)?.let {
            it.getMediaUrl()?.let { mediaUrl ->
                val e = MediaEntity(mediaUrl)
                val player = MediaPlayerProvider.getPlayer()
                // Each play loops and re-registers the state and size listeners; releasePlay
                // removes them again.
                player.play(e, true, true, mutableMapOf<String, Any>(
                    "data_source" to getDataSource(),
                    "sm_type" to (model.tweetBean?.getTweetType() ?: ""),
                    "sm_id" to (model.tweetBean?.getTweetId() ?: ""),
                    "r_info" to (model.tweetBean?.getRInfo() ?: ""),
                    "index" to index
                ))
                player.setLooping(true)
                player.addStateListener(stateListener)
                player.addVideoSizeListener(videoSizeListener)
            }

            if (it.getWidth() > 0 && it.getHeight() > 0) {
                renderView?.setVideoSize(it.getWidth(), it.getHeight())
            }
            it.getTweetBgmBean()?.let { tweetBgmBean ->
                loadLyric(tweetBgmBean)
            }
        }
    }

    /**
     * Lyrics for a video's background music load only when the bgm's lyric flag is set and its
     * tweet carries a song.
     */
    private fun loadLyric(videoBgmBean: TweetBgmBean) {
        if (videoBgmBean.getLyricShow()) {
            videoBgmBean.getTweetBean()?.getRecoding()?.song?.let {
                trendSquareViewModel.loadLyric(it.lyric_url, it.id)
            }
        }
    }

    /**
     * Same repost rule as playVideo; only a tweet with a bgm URL starts the shared player, and
     * that player loops.
     */
    private fun playBgm(model: TrendBaseTweetViewModel) {
        val repost = model.repost
        val tweetBean = repost?.tweetBean ?: model.tweetBean
        tweetBean?.getBgm()?.let {
            it.getBgmUrl()?.let { bgmUrl ->
                val e = MediaEntity(bgmUrl)
                MediaPlayerProvider.getPlayer().apply {
                    play(e, true, true, mutableMapOf<String, Any>(
                        "data_source" to getDataSource(),
                        "sm_type" to (model.tweetBean?.getTweetType() ?: "")
                    ))
                    setLooping(true)
                    addStateListener(stateListener)
                }
            }
        }
    }

    /**
     * Returns without playing when there is no holder or music, or when the song, recording id,
     * template bean or lyric URL is missing. The callback is bound to the holder that is current
     * at this moment.
     */
    private fun playTemplate(model: TrendTweetMusicViewModel) {
        val interaction = currentPlayInteraction ?: return
        val music = model.music ?: return
        val song = music.song
        val recording = music.recording
        val recordingId = recording?.id
        val templateBean = recording?.templateBean
        val lyricUrl = song?.lyric_url
        if (song != null && recordingId != null && templateBean != null && lyricUrl != null) {
            val lyricStartTime = music.recording?.lyricStartTime
            val templateInfoList = music.recording?.templateInfoList
            templatePlayer.play(v_2.a(this), song, recordingId, lyricStartTime, templateBean, templateInfoList, lyricUrl,
                    ChorusTemplateBean.CREATOR.getChorusTemplateBean(model.tweetBean?.getRecoding()),
                    TemplatePlayCallback(interaction))
        }
    }

    override fun eventPageName(): String = getLogParams().getCurrentPageName() ?: ""

    /**
     * Does nothing without a holder. Each call makes a new texture view, and the engine is
     * attached only later, in SurfaceListener, once the texture becomes available.
     */
    private fun createRenderView() {
        currentPlayInteraction?.let {
            val view = STRenderTextureView(getRecyclerView().context)
            renderView = view
            view.setTextureListener(SurfaceListener(this))
            it.bindRenderView(renderView)
            it.setSurfaceVisible(playingIndex, true)
        }
    }

    /**
     * Asks whichever engine the current holder uses, and returns false when no card is active.
     */
    open fun isPlaying(): Boolean {
        val interaction = currentPlayInteraction ?: return false
        return if (interaction.isRecordingPlay()) {
            RecordingPlayManager.getInstance().isPlaying()
        } else {
            MediaPlayerProvider.getPlayer().isPlaying
        }
    }

    /**
     * Releases without pausing the recording, so music keeps playing while hidden; its sm id is
     * kept for resumePendingPlay, and cached per-card play info is dropped.
     */
    override fun onPageHide() {
        releasePlay(false)
        if (RecordingPlayManager.getInstance().isPlaying()) {
            pendingSmId = RecordingPlayManager.getInstance().getSmId()
        }
        trendSquareViewModel.getPlayInfoMap().clear()
        super.onPageHide()
    }

    /**
     * The flag decides only whether the recording player pauses, while the shared media player
     * always pauses. When no card is active, only the block after the let runs: it unregisters the
     * listeners and resets the index and holder. The holder is reported stopped with -1 duration
     * and progress before its state is reset.
     */
    protected fun releasePlay(isReleaseRecordingPlay: Boolean) {
        currentPlayInteraction?.let {
            it.getRenderView()?.surfaceTextureListener = null
            renderView?.let { render ->
                if (it.isRecordingPlay()) {
                    RecordingPlayManager.getInstance()?.clearVideoView(render)
                } else {
                    MediaPlayerProvider.getPlayer().clearVideoView(render)
                }
            }
            it.setSurfaceVisible(playingIndex, false)
            if (isReleaseRecordingPlay) {
                RecordingPlayManager.getInstance()?.getPlayer()?.pause()
            }
            MediaPlayerProvider.getPlayer().pause()
            keepScreenOn(false)
            currentPlayInteraction?.updatePlayStatus(playingIndex, false, -1L, -1L)
            trendSquareViewModel.stopProgress()
        }
        renderView = null
        RecordingPlayManager.getInstance()?.removeListener(playerListener)
        MediaPlayerProvider.getPlayer().removeVideoSizeListener(videoSizeListener)
        MediaPlayerProvider.getPlayer().removeStateListener(stateListener)
        currentPlayInteraction?.resetPlayState(playingIndex)
        playingIndex = -1
        currentPlayInteraction = null
    }

    /**
     * Queued handler work is removed first, so no posted resume or pause touches state after the
     * release that follows.
     */
    protected open fun releaseOnDestroy() {
        handler.removeCallbacksAndMessages(null)
        trendSquareViewModel.getPlayInfoMap().clear()
        snapHelper?.detach()
        releasePlay(isReleaseRecordingOnDestroy)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        releaseOnDestroy()
        templatePlayer.release()
    }

    /**
     * The pause work is posted instead of run inline, and the playlist mode set by music playback
     * is put back.
     */
    override fun onPause() {
        super.onPause()
        keepScreenOn(false)
        handler.post { pauseAfterDelay() }
        isFragmentResumed = false
        PlaylistManager.setPlayMode(lastPlayMode)
    }

    /**
     * On later resumes, resumeAfterDelay restores playback and the pause hold is cleared 200 ms
     * afterward; the screen stays on only if something is still playing.
     */
    override fun onResume() {
        super.onResume()
        isFragmentResumed = true
        if (!isFirstResume) {
            handler.post { resumeAfterDelay() }
            handler.postDelayed({ clearPauseHold() }, 200L)
        }
        keepScreenOn(isPlaying())
        lastPlayMode = PlaylistManager.getPlayMode()
        isFirstResume = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        PageLoadTracker.markStart()
        val helper = createSnapHelper()
        snapHelper = helper
        helper?.attachToRecyclerView(getRecyclerView())
        snapHelper?.setOnPageSelectedListener(object : ScrollSnapHelper.OnPageSelectedListener {
            // Kept per listener: the time and position of the last selection that was not
            // throttled.
            private var lastSelectTime = 0L
            private var lastPosition: Int = -1
            override fun onPageSelected(parent: RecyclerView?, layoutManager: RecyclerView.LayoutManager?, position: Int) {
                if (canAutoPlay() == false) return
                //800毫秒内禁止重复滑动
                if (System.currentTimeMillis() - lastSelectTime < 800L) return
                // Reselecting the same video page can leave a texture view whose surface is gone;
                // restoreSurface then builds a new one for the playing position.
                if (lastPosition == position && checkNeedRestorePlaySurface(true)) {
                    //播放同一个item的时候没有释放过surface，判断surface是否可用
                    val textureView = currentPlayInteraction?.getRenderView()
                    if (textureView != null && !textureView.isAvailable) {
                        restoreSurface(position)
                    }
                }

                // Settling on a different page stops the current card, including the recording
                // player.
                if (position != playingIndex) {
                    releasePlay(true)
                }
                lastSelectTime = System.currentTimeMillis()
                lastPosition = position
                lastPagePosition = position
            }
        })

        getRecyclerView().addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Ensures the surface is released once per scroll run; it resets when scrolling goes
            // idle.
            private var hasReleaseStopState = false

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    Log.e("TrendSquareonScrolled", "IDLE")
                    hasReleaseStopState = false
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                getRecyclerView().layoutManager?.let {
                    val manager = it as LinearLayoutManager
                    val lastVisible = manager.findLastVisibleItemPosition()
                    val firstVisible = manager.findFirstVisibleItemPosition()

                    Log.e("TrendSquareonScrolled", "scroll")
                    //释放非当前position的surface
                    if ((firstVisible > playingIndex || lastVisible < playingIndex) && playingIndex != -1) {
                        Log.e("TrendSquareonScrolled", "hasRelease!")
                        if (!hasReleaseStopState) {
                            hasReleaseStopState = true
                            Log.e("TrendSquareonScrolled", "hasRelease")
                            releaseCurrentDataSurface()
                        }
                    }
                }
            }
        })
        observePlayState()
        observeEvents()
    }

    /**
     * Subclasses can supply another helper or return null to attach none.
     */
    open fun createSnapHelper(): ScrollSnapHelper? {
        return RatioSnapHelper(0.8f, 0.7f)
    }

    open fun canAutoPlay() = true

    /**
     * Starts from the first fully visible item, or the first visible one if none is complete. It
     * marks the play view with two tags before a simulated click. An image card is clicked only if
     * its play view is visible. A family task card hands the next item to onAutoPlayHolder when
     * that item is a music holder; for example, a family card at 0 and music at 1 pass holder 1.
     */
    private fun autoPlayScroll() {
        val manager = getRecyclerView().layoutManager as? LinearLayoutManager ?: return
        var position = manager.findFirstCompletelyVisibleItemPosition()
        if (position == RecyclerView.NO_POSITION) {
            position = manager.findFirstVisibleItemPosition()
        }
        val count = getLegoAdapter().getData().size
        if (position < 0 || position >= count) return
        if (playingIndex != position) {
            val playerHolder = getRecyclerView().findViewHolderForAdapterPosition(position)
            if (playerHolder is TrendTweetMusicPlayViewHolder) {
                playerHolder.getPlayView().setTag(AppR.id.nD, true)
                playerHolder.getPlayView().setTag(AppR.id.oD, true)
                playerHolder.getPlayView().performClick()
                onAutoPlayHolder(playerHolder)
            } else if (playerHolder is TrendTweetImagePlayViewHolder) {
                if (playerHolder.getPlayView().visibility == View.VISIBLE) {
                    playerHolder.getPlayView().setTag(AppR.id.nD, true)
                    playerHolder.getPlayView().setTag(AppR.id.oD, true)
                    playerHolder.getPlayView().performClick()
                }
            } else if (playerHolder is TrendTweetVideoPlayViewHolder) {
                playerHolder.getPlayView().setTag(AppR.id.nD, true)
                playerHolder.getPlayView().setTag(AppR.id.oD, true)
                playerHolder.getPlayView().performClick()
            } else if (playerHolder is FamilyTaskAndCardComponent.FamilyTaskCardViewHolder) {
                // 操作下一个
                position += 1
                if (position < 0 || position >= count) return
                if (playingIndex == position) return
                val positionNext = getRecyclerView().findViewHolderForAdapterPosition(position)
                if (positionNext is TrendTweetMusicPlayViewHolder) {
                    onAutoPlayHolder(positionNext)
                }
            }
        }
    }

    /**
     * Empty hook that subclasses can use to react to an auto-selected music card.
     */
    open fun onAutoPlayHolder(holder: TrendTweetMusicPlayViewHolder) {}

    open fun postAutoPlayIdle() {
        getRecyclerView().post { autoPlayIdle() }
    }

    /**
     * Same position rules as autoPlayScroll, but it never clicks; it only passes music holders to
     * onAutoPlayHolder.
     */
    private fun autoPlayIdle() {
        val manager = getRecyclerView().layoutManager as? LinearLayoutManager ?: return
        var position = manager.findFirstCompletelyVisibleItemPosition()
        if (position == RecyclerView.NO_POSITION) {
            position = manager.findFirstVisibleItemPosition()
        }
        val count = getLegoAdapter().getData().size
        if (position < 0 || position >= count) return
        if (playingIndex != position) {
            val playerHolder = getRecyclerView().findViewHolderForAdapterPosition(position)
            if (playerHolder is TrendTweetMusicPlayViewHolder) {
                onAutoPlayHolder(playerHolder)
            } else if (playerHolder is FamilyTaskAndCardComponent.FamilyTaskCardViewHolder) { // 操作下一个
                position += 1
                if (position < 0 || position >= count) return
                if (playingIndex == position) return
                val positionNext = getRecyclerView().findViewHolderForAdapterPosition(position)
                if (positionNext is TrendTweetMusicPlayViewHolder) {
                    onAutoPlayHolder(positionNext)
                }
            }
        }
    }

    /**
     * Each view model stream is routed to a handler, and every subscription goes through
     * addDisposable.
     */
    private fun observePlayState() {
        addDisposable(trendSquareViewModel.getPlayItemObservable().w0(q71.a_2.a()).O0 { updatePlayState(it) })
        addDisposable(trendSquareViewModel.getRecordingStopObservable().w0(q71.a_2.a()).O0 { onPlayerReady(it) })
        addDisposable(trendSquareViewModel.getReleaseObservable().w0(q71.a_2.a()).O0 { onPlayerIdle(it) })
        addDisposable(trendSquareViewModel.getProgressObservable().w0(q71.a_2.a()).O0 { onProgressPair(it) })
        addDisposable(trendSquareViewModel.getLyricObservable().w0(q71.a_2.a()).O0 { onLyricLoaded(it) })
    }

    /**
     * If the playlist's current item still matches the playing card's tweet, the holder is
     * refreshed. Otherwise another item has taken the player, so the card is released while the
     * recording keeps playing.
     */
    private fun updatePlayState(playItem: PlayItem) {
        try {
            if (currentPlayInteraction != null) {
                val model = getLegoAdapter().getData().getOrNull(playingIndex)
                if (model != null && model is TrendBaseTweetViewModel) {
                    if (model.tweetId == playItem.getSmId()) {
                        updatePlayProgress()
                    } else {
                        releasePlay(false)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Reacts to the recording-stop stream by releasing the card only when its holder uses the
     * recording player; exceptions are swallowed.
     */
    private fun onPlayerReady(it: Boolean) {
        try {
            val interaction = currentPlayInteraction
            if (interaction != null && interaction.isRecordingPlay()) {
                releasePlay(true)
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Any release signal from the view model releases whichever card is active and pauses the
     * recording.
     */
    private fun onPlayerIdle(it: Boolean) {
        try {
            if (currentPlayInteraction != null) {
                releasePlay(true)
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Posted to the main handler. Both pair elements are read as Number and converted to Long, so
     * the values must be numeric.
     */
    private fun onProgressPair(pair: Pair<*, *>) {
        handler.post {
            currentPlayInteraction?.updateProgress(playingIndex, (pair.f() as Number).toLong(),
                    (pair.h() as Number).toLong(), isPlaying())
        }
    }

    /**
     * Lyrics are applied only when the loaded song id equals the playing card's non-empty song id.
     * Other model types yield an empty id, so they never match.
     */
    private fun onLyricLoaded(info: LyricInfo) {
        val listModel = getLegoAdapter().getData().getOrNull(playingIndex) ?: return
        val songId: String? = when (listModel) {
            is TrendTweetMusicViewModel -> listModel.tweetBean?.getRecoding()?.song?.id
            is TrendTweetVideoViewModel -> (listModel.repost?.tweetBean ?: listModel.tweetBean)?.getVideos()
                    ?.getOrNull(0)?.getTweetBgmBean()?.getTweetBean()?.getRecoding()?.song?.id
            else -> ""
        }
        if (info.songId == songId && songId.isNullOrEmpty().not()) {
            currentPlayInteraction?.updateLyric(playingIndex, info)
        }
    }

    private fun setPlayVisible(isVisible: Boolean) {
        // When becoming visible, it relinks the holder and then checks the recording card. If the
        // playlist moved to another item, the card is released; otherwise the surface is restored
        // when needed, and progress restarts or refreshes once. With no holder left, releasePlay
        // resets the leftover state.
        if (isVisible) {
            rebindCurrentHolder()
            val interaction = currentPlayInteraction
            if (interaction != null && interaction.isRecordingPlay() && playingIndex > -1) {
                val model = getLegoAdapter().getData().getOrNull(playingIndex)
                val playItem = PlaylistManager.getCurrentItem()
                if (model is TrendBaseTweetViewModel) {
                    if (model.tweetId != playItem?.getSmId()) {
                        releasePlay(true)
                    } else {
                        if (checkNeedRestorePlaySurface()) {
                            restoreSurface(playingIndex)
                        }
                        if (RecordingPlayManager.getInstance().isPlaying()) {
                            trendSquareViewModel.startProgress(true)
                        } else {
                            updatePlayProgress()
                        }
                    }
                }
            }
            if (currentPlayInteraction == null) {
                releasePlay(true)
            }
        } else {
            // When hidden, recording cards keep playing with only the surface detached and still
            // marked visible, while media player cards are released fully.
            currentPlayInteraction?.let {
                trendSquareViewModel.stopProgress()
                if (it.isRecordingPlay()) {
                    releaseCurrentDataSurface(false)
                } else {
                    releasePlay(true)
                }
            }
        }
    }

    /**
     * Runs only when the holder's position differs from playingIndex. It searches the attached
     * children for the holder at playingIndex, resets the old holder at its own position and
     * adopts the found one; that holder becomes null if it is not a PlayerStateListener. A null
     * child ends the search.
     */
    private fun rebindCurrentHolder() {
        val interaction = currentPlayInteraction ?: return
        if (playingIndex != interaction.currentPosition && playingIndex != -1) {
            val layoutManager = getRecyclerView().layoutManager ?: return
            for (index in 0 until layoutManager.childCount) {
                val childAt = layoutManager.getChildAt(index) ?: return
                val currentDataHolder = getRecyclerView().getChildViewHolder(childAt)
                if (currentDataHolder.absoluteAdapterPosition == playingIndex) {
                    currentPlayInteraction?.let {
                        val position = it.currentPosition
                        currentPlayInteraction?.resetPlayState(position)
                    }
                    currentPlayInteraction = currentDataHolder as? PlayerStateListener
                    return
                }
            }
        }
    }

    /**
     * Rebuilds the render view only for the playing position, and only when one is active.
     */
    private fun restoreSurface(position: Int) {
        if (playingIndex == position && position > -1) {
            createRenderView()
        }
    }

    /**
     * 检查当前页面的视频和照片surface是否可用
     */
    private fun checkNeedRestorePlaySurface(byItemContains: Boolean = false): Boolean {
        var needRestore = false
        try {
            val interaction = currentPlayInteraction
            // For recording playback, a restore is needed only when the card's recording is video
            // or audio-video. Otherwise, when byItemContains is true, only plain video cards need
            // it. Any exception yields false.
            if (interaction != null && interaction.isRecordingPlay()) {
                val model = getLegoAdapter().getData().getOrNull(playingIndex)
                if (model != null && model is TrendBaseTweetViewModel) {
                    if (model.tweetBean?.getRecoding()?.isVideo() != true) {
                        if (model.tweetBean?.getRecoding()?.isAudioVideo() != true) {
                            return needRestore
                        }
                    }
                    needRestore = true
                }
            } else if (byItemContains) {
                val model = getLegoAdapter().getData().getOrNull(playingIndex)
                if (model != null) {
                    needRestore = model is TrendTweetVideoViewModel
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        return needRestore
    }

    /**
     * Detaches the texture from its engine without pausing it or resetting playingIndex, so audio
     * continues. Passing false leaves the surface marked visible.
     */
    private fun releaseCurrentDataSurface(hidePlayView: Boolean = true) {
        if (playingIndex > -1) {
            currentPlayInteraction?.let {
                val renderTextureView = it.getRenderView()
                renderTextureView?.let { textView ->
                    textView.surfaceTextureListener = null
                    if (it.isRecordingPlay()) {
                        RecordingPlayManager.getInstance()?.clearVideoView(textView)
                    } else {
                        MediaPlayerProvider.getPlayer().clearVideoView(textView)
                    }
                }
                if (hidePlayView) {
                    it.setSurfaceVisible(playingIndex, false)
                }
            }
        }
    }

    /**
     * Applies only when the ready recording is the one remembered in pendingSmId, which must be
     * non-empty. It then adopts the index, pushes current progress to the holder and clears the
     * pending id.
     */
    private fun resumePendingPlay(index: Int, smId: String?) {
        if (pendingSmId == smId && smId.isNullOrEmpty().not()) {
            if (playingIndex != index) {
                playingIndex = index
            }
            updatePlayProgress()
            pendingSmId = ""
        }
    }

    /**
     * Schedules the guide 2 s later only when the feature is enabled, has never been shown, and no
     * popup is open.
     */
    open fun showGuideIfNeed() {
        if (AppSettings.isSquareGuideEnabled() && !AppSettings.isSquareGuideShown() && guidePopupWindow == null) {
            getRecyclerView().postDelayed({ showTipView() }, 2000L)
        }
    }

    /**
     * Works only for linear lists and anchors on the holder at adapter position 0. The guide is
     * marked shown before display, so it appears at most once, and it closes itself after 5 s.
     */
    private fun showTipView() {
        var lottieAnimationView: LottieAnimationView? = null

        if (getRecyclerView().layoutManager is LinearLayoutManager) {
            val holder = getRecyclerView().findViewHolderForAdapterPosition(0)

            if (holder is TrendTweetImagePlayViewHolder) {
                lottieAnimationView = holder.getGuideAnimView()
            } else if (holder is TrendTweetVideoPlayViewHolder) {
                lottieAnimationView = holder.getGuideAnimView()
            } else if (holder is TrendTweetMusicPlayViewHolder) {
                lottieAnimationView = holder.getGuideAnimView()
            }

            if (lottieAnimationView == null) return

            AppSettings.setSquareGuideShown(true)
            lottieAnimationView.e()
            val popupWindow = TrendGuidePopupWindow(requireContext())
            guidePopupWindow = popupWindow
            popupWindow.setOnDismissListener {
                lottieAnimationView.s()
                guidePopupWindow = null
            }
            guidePopupWindow?.showAt(lottieAnimationView)
            getRecyclerView().postDelayed(dismissGuideRunnable, 5000L)
        }
    }

    /**
     * Cancels the pending auto-dismiss first, so a manual dismiss leaves no delayed call behind.
     */
    private fun dismissGuidePopup() {
        getRecyclerView().removeCallbacks(dismissGuideRunnable)
        if (guidePopupWindow?.isShowing == true) {
            guidePopupWindow?.dismiss()
            guidePopupWindow = null
        }
    }

    private fun observeEvents() {
        addDisposable(RxBus.getInstance().toObservable(TweetRankUpdateEvent::class.java)
                .w0(q71.a_2.a())
                .O0 { onRanking(it) })
        addDisposable(RxBus.getInstance().toObservable(DeleteImageAndVideoEvent::class.java)
                .w0(q71.a_2.a())
                .O0 { onDeleteImageAndVideoEvent(it) })
        // These two subscriptions are added only when the returned disposable is non-null.
        RxBus.getInstance().toObservable(MainTabClickEvent::class.java)
                .w0(q71.a_2.a())
                .O0 { onMoveToFragmentEvent(it) }
                ?.let {
                    addDisposable(it)
                }

        RxBus.getInstance().toObservable(TrendRefreshEvent::class.java)
                .w0(q71.a_2.a())
                .O0 { onReSwipeFromDynamicPlayTemplateEvent(it) }
                ?.let {
                    addDisposable(it)
                }
    }

    /**
     * Refreshes from the top only while this fragment is resumed.
     */
    private fun onReSwipeFromDynamicPlayTemplateEvent(event: TrendRefreshEvent) {
        if (isResumed) {
            refreshFromTop()
        }
    }

    /**
     * Tapping the trend tab while this page is resumed refreshes it from the top; taps on other
     * tabs are ignored.
     */
    private fun onMoveToFragmentEvent(event: MainTabClickEvent) {
        if (event.getTabIndex() == MainTabsManager.getTrendTabIndex() && isResumed) {
            refreshFromTop()
        }
    }

    /**
     * The shared player pauses only if it is playing the very bgm URL named by the deletion event.
     */
    private fun onDeleteImageAndVideoEvent(event: DeleteImageAndVideoEvent) {
        val e = MediaEntity(event.getBgmUrl())
        if (MediaPlayerProvider.getPlayer().isPlaying && MediaPlayerProvider.getPlayer().isCurrentMedia(e))
            MediaPlayerProvider.getPlayer().pause()
    }

    /**
     * Updates the first card whose tweet id matches the event and redraws only that model; if no
     * card matches, nothing changes.
     */
    private fun onRanking(event: TweetRankUpdateEvent) {
        val dataList = getLegoAdapter().getData()
        var model: Any? = null

        for (item in dataList) {
            if (item is TrendBaseTweetViewModel && item.tweetId == event.getTweetId()) {
                model = item
                break
            }
        }

        if (model != null && model is TrendBaseTweetViewModel) {
            model.rankInfo = event.getRankInfo()
            getLegoAdapter().notifyModelChanged(model)
        }
    }

    /**
     * Does nothing when the fragment has no activity window.
     */
    private fun keepScreenOn(isOn: Boolean) {
        activity?.window?.let {
            ScreenUtils.setKeepScreenOn(it, isOn)
        }
    }

    /**
     * The pause hold is raised before the card is hidden, and onResume clears it 200 ms after the
     * resume work is posted.
     */
    private fun pauseAfterDelay() {
        trendSquareViewModel.setPauseHold(true)
        setPlayVisible(false)
    }

    private fun resumeAfterDelay() {
        setPlayVisible(true)
    }

    private fun clearPauseHold() {
        trendSquareViewModel.setPauseHold(false)
    }

    /**
     * Removing the runnable first keeps at most one loading request pending and restarts its 200
     * ms delay.
     */
    private fun showLoadingDelayed() {
        handler.removeCallbacks(showLoadingRunnable)
        handler.postDelayed(showLoadingRunnable, 200L)
    }

    private fun hideLoading() {
        handler.removeCallbacks(showLoadingRunnable)
        currentPlayInteraction?.setLoadingVisible(playingIndex, false)
    }

    /**
     * Reads duration, progress and play state from the engine the holder uses; the recording path
     * passes null for loading. The screen stays on only while playing.
     */
    private fun updatePlayProgress() {
        val duration: Long
        val progress: Long
        val isPlaying: Boolean
        val isLoading: Boolean?
        val interaction = currentPlayInteraction
        if (interaction != null && interaction.isRecordingPlay()) {
            duration = RecordingPlayManager.getInstance().getDuration()
            progress = RecordingPlayManager.getInstance().getProgress()
            isPlaying = RecordingPlayManager.getInstance().isPlaying()
            isLoading = null
        } else {
            isPlaying = MediaPlayerProvider.getPlayer().isPlaying
            duration = MediaPlayerProvider.getPlayer().duration
            progress = MediaPlayerProvider.getPlayer().progress
            isLoading = MediaPlayerProvider.getPlayer().isLoading()
        }
        keepScreenOn(isPlaying)
        currentPlayInteraction?.updatePlayStatus(playingIndex, isPlaying, duration, progress, isLoading)
    }

    /**
     * Without recordings nothing plays and the ready runnable never runs. The extras start at
     * position 0, muted, with the trend log attached.
     */
    private fun playRecordings(recordings: Recordings?, dataSource: TweetTrendLogBean, beReadyRunnable: Runnable?) {
        if (recordings == null) return
        val logRecord = LogRecordBean.obtain(
                getLogParams().getCurrentPageName(),
                getLogParams().getSourceName()
        )
        val playExtras = PlayExtras.fromLogRecord(logRecord)
        playExtras.setMute(true)
        playExtras.setPosition(0)
        playExtras.setTrendLog(dataSource)
        RecordingPlayHelper.play(recordings, playExtras, getLogParams().getSourceName(), beReadyRunnable)
    }

    /**
     * The topic id is set only when the context is a TopicDetailActivity. The play event goes to
     * both the bus and the page listener, and the playlist switches to single repeat until onPause
     * restores the earlier mode.
     */
    private fun playMusicLog(context: Context?, item: TrendTweetMusicViewModel, index: Int, beReadyRunnable: Runnable) {
        val activity = context as? TopicDetailActivity
        val topicId = activity?.getTopicId()
        val recordings = item.getTheMusic()?.getRecordings()
        val dataSource = TweetTrendLogBean(
                TrendLogUtils.buildPageName(getLogParams().getCurrentPageName(), getTrendTabName()),
                getLogParams().getSourceName(),
                index.toString(),
                item.grade,
                item.tweetBean?.getRInfo(),
                topicId
        )
        playRecordings(recordings, dataSource, beReadyRunnable)
        val playEvent = TrendPlayEvent(getTrendTabName(), index)
        RxBus.getInstance().post(playEvent)
        getPlayEventListener().onPlayEvent(playEvent)
        PlaylistManager.setPlayMode(PlaylistManager.PlayMode.SINGLE_REPEAT)
    }

    /**
     * Creates and stores an entry on a miss, so repeated calls for the same index return the same
     * object; for example, the first call for 4 creates the entry and later calls return it.
     */
    override fun getPlayInfo(index: Int): TrendTweetCardPlayInfo {
        var info = trendSquareViewModel.getPlayInfoMap()[index]
        if (info == null) {
            info = TrendTweetCardPlayInfo(index)
        }
        trendSquareViewModel.getPlayInfoMap()[index] = info
        return info
    }

    override fun dismissGuide() {
        dismissGuidePopup()
    }

    override fun showModels(models: List<Any>, anim: Boolean) {
        super.showModels(models, anim)
        showGuideIfNeed()
    }

    /**
     * Only non-null arguments overwrite fields, so a caller can update just the play time and
     * leave the lyric as it was.
     */
    override fun updatePlayInfo(index: Int, isPlaying: Boolean?, isLoading: Boolean?, duration: Long?, playTime: Long?, lyricInfo: LyricInfo?) {
        val info = getPlayInfo(index)
        isPlaying?.let { info.isPlaying = it }
        isLoading?.let { info.isLoading = it }
        duration?.let { info.duration = it }
        playTime?.let { info.playTime = it }
        lyricInfo?.let { info.lyricInfo = it }
    }

    /**
     * Any list scroll closes the guide popup.
     */
    override fun onListScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onListScrolled(recyclerView, dx, dy)
        dismissGuidePopup()
    }

    companion object {

        /**
         * Modifies the passed category by setting its feed URL. A null category sets no URL and
         * stores null under the tab key.
         */
        fun newInstance(tabCategory: TrendTabCategory?, isInTrendMainPage: Boolean = false): TrendSquarePlayFragment {
            val fragment = TrendSquarePlayFragment()
            val bundle = Bundle()
            tabCategory?.setUrl(UrlHelper.appendParams(TrendSubPageApi.getBaseUrl()
                    + "/moment/square/recommend?is_feed_mine_top=true"))
            bundle.putParcelable("trend_tabs", tabCategory)
            bundle.putBoolean("is_in_trend_main_page", isInTrendMainPage)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Relays recording player callbacks through a weak reference. States -1 and 2 schedule the
     * delayed loading indicator, all other states hide it, and the holder's status is refreshed
     * after each change.
     */
    inner class PlayerListener(playSquareFragment: TrendSquarePlayFragment) : RecordingPlayer.Listener {

        private var fragmentRef: WeakReference<TrendSquarePlayFragment>? = WeakReference(playSquareFragment)

        override fun onError(e: Exception) {
        }

        override fun onVideoSizeChanged(width: Int, height: Int, unappliedRotationDegrees: Int, pixelWidthHeightRatio: Float) {
            fragmentRef?.get()?.renderView?.setVideoSize(width, height)
        }

        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            if (playbackState != -1 && playbackState != 2) {
                fragmentRef?.get()?.hideLoading()
            } else {
                fragmentRef?.get()?.showLoadingDelayed()
            }
            fragmentRef?.get()?.updatePlayProgress()
        }
    }

    /**
     * Attaches the active engine to the render view once its surface exists. The work is posted to
     * the handler; any previous binding is cleared first, and the surface is marked visible again
     * afterward.
     */
    inner class SurfaceListener(playSquareFragment: TrendSquarePlayFragment) : TextureView.SurfaceTextureListener {

        private var fragmentRef: WeakReference<TrendSquarePlayFragment>? = WeakReference(playSquareFragment)

        override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
            fragmentRef?.get()?.handler?.post {
                val render = fragmentRef?.get()?.renderView
                var isResetAudioRender = false
                if (render != null) {
                    fragmentRef?.get()?.releaseCurrentDataSurface()
                    isResetAudioRender = true
                }
                if (fragmentRef?.get()?.currentPlayInteraction?.isRecordingPlay() == true) {
                    RecordingPlayManager.getInstance()?.setVideoView(render)
                } else {
                    MediaPlayerProvider.getPlayer().setVideoView(render)
                }
                if (isResetAudioRender) {
                    fragmentRef?.get()?.currentPlayInteraction?.setSurfaceVisible(fragmentRef?.get()?.playingIndex ?: -1, true)
                }
            }
        }

        /**
         * Detaches only when the destroyed surface belongs to the current holder's view. Returning
         * true tells TextureView to release the SurfaceTexture itself.
         */
        override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
            if (surface == fragmentRef?.get()?.currentPlayInteraction?.getRenderView()?.surfaceTexture) {
                fragmentRef?.get()?.releaseCurrentDataSurface()
            }
            return true
        }

        override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
        }

        override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
        }
    }

    /**
     * Keeps the render view's aspect in step with size changes reported by the shared media
     * player.
     */
    inner class VideoSizeListener(playSquareFragment: TrendSquarePlayFragment) : MediaPlayer.VideoSizeListener {

        private var fragmentRef: WeakReference<TrendSquarePlayFragment>? = WeakReference(playSquareFragment)

        override fun onVideoSizeChanged(mp: MediaPlayer, width: Int, height: Int, degree: Int, ratio: Float) {
            fragmentRef?.get()?.renderView?.setVideoSize(width, height)
        }
    }

    /**
     * Statuses -1, 11 and 12 schedule the loading indicator, and all others hide it. The progress
     * refresh goes through the outer fragment directly rather than the weak reference.
     */
    inner class StateListener(playSquareFragment: TrendSquarePlayFragment) : MediaPlayer.MediaStateListener {

        private var fragmentRef: WeakReference<TrendSquarePlayFragment>? = WeakReference(playSquareFragment)

        override fun onStateChanged(mp: MediaPlayer, status: Int) {
            if (status != -1 && status != 11 && status != 12) {
                fragmentRef?.get()?.hideLoading()
            } else {
                fragmentRef?.get()?.showLoadingDelayed()
            }
            updatePlayProgress()
        }
    }
}
