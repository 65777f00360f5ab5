/*
 * Shows a guide screen that pages horizontally through the recordings in a GuideVideoBean, with a
 * matching strip of star avatars, and plays the selected recording in its page's TextureView
 * through the recording presenter. GuideVideoPagerAdapter inflates one PageHolder per page and
 * keeps a position-to-holder map; the fragment reads it through peekHolder whenever it must touch
 * the current page. When a swipe settles on a new page, loadPage updates the cover, titles and
 * star highlight, starts playback after the cover's scale animation, and hands the page's Surface
 * to the presenter. The presenter reports back through showPlaybackState and updateProgress. The
 * sing, play and deeplink actions each hand off and then finish the host activity.
 */
package com.lorrenia.quasato.guide.newuser

import android.annotation.SuppressLint
import android.graphics.SurfaceTexture
import android.os.Bundle
import android.os.Handler
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.melodi.android.melodi.R
import com.lorrenia.common.view.STLoadingView
import com.lorrenia.common.view.rtlviewpager.CompatibleRtlViewPager
import com.lorrenia.quasato.activity.MainActivity
import com.lorrenia.quasato.core.log.model.LogRecordBean
import com.lorrenia.quasato.core.mvp.MVPFragment
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.view.AspectFrameLayout
import com.lorrenia.quasato.core.view.EnhancedRelativeLayout
import com.lorrenia.quasato.general.bean.Recordings
import com.lorrenia.quasato.general.bean.SMMediaBean
import com.lorrenia.quasato.general.bean.tweet.TweetContainerBean
import com.lorrenia.quasato.guide.newuser.bean.GuideVideoBean
import com.lorrenia.quasato.player.PlayExtras
import com.lorrenia.quasato.player.PlayerHelper
import com.lorrenia.quasato.tweet.model.TweetTrendLogBean
import com.lorrenia.quasato.util.ImageScaleHelper
import com.lorrenia.quasato.util.ImageScaleType
import com.lorrenia.quasato.view.STSeekBar
import app.guide2.GuideVideoStarAdapter
import app.guide3.RecordingPlayerPresenter
import app.guide3.RecordingPlayerPresenterImpl
import app.guide3.RecordingPlayerView
import app.player.core.VideoPlayer
import app.deeplink.DeeplinkRouter
import app.prefs.AppPrefs
import telsavel.BackgroundMusicGuard
import disposables.DisposableHub
import sing.SongPlayer
import sing.SongPublisher
import popup.PopupReporter
import media.MediaTypeMapper
import imagefilter.BlurTransformation
import imageloader.ImageLoader
import logging.LogParams
import account.AccountManager2
import analytics.AnalyticsTracker
import imagetarget.ImageViewTarget

/**
 * Serves as the MVP view for the recording presenter and as a LogParams source whose pageId and
 * sourceTag come from the signed-in account, falling back to empty strings.
 */
class UserVideoDialogFragment : MVPFragment<RecordingPlayerPresenter, RecordingPlayerView>(), RecordingPlayerView, LogParams {
    companion object {
        /**
         * The 300 dp box that PageHolder.bindRecording fits covers and video into; width and
         * height are equal, so the box's aspect ratio is 1.
         */
        private val VIDEO_WIDTH = ResourceUtils.dp(300)
        private val VIDEO_HEIGHT = ResourceUtils.dp(300)

        /**
         * The bean is stored under "sm_data", which onViewCreated reads back to call
         * setGuideVideo.
         */
        fun newInstance(bean: GuideVideoBean): UserVideoDialogFragment = UserVideoDialogFragment().apply {
            arguments = Bundle().apply {
                putParcelable("sm_data", bean)
            }
        }
    }

    private lateinit var ivClose: ImageView
    private lateinit var tvGuideTitle: TextView
    private lateinit var tvGuideDesc: TextView
    private lateinit var vpGuideVideos: CompatibleRtlViewPager
    private lateinit var tvGuideVideoTitle: TextView
    private lateinit var tvGuideBtn: TextView
    private lateinit var tvGuideVideoDesc: TextView
    private lateinit var rlGuideBtn: View
    private lateinit var ivStarCover: ImageView
    private lateinit var ivMoreStars: ImageView
    private lateinit var rccStars: RecyclerView
    private lateinit var lytOuter: AspectFrameLayout

    /**
     * Null until setGuideVideo runs; every lookup into it uses safe calls, so page loads, clicks
     * and actions do nothing before data arrives.
     */
    private var guideVideo: GuideVideoBean? = null
    /**
     * Index last handled by loadPage; it is read by hideSeekBar before loadPage overwrites it, so
     * it names the previously loaded page.
     */
    private var currentPosition = 0
    /**
     * False until the first loadPage; after that, page changes pass true for both seek and
     * playAnim, so the initial load shows text only while later swipes start playback.
     */
    private var initialized = false

    private val pageAdapter = GuideVideoPagerAdapter()
    /**
     * Created with the current thread's Looper; its pending posts, including the delayed first
     * load, are dropped in onDestroyView.
     */
    private val handler = Handler()
    private val starAdapter: com.quavarex.lego.b_2 by lazy {
        com.quavarex.lego.b_2()
    }

    override val pageId: String
        get() = AccountManager2.instance.userId ?: ""
    override val sourceTag: String
        get() = AccountManager2.instance.sourceTag ?: ""

    override fun createPresenter(): RecordingPlayerPresenter {
        return RecordingPlayerPresenterImpl()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_user_new_video_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ivClose = view.findViewById(R.id.iv_close)
        tvGuideTitle = view.findViewById(R.id.tv_guide_title)
        tvGuideDesc = view.findViewById(R.id.tv_guide_desc)
        vpGuideVideos = view.findViewById(R.id.rtl_vp_guide_videos)
        tvGuideVideoTitle = view.findViewById(R.id.tv_guide_video_title)
        tvGuideVideoDesc = view.findViewById(R.id.tv_guide_video_desc)
        tvGuideBtn = view.findViewById(R.id.tv_guide_btn)
        rlGuideBtn = view.findViewById(R.id.rl_guide_btn)
        ivMoreStars = view.findViewById(R.id.bt_more_stars)
        rccStars = view.findViewById(R.id.rcc_star_head)
        lytOuter = view.findViewById(R.id.lyt_outer)
        ivStarCover = view.findViewById(R.id.iv_bg_cover)

        // Keeps up to three pages on each side of the current one alive, so those holders stay in
        // the adapter's map.
        vpGuideVideos.offscreenPageLimit = 3
        vpGuideVideos.adapter = pageAdapter
        // Only onPageScrollStateChanged acts; it waits until scrolling is idle and the current
        // item differs from the page that was last loaded.
        vpGuideVideos.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            // Track the page that was last loaded and its holder, so that page can be reset to a
            // still cover once the user moves away.
            private var lastPage: Int = 0
            private var lastHolder: PageHolder? = null
            override fun onPageScrollStateChanged(state: Int) {
                val current = vpGuideVideos.currentItem
                // A drag that snaps back to the same page ends here without reloading anything.
                if (lastPage == current) {
                    return
                }
                // Example swipe 0 to 1: current is 1 and lastPage is 0, so page 1 loads and star 1
                // is highlighted; page 0 is rebound with animate false, so no playback callback
                // runs; then lastPage becomes 1 and lastHolder becomes holder 1.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    loadAt(current)
                    selectStar(current)
                    // The holder can be missing on the first change, or if page 0 was not
                    // instantiated when it was recorded, so it is fetched again from the map.
                    if (lastHolder == null) {
                        lastHolder = pageAdapter.peekHolder(lastPage)
                    }
                    lastHolder?.bindRecording(guideVideo
                        ?.tweetContainerBeans
                        ?.get(lastPage)
                        ?.tweetBean?.recoding, false, null)
                    lastPage = current
                    lastHolder = pageAdapter.peekHolder(current)
                } else {
                    pageAdapter.peekHolder(current)
                        ?.coverImage
                        ?.clearAnimation()
                }
            }

            private fun loadAt(position: Int) {
                // Both seek and playAnim follow initialized, so once the first load has happened
                // every settled swipe starts playback with the cover animation.
                loadPage(position, initialized, initialized)
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
            }
        })

        // The close event is logged after dismissDialog has asked the activity to finish.
        ivClose.setOnClickListener {
            dismissDialog()
            AnalyticsTracker.instance.logEvent("popup", "task_close", AccountManager2.instance.userId, null)
        }
        rlGuideBtn.setOnClickListener {
            startSing()
            dismissDialog()
        }
        tvGuideVideoTitle.setOnClickListener {
            playCurrentVideo()
            dismissDialog()
        }
        tvGuideVideoDesc.setOnClickListener {
            playCurrentVideo()
            dismissDialog()
        }
        // Registered here and removed in onDestroyView, so the registration lasts as long as this
        // view.
        BackgroundMusicGuard.addKeepPlayingActivity(MainActivity::class.java)
        // Attached before setGuideVideo fills the adapter, so that instantiateItem can call
        // bindVideoHolder on each new page.
        pageAdapter.attachFragment(this)
        (arguments?.getParcelable<Parcelable>("sm_data") as? GuideVideoBean)?.let {
            setGuideVideo(it)
        }
        // On each size report from the player, the current page's texture view is rescaled with
        // scaleType, which is CENTER_INSIDE.
        presenter.addPlayerListener(object : VideoPlayer.VideoSizeListener {
            override fun onVideoSizeChanged(mp: VideoPlayer, width: Int, height: Int, rotationDegree: Int, pixelAspectRatio: Float) {
                val videoWidth = width.toFloat()
                val videoHeight = height.toFloat()
                ImageScaleHelper.scale(videoWidth, videoHeight, scaleType, pageAdapter.getHolderAt(vpGuideVideos.currentItem)?.textureView)
            }

        })
        // Logs the popup as shown once each time the view is created.
        AnalyticsTracker.instance.logEventSimple("popup", "task", AccountManager2.instance.userId, null)
    }

    /**
     * Highlights only the StarItem whose itemId equals the pager position; setupStarList sets
     * itemId to the list index, so stars and pages line up. The list is then scrolled to that star
     * in a post delayed by 10 ms.
     */
    private fun selectStar(postion: Int) {
        starAdapter.y()
            .filterIsInstance<GuideVideoStarAdapter.StarItem>()
            .forEach {
                it.highlighted = it.itemId == postion
            }
        starAdapter.notifyDataSetChanged()
        rccStars.postDelayed({
            rccStars.scrollToPosition(postion)
        }, 10)
    }

    /**
     * The star adapter is configured through O, M and B. The GuideVideoStarAdapter's click
     * smooth-scrolls the pager, and that page change then goes through the page listener exactly
     * like a swipe.
     */
    private fun setupStarList() {
        starAdapter.apply {
            O(true)
            M(true)

            B(GuideVideoStarAdapter(object : GuideVideoStarAdapter.ItemClickListener {
                override fun onItemClick(point: Int) {
                    vpGuideVideos.setCurrentItem(point, true)
                }
            }))
        }
        rccStars.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        rccStars.adapter = starAdapter
        // Builds one StarItem per container, in list order, and passes the list to u.
        guideVideo?.tweetContainerBeans?.let {
            val items = ArrayList<Any>()
            for (i in 0 until it.size) {
                val container = it[i]
                val item = GuideVideoStarAdapter.StarItem().apply {
                    coverUrl = container.guideStarAvatar
                    // For a normal solo, the count is the song's sing_count. Otherwise it is the
                    // joins string parsed with toInt, so a non-numeric value throws
                    // NumberFormatException. A result of 0 falls back to displayNum; for example,
                    // a solo with sing_count 0 and displayNum 12 shows 12.
                    val isSole = (container.tweetBean?.recoding?.recording?.isNormalSolo ?: false)
                    this.count = if (isSole) {
                        container.tweetBean?.recoding?.song?.sing_count ?: 0
                    } else {
                        (container.tweetBean?.recoding?.recording?.joins ?: "0").toInt()
                    }
                    if (this.count == 0) {
                        this.count = container.tweetBean?.displayNum?.toInt() ?: 0
                    }
                    this.isSolo = container.tweetBean?.recoding?.recording?.isNormalSolo
                    this.itemId = i
                    // The first star starts highlighted, which matches the pager's initial page 0.
                    this.highlighted = i == 0
                    avatarUrl = container.tweetBean?.user?.avatar

                }
                items.add(item)
            }
            starAdapter.u(items)
        }
    }

    /**
     * A tap on the page while the presenter is idle or completed starts this page's recording with
     * the cover animation and rebinds its surface. Otherwise the tap resets the button icon; it
     * then calls resumePlayback and hides the button when isStarted is true, or calls
     * pausePlayback and shows it.
     */
    private fun bindPageClick(holder: PageHolder, position: Int) {
        // With no guide data, the page gets no click listener.
        val container = guideVideo?.tweetContainerBeans?.get(position) ?: return
        holder.innerLayout?.setOnClickListener {
            if (presenter.isIdle || presenter.isCompleted) {
                val bean = container.tweetBean
                loadVideoInHolder(bean?.recoding, true, holder, position)
                bindVideoHolder(holder, position)
                return@setOnClickListener
            }
            holder.playButton?.setImageResource(R.drawable.icon_play_big)
            if (presenter.isStarted) {
                presenter.resumePlayback()
                holder.playButton?.visibility = View.GONE
            } else {
                presenter.pausePlayback()
                holder.playButton?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Acts on the current page's recording. A normal solo publishes as "audio"; an audio collab
     * join publishes as "audio_collab_join". When MediaTypeMapper is enabled, a video collab join
     * publishes as "video_collab_join", and any other recording goes to SongPlayer.play and
     * returns before publishing. PopupReporter.report runs on both paths, and the click handler
     * then dismisses.
     */
    private fun startSing() {
        guideVideo
            ?.tweetContainerBeans
            ?.get(vpGuideVideos.currentItem)
            ?.tweetBean?.recoding
            ?.let { rec ->
                logTaskSingPopup(rec)
                val data = SMMediaBean()
                data.setSong(rec.song)
                    .setRecording(rec.recording)
                    .setUserInvite(rec.user_invite)
                    .setUser(rec.user).setIndex(vpGuideVideos.currentItem)
                data.tagId = -1
                val mediaType = when {
                    rec.recording.isNormalSolo -> "audio"
                    !rec.recording.isAudioCollabJoin && MediaTypeMapper.isEnabled() -> {
                        if (rec.recording.isVideoCollabJoin) {
                            "video_collab_join"
                        } else {
                            SongPlayer.play(context, rec, vpGuideVideos.currentItem, this)
                            PopupReporter.report()
                            return
                        }
                    }
                    else -> "audio_collab_join"
                }
                data.setMediaType(mediaType)
                SongPublisher.publish(context, data, this)
                PopupReporter.report()
            }
    }

    /**
     * Builds a trend log that uses pageId for its first two fields and the page index as a string.
     * The extras start muted at play index 0. After handing the recording to PlayerHelper, it logs
     * task_song.
     */
    private fun playCurrentVideo() {
        guideVideo
            ?.tweetContainerBeans
            ?.get(vpGuideVideos.currentItem)
            ?.tweetBean?.recoding
            ?.let { rec ->
                val trendLog = TweetTrendLogBean(pageId, pageId,
                        vpGuideVideos.currentItem.toString(), 0, "", "")
                val logData = LogRecordBean.obtain(pageId, sourceTag)
                val extras = PlayExtras.fromLogRecord(logData)
                extras.isMuted = true
                extras.playIndex = 0
                extras.trendLog = trendLog
                PlayerHelper.play(rec, extras, sourceTag)
                logTaskSongPopup(rec)
            }
    }

    /**
     * Each of the three log builders puts type "deeplink" only when AppPrefs.accessToken is true;
     * any other value, including null, gives "recommend". recording_id and media_type are added
     * only when they are non-null.
     */
    private fun logTaskSingPopup(rec: Recordings) {
        mutableMapOf<String, Any?>().run {
            when (AppPrefs.accessToken) {
                true -> put("type", "deeplink")
                else -> put("type", "recommend")
            }
            rec.recording?.id?.let { put("recording_id", it) }
            rec.recording?.media_type?.let { put("media_type", it) }

            AnalyticsTracker.instance.logEvent("popup", "task_sing", AccountManager2.instance.userId, this)
        }
    }

    /**
     * Called from loadPage, so it fires for every page that is loaded. It shares the "task_song"
     * name with logTaskSongPopup but goes through logEventSimple.
     */
    private fun logTaskSongTweet(container: TweetContainerBean) {
        mutableMapOf<String, Any?>().run {
            when (AppPrefs.accessToken) {
                true -> put("type", "deeplink")
                else -> put("type", "recommend")
            }
            container.tweetBean?.recoding?.recording?.id?.let { put("recording_id", it) }
            container.tweetBean?.recoding?.recording?.media_type?.let { put("media_type", it) }
            AnalyticsTracker.instance.logEventSimple("popup", "task_song", AccountManager2.instance.userId, this)
        }
    }

    private fun logTaskSongPopup(rec: Recordings) {
        mutableMapOf<String, Any?>().run {
            when (AppPrefs.accessToken) {
                true -> put("type", "deeplink")
                else -> put("type", "recommend")
            }
            rec.recording?.id?.let { put("recording_id", it) }
            rec.recording?.media_type?.let { put("media_type", it) }

            AnalyticsTracker.instance.logEvent("popup", "task_song", AccountManager2.instance.userId, this)
        }
    }

    /**
     * Every caller passes seek and playAnim explicitly. With seek false, only the cover, titles
     * and click wiring are updated, and no video is started.
     */
    private fun loadPage(position: Int, seek: Boolean = true, playAnim: Boolean = false) {
        val holder = pageAdapter.peekHolder(position)
        val container = guideVideo?.tweetContainerBeans?.get(position)

        container?.let {
            val coverImage = it.tweetBean?.recoding?.recording?.cover_image
            loadCoverImage(coverImage)
            if (seek) {
                loadVideoInHolder(it.tweetBean?.recoding, playAnim, holder, position)
            }
            // The title joins the song name and the user name with " - ". For example, "Hello" and
            // "Ann" give "Hello - Ann", an empty song name gives "Ann", and when both are missing
            // the title is empty.
            val sb = StringBuffer()
            it.tweetBean?.recoding?.songName?.let { songName ->
                if (!songName.isNullOrEmpty()) {
                    sb.append(songName)
                }
            }
            it.tweetBean?.recoding?.user?.name?.let { userName ->
                if (!userName.isNullOrEmpty()) {
                    if (sb.isEmpty()) {
                        sb.append(userName)
                    } else {
                        sb.append(" - ").append(userName)
                    }
                }
            }
            tvGuideVideoTitle.text = sb
            tvGuideVideoDesc.text = it.tweetBean?.recoding?.user?.name
            logTaskSongTweet(it)
        }

        // The holder is null when the page has not been instantiated yet, as can happen on the
        // delayed first load. Surface binding and click wiring are then skipped for this call.
        holder?.run {
            if (seek) {
                bindVideoHolder(this, position)
                // currentPosition still holds the previous page, so that page's seek bar is hidden
                // and reset to 0 here.
                hideSeekBar(currentPosition)
            }
            bindPageClick(this, position)
        }
        this.currentPosition = position
        if (!initialized) {
            initialized = true
        }
    }

    /**
     * playRecording runs as the bindRecording callback: after the scale animation ends, or at once
     * when the scale is 1. If the recording lacks a width or height, bindRecording returns before
     * its animation step and the callback never runs. With a null holder nothing plays.
     */
    private fun loadVideoInHolder(rec: Recordings?, playAnim: Boolean, holder: PageHolder?, position: Int) {
        holder?.bindRecording(rec, true) {
            presenter.playRecording(rec, playAnim)
        }
        holder?.run {
            bindVideoHolder(this, position)
        }
    }

    private fun hideSeekBar(position: Int) {
        // Hides the seek bar and resets its progress to 0.
        pageAdapter.peekHolder(position)?.seekBar?.apply {
            visibility = View.GONE
            progress = 0
        }
    }

    /**
     * A null path leaves ivStarCover showing whatever it already had; otherwise the image goes
     * through the i_2 transform.
     */
    private fun loadCoverImage(path: String?) {
        path?.let { _path ->
            ImageLoader.with(this).load(_path)
                .y0(com.bumptech.glide.load.resource.bitmap.i_2())
                .into((ImageViewTarget(ivStarCover)))
        }
    }

    /**
     * Disposes everything held in DisposableHub and then finishes the host activity, which ends
     * this screen.
     */
    fun dismissDialog() {
        DisposableHub.disposeAll()
        activity?.finish()
    }

    /**
     * Disposes again on detach, which covers exits that did not go through dismissDialog.
     */
    override fun onDetach() {
        super.onDetach()
        DisposableHub.disposeAll()
    }

    // 0 shows the no-network error, 1 the loading state, 2 the playing state
    override fun showPlaybackState(guide: Int, type: Boolean) {
        // Always acts on the current page's holder, and any guide value other than 0, 1 or 2
        // changes nothing. The cover's parent is the layer being toggled; hiding it in state 2
        // reveals the video beneath.
        val holder = pageAdapter.peekHolder(vpGuideVideos.currentItem)
        when (guide) {
            0 -> {
                holder?.coverImage?.parent?.let { if (it is View) it.visibility = View.VISIBLE }
                holder?.loadingView?.visibility = View.GONE
                holder?.playButton?.visibility = View.VISIBLE
                ToastUtils.showShortRes(R.string.play_err_no_network)
            }
            1 -> {
                holder?.loadingView?.visibility = View.VISIBLE
                holder?.coverImage?.parent?.let { if (it is View) it.visibility = View.VISIBLE }
                holder?.playButton?.visibility = View.GONE
            }
            2 -> {
                holder?.loadingView?.visibility = View.GONE
                holder?.coverImage?.parent?.let {
                    if (it is View) {
                        it.visibility = View.GONE
                    }
                }
                // In the playing state, type true shows the seek bar and hides the play button;
                // false does the opposite.
                if (type) {
                    holder?.playButton?.visibility = View.GONE
                    holder?.seekBar?.visibility = View.VISIBLE
                } else {
                    holder?.playButton?.visibility = View.VISIBLE
                    holder?.seekBar?.visibility = View.GONE
                }
            }
        }
    }

    override fun updateProgress(shown: Boolean, max: Int, progress: Int) {
        updateSeekBar(shown, max, progress)
    }

    override fun onDestroyView() {
        // Stops playback on the current page's surface, then releases that surface and clears the
        // reference, so later calls see no surface.
        pageAdapter.peekHolder(vpGuideVideos.currentItem)?.let {
            presenter.stopPlayback(it.surface)
            it.surface?.release()
            it.surface = null
        }
        // Drops the fragment reference and the holder map, then removes pending handler posts such
        // as the delayed first load.
        pageAdapter.release()
        handler.removeCallbacksAndMessages(null)
        BackgroundMusicGuard.removeKeepPlayingActivity(MainActivity::class.java)
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        // Detaches the current page's surface from the player after the presenter pauses; onResume
        // reattaches the same surface after the presenter resumes.
        presenter.onPause4()
        pageAdapter.peekHolder(vpGuideVideos.currentItem)?.let {
            it.surface?.let { surface ->
                presenter.clearSurface(surface)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        presenter.onResume4()
        pageAdapter.peekHolder(vpGuideVideos.currentItem)?.let {
            it.surface?.let { surface ->
                presenter.setSurface(surface)
            }
        }
    }

    /**
     * Must run after onViewCreated has bound the lateinit views. The more-stars button appears
     * only when linkUrl is non-empty and opens that deeplink. The first page is selected and
     * loaded in a post delayed by 30 ms, with seek false, so no playback starts until a tap or
     * swipe.
     */
    fun setGuideVideo(data: GuideVideoBean) {
        guideVideo = data
        ivMoreStars.visibility = if (data.linkUrl.isNullOrEmpty().not()) View.VISIBLE else View.GONE
        ivMoreStars.setOnClickListener {
            DeeplinkRouter.open(context, data.linkUrl)
            dismissDialog()
        }
        setupStarList()
        tvGuideTitle.text = data.title
        tvGuideDesc.text = data.subTitle
        pageAdapter.setData(data.tweetContainerBeans)
        handler.postDelayed({
            vpGuideVideos.setCurrentItem(0, false)
            loadPage(0, false, false)
        }, 30)
    }

    /**
     * With no surface yet, the holder's TextureView gets a listener that wraps the new
     * SurfaceTexture in a Surface, stores it and gives it to the presenter only if this page is
     * current at that moment. With an existing surface, that surface goes to the presenter
     * straight away when the page is current.
     */
    fun bindVideoHolder(holder: PageHolder, position: Int) {
        if (holder.surface == null) {
            holder.textureView?.surfaceTextureListener = object : TextureView.SurfaceTextureListener {
                override fun onSurfaceTextureAvailable(surfaceTexture: SurfaceTexture, width: Int, height: Int) {
                    val surface = Surface(surfaceTexture)
                    holder.surface = surface
                    if (position == vpGuideVideos.currentItem) {
                        presenter.setSurface(surface)
                    }
                }

                override fun onSurfaceTextureSizeChanged(surfaceTexture: SurfaceTexture, width: Int, height: Int) {
                }

                // Clears the stored surface; returning true lets the TextureView release the
                // SurfaceTexture itself.
                override fun onSurfaceTextureDestroyed(surfaceTexture: SurfaceTexture): Boolean {
                    holder.surface = null
                    return true
                }

                override fun onSurfaceTextureUpdated(surfaceTexture: SurfaceTexture) {
                }
            }
        } else {
            holder.surface?.let {
                if (position == vpGuideVideos.currentItem) {
                    presenter.setSurface(it)
                }
            }
        }
    }

    /**
     * Writes the duration as max before the position as progress, on the current page's seek bar
     * only.
     */
    fun updateSeekBar(show: Boolean, duration: Int, position: Int) {
        val holder = pageAdapter.peekHolder(vpGuideVideos.currentItem)
        holder?.seekBar?.max = duration
        holder?.seekBar?.progress = position
    }

    /**
     * Keeps the data list, a fragment reference that release clears, and a map from position to
     * the holder of each live page.
     */
    class GuideVideoPagerAdapter : PagerAdapter() {
        private val datas = mutableListOf<TweetContainerBean>()
        private var fragment: UserVideoDialogFragment? = null
        private val holders = hashMapOf<Int, PageHolder>()

        fun release() {
            fragment = null
            holders.clear()
        }

        /**
         * Both lookups return the map entry, or null for a page that is not instantiated.
         */
        fun getHolderAt(position: Int): PageHolder? {
            return holders[position]
        }

        fun peekHolder(position: Int): PageHolder? {
            return holders[position]
        }

        /**
         * Removing the map entry here keeps the map limited to pages the pager still holds.
         */
        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View)
            holders.remove(position)
        }

        @SuppressLint("WrongConstant")
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val contentView = LayoutInflater.from(container.context).inflate(R.layout.item_user_new_video, container, false)
            val holder = PageHolder(contentView)
            holders.put(position, holder)
            val bean = datas[position]
            val rec = bean?.tweetBean?.recoding
            holder.bindRecording(rec, false, null)
            container.addView(contentView)
            fragment?.bindVideoHolder(holder, position)
            return contentView
        }

        override fun getCount(): Int {
            return datas.size
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view == `object`
        }

        /**
         * Replaces the data and clears the holder map. Because getItemPosition returns
         * POSITION_NONE, notifyDataSetChanged makes the pager destroy and rebuild every page.
         */
        fun setData(item: List<TweetContainerBean>) {
            datas.clear()
            datas.addAll(item)
            holders.clear()
            notifyDataSetChanged()
        }

        fun attachFragment(fragment: UserVideoDialogFragment) {
            this.fragment = fragment
        }

        override fun getItemPosition(`object`: Any): Int {
            return POSITION_NONE
        }
    }

    /**
     * Looks up each page view once; surface is set and cleared by the listener that
     * bindVideoHolder installs.
     */
    class PageHolder(itemView: View) {
        private val itemView: View? = itemView
        var surface: Surface? = null
        val innerLayout: EnhancedRelativeLayout? = itemView.findViewById(R.id.lyt_inner)
        val textureView: TextureView? = itemView.findViewById(R.id.ttr_video)
        val coverImage: ImageView? = itemView.findViewById(R.id.img_cover)
        val playButton: ImageButton? = itemView.findViewById(R.id.imb_media)
        val loadingView: STLoadingView? = itemView.findViewById(R.id.csm_loading)
        val seekBar: STSeekBar? = itemView.findViewById(R.id.play_seek_bar)
        val backgroundImage: ImageView? = itemView.findViewById(R.id.img_background)

        /**
         * Shows the cover layer, resets the cover to fill its parent and loads it with a
         * placeholder. When the recording has no width or height, sizing and animation are
         * skipped.
         */
        fun bindRecording(rec: Recordings?, animate: Boolean, afterAnim: Runnable?) {
            coverImage?.parent?.let {
                if (it is View) {
                    it.visibility = View.VISIBLE
                }
            }
            coverImage?.run {
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                ImageLoader.with(this)
                    .load(rec?.recording?.cover_image)
                    .n(R.drawable.song_place_holder)
                    .k0(R.drawable.song_place_holder)
                    .into(this)
                val width = rec?.recording?.recordingWidth ?: 0f
                val height = rec?.recording?.recordingHeight ?: 0f
                clearAnimation()
                visibility = View.VISIBLE
                if (width == 0f || height == 0f) {
                    return@run
                }
                var scale = 1f
                // Example 1280x720: the ratio of about 1.78 is above 1, so the cover becomes about
                // 533x300 dp, the scale is about 0.56, and the texture becomes 300x169 dp. A
                // 720x1280 recording mirrors this, and a square one keeps a scale of 1 with the
                // texture size unchanged.
                if (width / height > VIDEO_WIDTH.toFloat() / VIDEO_HEIGHT) {
                    layoutParams.width = (VIDEO_HEIGHT * width / height).toInt()
                    layoutParams.height = VIDEO_HEIGHT
                    scale = (VIDEO_WIDTH.toFloat() / layoutParams.width)
                    textureView?.layoutParams?.width = VIDEO_WIDTH
                    textureView?.layoutParams?.height = (VIDEO_WIDTH * height / width).toInt()
                } else if (width / height < VIDEO_WIDTH.toFloat() / VIDEO_HEIGHT) {
                    layoutParams.height = (VIDEO_WIDTH * height / width).toInt()
                    layoutParams.width = VIDEO_WIDTH
                    scale = VIDEO_HEIGHT.toFloat() / layoutParams.height
                    textureView?.layoutParams?.run {
                        this.width = (VIDEO_HEIGHT * width / height).toInt()
                    }
                    textureView?.layoutParams?.run {
                        this.height = VIDEO_HEIGHT
                    }
                }
                // The cover shrinks from 1 to the scale about its centre over 300 ms, and
                // fillAfter holds it there. afterAnim then runs on animation end. When animate is
                // false, afterAnim is never run.
                if (animate) {
                    if (scale != 1f) {
                        val forward = ScaleAnimation(
                                1f,
                                scale,
                                1f,
                                scale,
                                layoutParams.width / 2f,
                                layoutParams.height / 2f
                        )
                        forward.duration = 300
                        forward.repeatCount = 0
                        forward.fillAfter = true
                        startAnimation(forward)
                        forward.setAnimationListener(object : Animation.AnimationListener {
                            override fun onAnimationStart(animation: Animation?) {
                            }

                            override fun onAnimationEnd(animation: Animation?) {
                                afterAnim?.run()
                            }

                            override fun onAnimationRepeat(animation: Animation?) {
                            }
                        })
                    } else {
                        afterAnim?.run()
                    }
                }
            }
            // The page background gets the same cover image through BlurTransformation.
            backgroundImage?.run {
                ImageLoader.with(this)
                    .load(rec?.recording?.cover_image)
                    .y0(BlurTransformation(context, 20, 4))
                    .into(this)
            }
            // Every bind ends with the play button visible.
            playButton?.visibility = View.VISIBLE
        }
    }

    /**
     * CENTER_INSIDE is the scale type that the video size listener passes to ImageScaleHelper.
     */
    val scaleType: ImageScaleType = ImageScaleType.CENTER_INSIDE
}
