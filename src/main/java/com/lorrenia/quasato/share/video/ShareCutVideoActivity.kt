/*
 * Runs the screen where a user picks a time window of a recording and then exports it as a share
 * video. initViewModel checks the intent extras and finishes the activity if they are unusable. It
 * then observes the view model's loading, error, result and progress data, starts the resource
 * download and starts a 100 ms polling loop. When the download result arrives, bindShareResult
 * sets up playback, lyrics, the PAG template, the trimmer and the avatar. Selection changes update
 * the time labels and the duration shortcuts and seek the player. The share button turns the
 * displayed start and end times into export parameters for the progress dialog.
 */
package com.lorrenia.quasato.share.video

import android.content.Context
import android.content.Intent
import android.graphics.SurfaceTexture
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.lifecycleScope
import com.lorrenia.quasato.core.mvvm.base.BaseActivity
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.formatTime
import com.lorrenia.quasato.core.toolkit.ext.replaceHighlighted
import com.lorrenia.quasato.core.toolkit.ext.parseTimeSeconds
import com.lorrenia.quasato.core.toolkit.ext.setTextColorRes
import com.lorrenia.quasato.core.toolkit.ext.toPx
import com.lorrenia.quasato.general.bean.tweet.TweetBean
import com.lorrenia.quasato.pag.PagPlayerContainer
import com.lorrenia.quasato.player.MediaEntity
import com.lorrenia.quasato.player.MediaPlayer
import com.lorrenia.quasato.player.MediaPlayerCore
import com.lorrenia.quasato.player.template.PlayerController
import com.lorrenia.quasato.player.template.bean.ChorusTemplateBean
import com.lorrenia.quasato.share.model.ShareType
import com.lorrenia.quasato.share.video.bean.ExportShareDownloadResourceResult
import com.lorrenia.quasato.share.video.bean.ExportShareVideoParams
import com.lorrenia.quasato.share.video.view.VideoScaleTrimmerView
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import com.lorrenia.quasato.shared.models.bean.LyricInfo
import com.lorrenia.quasato.shared.models.bean.PAGTemplate
import com.lorrenia.quasato.shared.resource.R
import com.lorrenia.quasato.shared.view.PageLoadingView
import databinding.ShareCutVideoBinding
import playitem.PlayerItemFactory
import shareutils.ImageLoader
import shareutils.ShareLogger
import shareutils.ShareMonitor
import shareutils.TweetUtils
import viewmodel.ShareCutViewModel
import java.io.File
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

class ShareCutVideoActivity : BaseActivity<ShareCutVideoBinding>() {

    companion object {
        @JvmStatic
        fun launch(context: Context) {
            context.startActivity(Intent(context, ShareCutVideoActivity::class.java))
        }
    }

    /**
     * Extras are read once, on first access. checkParams requires at least one of recording_id and
     * sm_id to be non-empty.
     */
    private val recordingId by lazy { intent?.getStringExtra("recording_id") }
    private val smId by lazy { intent?.getStringExtra("sm_id") }
    private val shareChannel by lazy {
        intent?.getStringExtra("share_channel")
    }
    /**
     * Resolved from share_channel. If this is null or not a video share type, checkParams finishes
     * the screen.
     */
    private val shareType by lazy {
        ShareType.getShareTypeByTagOrType(shareChannel)
    }
    private val shareSource by lazy {
        intent?.getStringExtra("from")
    }
    private val viewModel by viewModels<ShareCutViewModel>()

    /**
     * The progress provider reads the media player's position, so the template animation runs on
     * the same clock as the media.
     */
    private val templatePlayer by lazy {
        PlayerController().apply {
            setProgressProvider { player.progress }
        }
    }

    private val loadingView by lazy {
        PageLoadingView(this)
    }

    /**
     * Created lazily and wrapped in enable/disable calls. onCreate turns it on, and onDestroy
     * turns it off before releasing it.
     */
    private val player by lazy {
        MediaPlayerCore(this).apply {
            // Starts inactive and is switched on in onCreate.
            isEnabled = false
            addErrorListener(ErrorListener())
            addStateListener(object : MediaPlayer.MediaStateListener {
                override fun onStateChanged(mp: MediaPlayer, state: Int) {
                    super.onStateChanged(mp, state)
                    // The play button is shown only in states 23 and 31
                    if (state != 23 && state != 31) {
                        // INVISIBLE rather than GONE keeps the view in the layout, so the top
                        // margin set by adjustPlayButtonPosition still holds when the button
                        // reappears.
                        binding.ivPlay.visibility = View.INVISIBLE
                    } else {
                        binding.ivPlay.visibility = View.VISIBLE
                    }
                }
            })
        }
    }


    override fun pageId(): String {
        return ShareCutVideoActivity::class.java.simpleName
    }

    override fun getLayout(): ShareCutVideoBinding {
        return ShareCutVideoBinding.inflate(layoutInflater)
    }


    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        binding.tvTitle.maxWidth = ScreenUtils.getScreenWidth()
        // These labels are fixed at 30 and 60 seconds. They match the 30_000 and 60_000 values
        // used by the zoom buttons and by the visibility checks in bindShareResult.
        binding.tvDuration30s.text = ResourceUtils.getFormattedString(R.string.duration_seconds, 30)
        binding.tvDuration60s.text = ResourceUtils.getFormattedString(R.string.duration_seconds, 60)
        binding.contentContainer.setAnyBackground(ResourceUtils.getColor(R.color.page_background))
        // The same loadingView instance also receives download progress from the observer below.
        binding.contentContainer.setLoadingView(loadingView)
        initShareButton()
        bindListeners()
    }

    override fun initViewModel() {
        super.initViewModel()
        // checkParams has already called finish when it returns true. Returning here skips every
        // observer, the download and the polling loop.
        if (checkParams()) {
            return
        }
        AnalyticsTracker2.logEvent("sing_songdetailpage_videosharepage_show", buildAnalyticsParams())
        // The loader is only shown while no result exists, so a later load does not cover content
        // that is already displayed.
        viewModel.getLoading().observe(this) { loading ->
            if (loading && viewModel.getDownloadResult().value == null) {
                showLoading()
            }
        }
        // first holds a code string. A negative number means a network error. Any other value,
        // including text that does not parse, falls back to 0 and shows the API error. For
        // example, "-1" gives the network error, while "500" or "abc" give the API error. Once a
        // result exists, errors only appear as toasts.
        viewModel.getError().observe(this) { pair ->
            if (pair != null) {
                if (viewModel.getDownloadResult().value == null) {
                    if ((pair.first.toIntOrNull() ?: 0) < 0) {
                        showNetError()
                    } else {
                        showApiError(pair.second)
                    }
                } else {
                    ToastUtils.show(pair.second)
                }
            }
        }
        viewModel.getDownloadResult().observe(this) { result ->
            if (result != null) {
                bindShareResult(result)
                showContent()
            }
        }
        viewModel.getDownloadProgress().observe(this) { progress ->
            if (progress != null) {
                loadingView.setProgress(progress)
            }
        }
        // The retry button in bindListeners repeats this exact call.
        viewModel.loadResource(smId, recordingId, 1)
        // Polls the player every 100 ms to sync lyrics and the trimmer, looping inside the selection
        addDispose(
            Observable.interval(100L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // Lyrics are indexed by the song's timeline, so the recording's lyric offset
                    // is added to the player position. For example, an offset of 12000 and
                    // progress of 3000 give 15000.
                    val lyricStartOffsetTime = viewModel.getTweetBean()?.recoding?.lyricStartOffsetTime ?: 0L
                    binding.lyric.updateTime(lyricStartOffsetTime + player.progress)
                    binding.trimmerView.setProgress(player.progress)
                    // Runs at 100 ms resolution, so playback can run up to about one tick past
                    // selectEnd. For example, with a selection of 10000–40000, progress 40050
                    // seeks back to 10000.
                    if (player.progress > binding.trimmerView.selectEnd) {
                        player.seekTo(binding.trimmerView.selectStart)
                    }
                }
        )
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // First access to the player can create it here, already disabled by its initializer.
        player.isEnabled = true
    }

    override fun onDestroy() {
        // Runs before super.onDestroy. The id is null if no result was ever loaded.
        ShareMonitor.clear(viewModel.getTweetBean()?.recoding?.recording?.id)
        super.onDestroy()
        player.isEnabled = false
        player.release()
        templatePlayer.release()
    }

    override fun onPause() {
        super.onPause()
        // Nothing here resumes playback on return. A tap on the video or a selection change calls
        // resume.
        player.pause()
    }

    private fun setVideoSize(recordingWidth: Float, recordingHeight: Float) {
        // Float sizes are truncated to whole pixels.
        binding.videoView.setRenderEnabled(true)
        binding.videoView.setVideoSize(
            recordingWidth.toInt(), recordingHeight.toInt(), true, 1
        )
    }

    private fun setupTrimmer(tweetBean: TweetBean) {
        // Recording duration is in seconds and is converted to milliseconds. A missing duration
        // gives 0, and anything under 3000 ms leaves the trimmer range unset.
        val duration = tweetBean.recoding?.recording?.duration?.times(1000L) ?: 0L
        if (duration >= 3000L) {
            val start = TweetUtils.getRecordStartMS(tweetBean)
            // Picks the window from the time left after the record start. If 30 s or less remains,
            // the whole recording 0..duration is used. For example, duration 90000 with start
            // 40000 leaves 50000 and gives 40000..70000. Duration 200000 with start 10000 gives
            // 10000..70000.
            if (duration - start <= 30000) {
                binding.trimmerView.setRange(duration, 0, duration, 3000L)
            } else if (duration - start <= 60000) {
                binding.trimmerView.setRange(duration, start, start + 30000, 3000L)
            } else {
                binding.trimmerView.setRange(duration, start, start + 60000, 3000L)
            }
        }
    }

    private fun updateLyricLayout(recordingWidth: Float, recordingHeight: Float) {
        // Wrapped in a lambda so it can be deferred until the container has been measured.
        val action = {
            val lyricBottomMargin = when {
                // For a square video, the margin is the gap below a square centered in the taller
                // container. For example, height 1600 and width 1080 give 260. Other shapes use
                // 14.65% of the height, which is 234 for 1600.
                recordingWidth == recordingHeight -> (binding.videoContainer.height - binding.videoContainer.width) / 2
                else -> (binding.videoContainer.height * 0.1465F).toInt()
            }
            binding.lyric.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                bottomMargin = lyricBottomMargin
            }
            binding.lyricShadow.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                // For non-square videos, the shadow grows from the bottom edge to cover the margin
                // plus 102.toPx() behind the lyrics.
                if (recordingWidth == recordingHeight) {
                    bottomMargin = lyricBottomMargin
                } else {
                    height = 102.toPx() + lyricBottomMargin
                }
            }
        }
        // A height of 0 means the container has not been laid out yet. Posting runs the action
        // after layout, when the sizes are real.
        if (binding.videoContainer.height == 0) {
            binding.videoContainer.post {
                action.invoke()
            }
        } else {
            action.invoke()
        }
    }

    private fun loadAvatar(tweetBean: TweetBean) {
        // The bitmap is built from the tweet user's sid, and only when the avatar is not hidden.
        if (!TweetUtils.isAvatarHidden(tweetBean)) {
            tweetBean.user?.let {
                binding.ivAvatar.setImageBitmap(ImageLoader(this).createBitmap(it.sid.toString()))
            }
        }
    }

    // Audio-only recordings place the play button higher than the center
    private fun adjustPlayButtonPosition(tweetBean: TweetBean) {
        // Audio-only means not a template publish, flagged as audio, and not audio-video. With a
        // container height of 1600 and a button height of 160, the top margin is 516 for
        // audio-only and 720 when centered.
        val isAudioOnly = tweetBean.recoding?.recording?.isTemplatePublish() != true &&
                tweetBean.recoding?.isAudio == true &&
                tweetBean.recoding?.isAudioVideo() != true
        binding.ivPlay.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            topMargin = if (isAudioOnly) {
                (binding.videoContainer.height * 0.373F).toInt() - binding.ivPlay.height / 2
            } else {
                binding.videoContainer.height / 2 - binding.ivPlay.height / 2
            }
        }
    }

    private fun bindShareResult(bean: ExportShareDownloadResourceResult) {
        bean.tweetContainerBean?.tweetBean?.let { tweetBean ->
            val tweetId = tweetBean.tweetId ?: ""
            val mediaPath = bean.mediaUrlPath
            // The downloaded local path is turned into a file Uri for the player.
            val mediaEntity = MediaEntity(Uri.fromFile(File(mediaPath)).toString())
            PlayerItemFactory.setSkipPrelude(mediaEntity, TweetUtils.getRecordStartMS(tweetBean))
            binding.videoView.addListener(object : TextureView.SurfaceTextureListener {
                override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
                }

                override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
                }

                override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
                    return true
                }

                override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
                    // Runs on every frame. It only reacts when the real width/height ratio exceeds
                    // the expected one by more than 0.01, for example 1.78 against an expected
                    // 1.0. It then resizes the view and the lyrics to the decoded video's
                    // dimensions. A narrower real video is left unchanged.
                    val realAspect = player.videoWidth.toFloat() / player.videoHeight
                    val expectedAspect = TweetUtils.getRecordWidth(tweetBean) / TweetUtils.getRecordHeight(tweetBean)
                    if (realAspect - expectedAspect > 0.01F) {
                        setVideoSize(player.videoWidth.toFloat(), player.videoHeight.toFloat())
                        updateLyricLayout(player.videoWidth.toFloat(), player.videoHeight.toFloat())
                    }
                }
            })
            binding.lyric.setLyric(bean.lyricInfo)
            // With no local lyric file, both lyric views are hidden and no lyric layout is
            // computed.
            if (bean.lyricInfo.localPath.isNullOrEmpty()) {
                binding.lyric.visibility = View.GONE
                binding.lyricShadow.visibility = View.GONE
            } else {
                binding.lyric.visibility = View.VISIBLE
                binding.lyricShadow.visibility = View.VISIBLE
                updateLyricLayout(TweetUtils.getRecordWidth(tweetBean), TweetUtils.getRecordHeight(tweetBean))
            }
            binding.pagPlayerLayout.addSurfaceTextureListener(EmptySurfaceListener())
            // Posted so that the container and button heights are measured before the margin is
            // computed.
            binding.videoContainer.post {
                adjustPlayButtonPosition(tweetBean)
            }
            // The media is loaded and attached to the view, then it seeks to the record start
            // before starting. This lines up with the skip-prelude value set above.
            player.play(mediaEntity, true, false)
            player.display = binding.videoView
            player.seekTo(TweetUtils.getRecordStartMS(tweetBean))
            player.start()
            // The 30 s and 60 s shortcuts only become visible once the recorded span reaches them.
            // For example, end 45000 and start 5000 give 40000, which shows only the 30 s button.
            // Nothing here hides them again.
            if (TweetUtils.getRecordEndMS(tweetBean) - TweetUtils.getRecordStartMS(tweetBean) >= 30000) {
                binding.tvDuration30s.visibility = View.VISIBLE
            }
            if (TweetUtils.getRecordEndMS(tweetBean) - TweetUtils.getRecordStartMS(tweetBean) >= 60000) {
                binding.tvDuration60s.visibility = View.VISIBLE
            }
            // bindTemplate returns without loading when the song or the PAG template is missing.
            bindTemplate(tweetBean, bean.pagTemplate, bean.picFilePathList, bean.lyricInfo)
            // Sets the view size from the recorded dimensions. The per-frame check above may later
            // replace it with the real video size.
            setVideoSize(TweetUtils.getRecordWidth(tweetBean), TweetUtils.getRecordHeight(tweetBean))
            setupTrimmer(tweetBean)
            loadAvatar(tweetBean)
        }
    }

    private fun initShareButton() {
        // The label uses the resolved share type's name, then the raw channel, then an empty
        // string.
        binding.tvShare.text = ResourceUtils.getFormattedString(R.string.share_video_to, shareType?.type ?: shareChannel ?: "")
        binding.tvShare.setOnClickListener { onShareClicked() }
    }

    private fun bindListeners() {
        binding.tvDuration30s.setOnClickListener { binding.trimmerView.zoomSelection(30_000) }
        binding.tvDuration60s.setOnClickListener { binding.trimmerView.zoomSelection(60_000) }
        // Int.MAX_VALUE asks the trimmer for the widest possible selection.
        binding.tvDurationWhole.setOnClickListener { binding.trimmerView.zoomSelection(Int.MAX_VALUE) }
        binding.ivBack.setOnClickListener { finish() }
        binding.contentContainer.setWarningClickListener { viewModel.loadResource(smId, recordingId, 1) }
        binding.trimmerView.setOnSelectChangedListener(object : VideoScaleTrimmerView.SelectChangedListener {
            override fun onSelectChanged(start: Long, end: Long) {
                binding.tvStartTime.text = start.formatTime()
                binding.tvEndTime.text = end.formatTime()
                // The duration is computed from the formatted times, so the label agrees with the
                // displayed start and end. For example, 00:10 to 00:40 shows 30.
                val duration = end.formatTime().parseTimeSeconds() - start.formatTime().parseTimeSeconds()
                binding.tvSelectedDuration.text = ResourceUtils.getString(R.string.selected_duration)
                    .replaceHighlighted("{num}", duration.toString(), ResourceUtils.getColor(R.color.duration_selected), false)
                binding.tvDuration30s.setTextColorRes(R.color.duration_normal)
                binding.tvDuration60s.setTextColorRes(R.color.duration_normal)
                binding.tvDurationWhole.setTextColorRes(R.color.duration_normal)
                binding.tvDuration30s.setTypeface(null, Typeface.NORMAL)
                binding.tvDuration60s.setTypeface(null, Typeface.NORMAL)
                binding.tvDurationWhole.setTypeface(null, Typeface.NORMAL)
                // The 60 s shortcut is checked before 30 s. Each is highlighted when the selection
                // is within one second above its length. The whole button is highlighted when the
                // record end minus the selected length is under 200 ms. For example, end 120000
                // with a 119900 selection gives 100. No tweet bean gives 0, which also highlights
                // whole.
                if (binding.tvDuration60s.isVisible && end - start in 60000L until 61000L) {
                    binding.tvDuration60s.setTextColorRes(R.color.duration_selected)
                    binding.tvDuration60s.setTypeface(null, Typeface.BOLD)
                } else if (binding.tvDuration30s.isVisible && end - start in 30000L until 31000L) {
                    binding.tvDuration30s.setTextColorRes(R.color.duration_selected)
                    binding.tvDuration30s.setTypeface(null, Typeface.BOLD)
                } else if ((viewModel.getTweetBean()?.let { TweetUtils.getRecordEndMS(it) }?.minus(end - start)
                        ?: 0L) < 200L) {
                    binding.tvDurationWhole.setTextColorRes(R.color.duration_selected)
                    binding.tvDurationWhole.setTypeface(null, Typeface.BOLD)
                }
                // While the user is dragging, the player is not seeked but still resumed. A seek
                // to the start happens once the drag ends.
                if (!binding.trimmerView.isDragging()) {
                    player.seekTo(start)
                }
                player.resume()
            }

        })
        binding.videoContainer.setOnClickListener {
            if (player.isPlaying) {
                player.pause()
            } else {
                player.resume()
            }
        }
    }


    private fun checkParams(): Boolean {
        // Both ids missing is rejected first, then a share type that is null or not a video type.
        // Each case logs and finishes.
        if ((smId.isNullOrEmpty() && recordingId.isNullOrEmpty())) {
            ShareLogger.log(
                smId,
                recordingId,
                "检测参数信息",
                "smId and recordingId is null or empty"
            )
            finish()
            return true
        }
        if (shareType?.isShareVideoType() != true) {
            ShareLogger.log(
                smId,
                recordingId,
                "检测参数信息",
                "$shareType is not a video share type， shareVideoChannel：${shareChannel}"
            )
            finish()
            return true
        }
        return false
    }

    private fun showApiError(message: String?) {
        // Always shows the generic api_error string.
        binding.contentContainer.showWarningMessage(ResourceUtils.getString(R.string.api_error))
    }

    private fun showContent() {
        binding.contentContainer.showContentState()
    }

    private fun showLoading() {
        binding.contentContainer.showLoadingIfHidden()
    }

    private fun showNetError() {
        binding.contentContainer.showWarningMessage(ResourceUtils.getString(R.string.network_error))
    }

    private fun buildAnalyticsParams(): AnalyticsTracker2.EventBuilder {
        return AnalyticsTracker2.EventBuilder().apply {
            put("channel", shareChannel)
            // The "android_panel" source is reported as "other". Every other source, including
            // null, is sent unchanged.
            put("source", if (shareSource == "android_panel") "other" else shareSource)
            put("recording_id", recordingId)
            put("sm_id", smId)
        }
    }

    private fun bindTemplate(tweetBean: TweetBean, pagPath: PAGTemplate?, list: List<String>?, lyric: LyricInfo) {
        // The ?: return inside the argument list leaves the template unloaded when the song or the
        // PAG template is null.
        templatePlayer.loadTemplate(lifecycleScope, tweetBean.recoding?.song ?: return, tweetBean.recoding?.lyricStartOffsetTime, pagPath
                ?: return, list, lyric.localPath, ChorusTemplateBean.getChorusTemplateBean(tweetBean.recoding),
            object : PlayerController.PlayCallback {
                override fun onPagLoaded(pagPlayerContainer: PagPlayerContainer) {
                    // The PAG container starts at the media player's current position and play
                    // state, so it begins in step with the video.
                    binding.pagPlayerLayout.play(pagPlayerContainer, player.progress, player.isPlaying, 1)
                }

                override fun onError(it: String?) {
                    ToastUtils.show(it ?: "onError")
                }
            })
    }

    private fun onShareClicked() {
        AnalyticsTracker2.logEvent("sing_songdetailpage_videosharebutton_click", buildAnalyticsParams())
        // The click is logged even before a result exists. Without a result or tweet bean, nothing
        // else happens.
        val result = viewModel.getDownloadResult().value ?: return
        val tweetBean = result.tweetContainerBean?.tweetBean ?: return
        // Start and end come from the displayed labels, parsed to seconds and multiplied by 1000.
        // The exported window is therefore whole seconds as shown, not the trimmer's exact
        // milliseconds.
        val exportShareVideoParams = ExportShareVideoParams(
            shareSource ?: "",
            shareChannel ?: "",
            TweetUtils.isChorusVideo(tweetBean),
            !TweetUtils.isAvatarHidden(tweetBean),
            tweetBean.recoding?.recording?.id ?: "",
            tweetBean.recoding?.user?.sid.toString(),
            tweetBean.recoding?.songName,
            tweetBean.recoding?.song?.artist ?: "",
            tweetBean.recoding?.recording?.lyricStartTime ?: 0L,
            (tweetBean.recoding?.recording?.duration ?: 0) * 1000L,
            binding.tvStartTime.text.toString().parseTimeSeconds().times(1000L),
            binding.tvEndTime.text.toString().parseTimeSeconds().times(1000L),
            result.lyricInfo.localPath ?: "",
            result.mediaUrlPath,
            result.pagTemplate,
            result.picFilePathList,
            ChorusTemplateBean.getChorusTemplateBean(tweetBean.recoding)
        )
        // first tells whether the params passed. second carries the message used for the toast and
        // the log.
        val valid = exportShareVideoParams.isValid()
        if (!valid.first) {
            ToastUtils.show(valid.second ?: "valid error")
            ShareLogger.log(tweetBean.tweetId, tweetBean.recoding?.recording?.id, "点击分享按钮", valid.second.toString())
            return
        }
        ShareVideoProgressDialog.show(supportFragmentManager, exportShareVideoParams)
    }
}
