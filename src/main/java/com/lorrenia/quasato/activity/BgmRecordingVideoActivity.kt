/*
 * Shows the detail screen for a background-music source that is either a "record" tweet or a
 * "video" tweet, with a collapsing header above a tabbed pager of videos. start() packs the
 * recording id, log page and relative audio times into the Intent, and onCreate reads them, passes
 * the Intent to the presenter and calls fetchData. The view callbacks showLoading, showDetail,
 * showError and showDeletedMessage drive the content container, and showDetail fills the header
 * through bindDetail before loading the tabs. After a successful bind, the floating button
 * downloads the audio and sends it to either the trimmer or the mix-record screen, depending on
 * the clip span. The tweetBean, the audio times, currentPage and the companion recordingId are
 * shared between these handlers.
 */
package com.lorrenia.quasato.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.format.DateUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import analytics.AnalyticsTracker
import captureevent.RoomBgType
import k20.ShowEvent
import app.seldaza.finishCaptureActivities
import com.flyco.tablayout.SlidingTabLayout
import com.google.android.material.appbar.AppBarLayout
import com.melodi.android.melodi.R
import com.quasato.lorrenia.capturefacade.bean.CaptureAudioModel
import com.quasato.lorrenia.capturelib.recordingtrimmer.TrimmerRecordingActivity
import com.lorrenia.common.view.ContentContainer
import com.lorrenia.common.view.TranslucentTopBar
import com.lorrenia.quasato.contentclassify.bgm.BgmVideoPagerAdapter
import com.lorrenia.quasato.contentclassify.bgm.RecordingDetailPresenter
import com.lorrenia.quasato.contentclassify.bgm.RecordingDetailView
import com.lorrenia.quasato.contentclassify.bgm.RecordingVideoDetailPresenter
import com.lorrenia.quasato.contentclassify.bgm.bean.RecordingVideoDetailResponseModel
import com.lorrenia.quasato.core.mvp.MVPActivity
import com.lorrenia.quasato.core.toolkit.MapUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.ToastUtilKt
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isActivityAlive
import com.lorrenia.quasato.core.toolkit.ext.showDialogFragment
import com.lorrenia.quasato.core.toolkit.ext.formatCount as toDisplayLong
import com.lorrenia.quasato.core.toolkit.ext.formatCount as toDisplayString
import com.lorrenia.quasato.general.bean.tweet.TweetBean
import com.lorrenia.quasato.general.props.model.Props
import com.lorrenia.quasato.mixrecord.ui.MixRecordActivity
import com.lorrenia.quasato.newdetail.ContentActivity
import com.lorrenia.quasato.tweet.model.TweetTrendLogBean
import com.lorrenia.quasato.util.ActivityUtils

import app.deeplink.DeepLinks
import app.deeplink.DeeplinkRouter
import download.DownloadHelper
import download.DownloadListener
import eventbus.AppEventBus
import imageloader.ImageLoader
import jp.wasabeef.glide.transformations.BlurTransformation
import pagefragment.PageAwareFragment
import tracking.MusicDownloadTracker

import kotlin.math.abs

/**
 * The activity is its own MVP view, so the presenter built by createPresenter reports back through
 * the overridden RecordingDetailView methods below.
 */
class BgmRecordingVideoActivity : com.lorrenia.quasato.core.mvp.MVPActivity<RecordingDetailPresenter, RecordingDetailView<RecordingVideoDetailResponseModel>>(), RecordingDetailView<RecordingVideoDetailResponseModel> {

    private val appBarLayout by bindView<AppBarLayout>(R.id.app_bar_layout)
    private val contentContainer by bindView<com.lorrenia.common.view.ContentContainer>(R.id.content_container)
    private val tvSongName by bindView<TextView>(R.id.tv_song)
    private val tvSinger by bindView<TextView>(R.id.tv_singer)
    private val backIv by bindView<ImageView>(R.id.back_iv)
    private val txtTitle by bindView<TextView>(R.id.title_tv)
    private val tvVideoUseNum by bindView<TextView>(R.id.tv_video_use_num)
    private val tabLayout by bindView<SlidingTabLayout>(R.id.stl_tab_activity_tag)
    private val viewPager by bindView<ViewPager>(R.id.view_pager)
    private val lytTitle by bindView<TranslucentTopBar>(R.id.lyt_title)
    private val songCover by bindView<ImageView>(R.id.iv_recording_cover)
    private val ivCoverRecording by bindView<ImageView>(R.id.iv_cover_recording)
    private val playBtn by bindView<ImageView>(R.id.play_btn)
    private val lytCover by bindView<View>(R.id.lyt_topic_cover)
    private val floatPost by bindView<View>(R.id.fl_btn)

    /**
     * Stays null until bindDetail runs, so before the detail loads the singer and cover clicks
     * match neither tweet type and do nothing.
     */
    private var tweetBean: TweetBean? = null
    /**
     * Relative times from the Intent, defaulting to 0, and a 0 end time makes the record download
     * fall back to a 15 s end.
     */
    private var audioStartTime = 0L
    private var audioEndTime = 0L

    /**
     * Index of the selected pager page, read by onPause, onResume and onPageSelected to find the
     * fragment to notify.
     */
    private var currentPage = 0
    private var lastPageSwitchTime = 0L

    /**
     * Created on first access, which is in bindViews, and the same instance is later looked up by
     * page index in the lifecycle callbacks.
     */
    private val pagerAdapter by lazy { BgmVideoPagerAdapter(supportFragmentManager) }

    companion object {
        /**
         * Held in the companion, so it is shared by every instance and outlives the activity. Only
         * the record branch of bindDetail writes it, so a video tweet leaves the previous value in
         * place.
         */
        private var recordingId: String? = null
        /**
         * pageForLog defaults to "choose_sounds", which bindDetail also uses as its fallback when
         * the extra is absent from the Intent.
         */
        fun start(context: Context,recordingId: String, pageForLog:String? = "choose_sounds",startTime:Long = 0L,endTime:Long = 0L) {
            val intent = Intent(context, BgmRecordingVideoActivity::class.java).apply {
                putExtra("id", recordingId)
                putExtra("page_for_log", pageForLog)
                putExtra("audio_relative_start_time",startTime)
                putExtra("audio_relative_end_time",endTime)
            }
            context.startActivity(intent)
        }
        fun getRecordingId(): String? {
            return recordingId
        }
    }

    /**
     * setContentView must run before bindViews touches the bound views, and readIntentExtras must
     * run before loadDetail so the presenter already holds the Intent when it fetches.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bgm_video_detail)
        readIntentExtras()
        bindViews()
        loadDetail()
    }

    private fun readIntentExtras() {
        // The presenter gets the whole Intent, including the "id" extra written by start().
        presenter.intent = intent
        audioStartTime = intent.getLongExtra("audio_relative_start_time",0)
        audioEndTime = intent.getLongExtra("audio_relative_end_time",0)

    }

    /**
     * Calls the same hook that onPageSelected calls on the page being left, so pausing is handled
     * like leaving the current tab.
     */
    override fun onPause() {
        super.onPause()
        val fragment = pagerAdapter.getFragment(currentPage)
        if (fragment is PageAwareFragment) {
            fragment.trackPageOpen()
        }
    }

    /**
     * Passes false here, while onPageSelected passes true for the newly selected page.
     */
    override fun onResume() {
        super.onResume()
        val fragment = pagerAdapter.getFragment(currentPage)
        if (fragment is PageAwareFragment) {
            fragment.onPageVisibilityChanged(false)
        }
    }

    private fun bindViews() {
        // AppBarLayout reports 0 when fully expanded and increasingly negative offsets while
        // collapsing, and updateTitleBar turns that offset into a fade ratio.
        appBarLayout.addOnOffsetChangedListener { appBarLayout, i ->
            updateTitleBar(i)
        }
        backIv.setOnClickListener {
            finish()
        }
        // Setting a listener makes the bar clickable, so taps on it are consumed and do not reach
        // the views beneath.
        lytTitle.setOnClickListener {
        }

        // For a record, this opens the profile of the recording's owner, and for a video it opens
        // the tweet author's profile. Any other type does nothing.
        tvSinger.setOnClickListener {
            if(tweetBean?.tweetType == "record"){
                tweetBean?.recoding?.user?.let {
                    ActivityUtils.openUserProfile(this, it.userID)
                }
            }else if(tweetBean?.tweetType == "video"){
                tweetBean?.user?.let {
                    ActivityUtils.openUserProfile(this, it.userID)
                }
            }
        }
        viewPager.adapter = pagerAdapter
        tabLayout.setViewPager(viewPager)
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // The previous page must be notified while currentPage still holds the old index, and
            // only then is currentPage moved to the new position.
            override fun onPageSelected(position: Int) {
                (pagerAdapter.getFragment(currentPage) as? PageAwareFragment)?.trackPageOpen()
                (pagerAdapter.getFragment(position) as? PageAwareFragment)?.onPageVisibilityChanged(true)
                lastPageSwitchTime = System.currentTimeMillis()
                currentPage = position
            }
        })

        // Retrying from the warning state re-runs the same fetch that onCreate starts.
        contentContainer.setWarningClickListener {
            //重新加载
            loadDetail()
        }
        // A record tweet opens playback through a deep link built from the recording id, and a
        // video tweet opens the tweet detail.
        ivCoverRecording.setOnClickListener {
            if(tweetBean?.tweetType == "record"){
                val id = tweetBean?.recoding?.recording?.id
                DeeplinkRouter.open(this, DeepLinks.getPlayRecordingUrlFromSource(id))

            }else if(tweetBean?.tweetType == "video"){
                val tweetId = tweetBean?.tweetId
                // Without a tweet id the detail screen cannot be launched, so the click is
                // dropped.
                if (tweetId.isNullOrBlank()) return@setOnClickListener
                val info = tweetBean?.rInfo
                // getPageName() is used as both page fields of the log bean.
                val log = TweetTrendLogBean(getPageName(), getPageName(), "", tweetBean?.grade, info, null, null)
                ContentActivity.launchTweet(this, tweetId, tweetBean, false, log)
            }
        }
    }

    private fun loadDetail() {
        presenter.fetchData()
    }

    /**
     * A null isApiError is handled like false, so only an explicit true shows the icon variant.
     */
    override fun showError(msg: String, isApiError: Boolean?) {
        if (isApiError == true) {
            contentContainer.showWarningWithIcon(msg)
        } else {
            contentContainer.showWarningMessage(msg)
        }
    }

    /**
     * bindDetail runs before the tabs are set, so the header and tweetBean are ready first.
     * currentTab = 0 resets the selection to the first tab on every reload.
     */
    override fun showDetail(detail: RecordingVideoDetailResponseModel) {
        bindDetail(detail)
        pagerAdapter.setTabs(detail.tabs)
        tabLayout.notifyDataSetChanged()
        tabLayout.currentTab = 0
        contentContainer.showContentState()
    }

    override fun showLoading() {
        contentContainer.showLoadingIfHidden()
    }

    /**
     * The toast is skipped for a null or empty message, but the screen always closes.
     */
    override fun showDeletedMessage(msg: String?) {
        if (!msg.isNullOrEmpty()) {
            ToastUtilKt.showShort(msg)
        }
        finish()
    }

    /**
     * Fills the header for either tweet type. It returns early for a record without recoding data
     * or a video without a first video, and in that case initFloatPostClick is never reached, so
     * the floating button gets no listener.
     */
    fun bindDetail(detail: RecordingVideoDetailResponseModel) {
        tweetBean = detail.tweetBean
        if(tweetBean?.tweetType == "record"){
            detail.tweetBean?.recoding ?: return
            recordingId = tweetBean?.recoding?.recording?.id
            tvSongName.text = detail.tweetBean?.recoding?.songName
            tvSinger.text = ResourceUtils.getStringOrEmpty(detail.tweetBean?.user?.stageName)
            // Image loads are skipped once the activity is no longer alive.
            if (isActivityAlive()) {
                // The same cover is loaded twice: once blurred (radius 50, sampling 3) as the
                // header background, and once sharp with a placeholder as the tappable cover.
                ImageLoader.with(this).load(detail.tweetBean?.recoding?.recording?.cover_image).transform(BlurTransformation(50, 3)).into(songCover)
                ImageLoader.with(this).load(detail.tweetBean?.recoding?.recording?.cover_image).placeholder(R.drawable.song_place_holder).into(ivCoverRecording)
            }
            detail.tweetBean?.recoding?.recording?.let {
                // The use count is shown only when it is positive, and nothing here hides the view
                // again on a later reload.
                if (it.bgmUseNum > 0) {
                    tvVideoUseNum.text = ResourceUtils.getString(R.string.use_video_num_s, toDisplayString(it.bgmUseNum))
                    tvVideoUseNum.visibility = View.VISIBLE
                }
            }
            playBtn.visibility = View.VISIBLE
            // Logs the screen view with the recording id just stored, using the Intent's page name
            // or "choose_sounds".
            AnalyticsTracker.instance().trackEventWithPage("recording_allvideo", null, intent?.getStringExtra("page_for_log") ?: "choose_sounds", MapUtils.of("recording_id", recordingId))

        }else if(tweetBean?.tweetType == "video"){
            // Only the first video is used, both here and in the floating-button handler.
            detail.tweetBean?.videos?.getOrNull(0) ?: return
            tvSongName.text = ResourceUtils.getString(R.string.detail_bgm_desc_without_name)
            tvSinger.text = ResourceUtils.getStringOrEmpty(detail.tweetBean?.user?.stageName)
            if (isActivityAlive()) {
                ImageLoader.with(this).load(detail.tweetBean?.user?.avatar).transform(BlurTransformation(50, 3)).into(songCover)
                ImageLoader.with(this).load(detail.tweetBean?.user?.avatar).into(ivCoverRecording)
            }
            detail.tweetBean?.videos?.getOrNull(0)?.let {
                if ((it.bgmUseNum ?: 0L) > 0) {
                    tvVideoUseNum.text= ResourceUtils.getString(R.string.use_video_num_s,toDisplayLong(it.bgmUseNum ?: 0L))
                    tvVideoUseNum.visibility = View.VISIBLE
                }
            }
            playBtn.visibility = View.VISIBLE

        }
        // The listener is attached only after a successful bind, so the click handler can rely on
        // tweetBean being set.
        initFloatPostClick()
    }

    private fun initFloatPostClick() {
        floatPost.setOnClickListener {
            val tweetId = tweetBean?.tweetId
            // The analytics event is sent before the recoding null check, so it is logged even if
            // that check then aborts the click.
            if(tweetBean?.tweetType == "record"){
                AnalyticsTracker.instance().trackEvent(
                    "recording_allvideo",
                    "button",
                    null,
                    MapUtils.of("recording_id", recordingId)
                )
                val recoding = tweetBean?.recoding ?: return@setOnClickListener
                // onSuccess reads files[0] as the audio and files.getOrNull(1) as the lyric path,
                // so the URLs are listed in that order, with "" wherever a URL is missing.
                val downloads = arrayListOf<String>(
                    recoding.recording?.bgmUrl ?: "",
                    recoding.song?.lyric_url ?: ""
                )
                val trimStart = recoding.lyricStartOffsetTime
                val dialog = DownloadHelper.downloadAudio(tweetId, downloads, object : DownloadListener {

                    override fun onFailed(msg: String) {
                        ToastUtilKt.showShort(ResourceUtils.getString(R.string.capture_download_failed))
                    }

                    override fun onSuccess(files: List<String>) {
                        MusicDownloadTracker.track(recoding.recording?.smId)
                        val capture = CaptureAudioModel(files[0]).apply {
                            // A null tweet id becomes 0, and a non-numeric id would make toLong()
                            // throw NumberFormatException.
                            id = (tweetId ?: "0").toLong()
                            name = recoding.songName
                            author = recoding.user?.stageName
                            // The value is multiplied by 1000, so for example 42 becomes 42000.
                            duration = (recoding.recording?.duration ?: 0L) * 1000
                            recoding.song?.id?.let { subId = it.toLong() }
                            lyricPath = files.getOrNull(1)
                            coverUrl = recoding.recording?.cover_image
                            videoFile = recoding.isVideo
                            trimStartTime = trimStart
                            startTime = audioStartTime
                            // A positive Intent end time wins, otherwise 15 s is used. For
                            // example, start 0 and end 0 give 15000, a 15000 ms span that
                            // openRecordScreen sends to MixRecordActivity.
                            endTime = if(audioEndTime > 0) audioEndTime else 15 * DateUtils.SECOND_IN_MILLIS
                            idBusinessType = 0
                        }
                        RoomBgType.markSource("bgm")
                        openRecordScreen(captureAudioModel = capture)
                    }

                })
                // The helper may return no dialog, and in that case nothing is shown here.
                dialog?.let {
                    it.showDialogFragment(supportFragmentManager, it.tag)
                }
            }else if(tweetBean?.tweetType == "video"){
                val video = tweetBean?.videos?.getOrNull(0) ?: return@setOnClickListener
                val downloads = arrayListOf<String>(
                    video.bgmUrl ?: ""
                )
                val dialog = DownloadHelper.downloadAudio(tweetId, downloads, object : DownloadListener {

                    override fun onFailed(msg: String) {
                        ToastUtilKt.showShort(ResourceUtils.getString(R.string.capture_download_failed))
                    }

                    override fun onSuccess(files: List<String>) {
                        val capture = CaptureAudioModel(files[0]).apply {
                            id = (tweetId ?: "0").toLong()
                            name = ResourceUtils.getString(R.string.detail_bgm_desc_without_name)
                            author = tweetBean?.user?.stageName
                            video.duration?.let {
                                // The duration is truncated to an Int and then scaled by 1000L, so
                                // 12.9 becomes 12000.
                                duration = it.toInt() * 1000L
                            }
                            coverUrl = video.coverUrl
                            videoFile = true
                            startTime = audioStartTime
                            // The end is the full video length when that is known, else 15 s. For
                            // example, a 60 s video with start 0 gives a 60000 ms span, which goes
                            // to the trimmer.
                            endTime = if(duration > 0) duration else 15 * DateUtils.SECOND_IN_MILLIS
                            idBusinessType = 0
                        }
                        RoomBgType.markSource("hashtag")
                        openRecordScreen(captureAudioModel = capture)
                    }
                })
                dialog?.let {
                    it.showDialogFragment(supportFragmentManager, it.tag)
                }
            }else{
                // A tweet of any other type skips the download and opens recording with no
                // background audio.
                openRecordScreen()
            }
        }
    }

    /**
     * finishCaptureActivities runs first on every path, even when only the short-clip toast
     * appears.
     */
    private fun openRecordScreen(props: Props? = null, captureAudioModel: CaptureAudioModel? = null) {
        finishCaptureActivities()
        if (captureAudioModel != null) {
            // The span is endTime minus startTime. For example, 45000 − 0 exceeds 30000, so
            // ShowEvent(10) is posted and the trimmer opens.
            if (captureAudioModel.endTime - captureAudioModel.startTime > 30 * DateUtils.SECOND_IN_MILLIS) {
                AppEventBus.instance().post(ShowEvent(10))
                TrimmerRecordingActivity.start(this, captureAudioModel, true)
            } else if (captureAudioModel.endTime - captureAudioModel.startTime > 0
                && captureAudioModel.endTime - captureAudioModel.startTime < 5 * DateUtils.SECOND_IN_MILLIS) {
                ToastUtilKt.showShortRes(R.string.capture_less_tip)
            } else {
                AppEventBus.instance().post(ShowEvent(11))
                val intent = Intent(this, MixRecordActivity::class.java)
                // The whole model travels under "key_bgm_model", and "mix_record_type" is always 0
                // from this screen.
                intent.putExtra("key_bgm_model", captureAudioModel)
                if (props != null) {
                    intent.putExtra("key_props_id", props.propsId.toString())
                }
                intent.putExtra("mix_record_type", 0)
                startActivity(intent)
            }
        } else {
            AppEventBus.instance().post(ShowEvent(11))
            val intent = Intent(this, MixRecordActivity::class.java)
            if (props != null) {
                intent.putExtra("key_props_id", props.propsId.toString())
            }
            intent.putExtra("mix_record_type", 0)
            startActivity(intent)
        }
    }

    /**
     * Maps the collapse offset to a 0–1 fade ratio. For example, a 600 px bar with a 216 px
     * reserve (72 dp at 3x) gives a 384 px range, so an offset of −192 yields 0.5: transparent
     * bar, title alpha 0.5, cover alpha 0.5 and white icons.
     */
    private fun updateTitleBar(offset: Int) {
        val rangeHeight = appBarLayout.height - ResourceUtils.dp(72)
        val scale = abs(offset * 1.0f / rangeHeight)
        // The background switches when scale is 0.7 or more, while the alpha checks below use a
        // strict > 0.7. At exactly 0.7 the bar is white_fa, the title alpha is 0.7 and the cover
        // alpha is 0.3.
        lytTitle.setBackgroundColor(if (scale < 0.7f) ResourceUtils.getColor(R.color.transparent) else ResourceUtils.getColor(R.color.white_fa))
        txtTitle.alpha = if (scale > 0.7f) 1.0f else scale
        lytCover.alpha = if (scale > 0.7f) 0f else 1 - scale
        // The title is recomputed on every offset callback, so it follows tweetBean once
        // bindDetail has set it.
        txtTitle.text = if(tweetBean?.tweetType == "video"){
            ResourceUtils.getString(R.string.detail_bgm_desc_without_name)
        }else if(tweetBean?.tweetType == "record"){
            tweetBean?.recoding?.songName
        }else{
            ""
        }
        // White back arrow and white status-bar text are used over the expanded cover, and black
        // ones over the collapsed light bar, both sharing the 0.7 threshold.
        backIv.setImageResource(if (scale < 0.7f) R.drawable.ic_arrow_back_white_left else R.drawable.navigation_back_black)

        // Status bar text color
        if (scale < 0.7f) {
            ScreenUtils.setStatusBarWhiteText(this)
        } else {
            ScreenUtils.setStatusBarBlackText(this)
        }
    }

    /**
     * The MVP base uses this to build the presenter that fetchData and the intent assignment act
     * on.
     */
    override fun createPresenter(): RecordingDetailPresenter {
        return RecordingVideoDetailPresenter()
    }

    override fun getPageName(): String {
        return "topic_detail"
    }
}
