/*
 * Runs the screen shown after a take is recorded. It sizes a preview area to the take's type and
 * hosts a child fragment (showFragment) that owns playback, with a pager below holding a voice
 * page and, in chorus mode, a template page. Activity-scoped view models carry edits from those
 * pages to this fragment, which forwards them to the player, while presenter results such as
 * templates, lyrics, prices and publish outcomes come back through the view and listener
 * interfaces. onViewCreated sets up views and observers, then listeners, event-bus subscriptions
 * and data, in that order. The next, file-edit and publish actions lead to prepareEffectsThenNext
 * with an operation code, and chorus-group invite and join takes first fill in the group's
 * coordinates through a location request. Guide tips, score dialogs and the share page sit over
 * the screen, and guides take the back press while they are shown.
 */
package com.lorrenia.recorder.recorderlib.preview.edit

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import binder.SongRecordBinder
import bubble.GradeBubbleHelper
import callback.RecordInfoProvider
import com.bumptech.glide.Glide
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.gson.reflect.TypeToken
import com.tbruyelle.rxpermissions2.RxPermissions
import com.lorrenia.baserecord.general.utils.AudioEffectManager
import com.lorrenia.baserecord.general.utils.EqPresetManager
import com.lorrenia.baserecord.general.utils.SMRecordDataUtils
import com.lorrenia.baserecord.model.RalviRaInfo
import com.lorrenia.baserecord.utils.RecordLogUtils
import com.lorrenia.recorder.recorderlib.R
import com.lorrenia.recorder.recorderlib.fragment.AudioDenoiseDialogFragment
import com.lorrenia.recorder.recorderlib.fragment.RecordMoreOptionDialogFragment
import com.lorrenia.recorder.recorderlib.preview.feedback.AiDelegate
import com.lorrenia.recorder.recorderlib.preview.shareandpublish.ShareAndPublishFrg
import com.lorrenia.recorder.recorderlib.preview.shareandpublish.ShareAndPublishListener
import com.lorrenia.recorder.recorderlib.preview.ui.SongEditCoverActivity
import com.lorrenia.recorder.recorderlib.preview.viewmodel.SongEditPublishPreViewModel
import com.lorrenia.recorder.recorderlib.preview.viewmodel.SongEditTemplateViewModel
import com.lorrenia.recorder.recorderlib.scoregrade.RecordFiveStarScoreDialogFragment
import com.lorrenia.recorder.recorderlib.scoregrade.RecordScoreAndGradeDialogFragment
import com.lorrenia.recorder.recorderlib.utils.RecordTemplateManager
import com.lorrenia.recorderinterfacelib.bean.RecharceResBean
import com.lorrenia.quasato.audio.SMAudioPriceResult
import com.lorrenia.quasato.audio.SMAudioTemplateBean
import com.lorrenia.quasato.audio.basic.AudioEffects
import com.lorrenia.common.location.LocationModel
import com.lorrenia.quasato.core.toolkit.FileUtils
import com.lorrenia.quasato.core.toolkit.GradeUtils
import com.lorrenia.quasato.core.toolkit.Gsons
import com.lorrenia.quasato.core.toolkit.LocationHelper as LocationPermissionUtils
import com.lorrenia.quasato.core.toolkit.NetworkUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.StringUtils2
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.dpToPx
import com.lorrenia.quasato.core.toolkit.ext.isActivityAlive
import com.lorrenia.quasato.core.toolkit.ext.isContextValid
import com.lorrenia.quasato.core.toolkit.ext.notifyFragmentResult
import com.lorrenia.quasato.core.toolkit.ext.postOnLayout
import com.lorrenia.quasato.core.toolkit.ext.scaleTo
import com.lorrenia.quasato.core.toolkit.ext.setLayoutHeight
import com.lorrenia.quasato.core.toolkit.ext.setLayoutWidth
import com.lorrenia.quasato.core.toolkit.ext.setOnDebounceClick
import com.lorrenia.quasato.core.toolkit.ext.showAllowingStateLoss
import com.lorrenia.quasato.general.bean.LatestTemplateBean
import com.lorrenia.quasato.shared.ad.utils.AdPlaceUtils
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import com.lorrenia.quasato.shared.models.bean.LyricInfo
import com.lorrenia.quasato.shared.view.dialog.smdialogs.SMAlertDialog
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.quasato.user.UserStore
import com.lorrenia.quasato.user.model.LoginEvent
import com.lorrenia.quasato.utils.TimeFormatter
import config.AppConfig
import contract.SongEditPlayerListener
import contract.SongEditPublishView
import databinding.FragmentSongEditPublishPreBinding
import com.lorrenia.quasato.core.toolkit.StatusBarUtils
import event.DebugSaveDraftEvent
import event.GuideDismissEvent
import event.RecordNextEvent
import grade.GradeIconProvider
import helper.SMAlertDialogHelper
import y30.PreCutRepository
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import geo.LocationTracker as LocationFetcher
import com.lorrenia.quasato.common.LocationHelper
import login.LoginDialogHelper
import record.RecordRouter
import rx.EventBus
import rx.RxSchedulers
import span.AlignImageSpan as CenterImageSpan
import java.io.File
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import com.lorrenia.baserecord.R as BaseRecordR
import com.lorrenia.quasato.shared.resource.R as SharedR

/**
 * Acts as the presenter's view, the player's listener, the seek bar and click listener, and the
 * host for the share page and the pager's pages, so child fragments and the presenter all call
 * back into this one object.
 */
class SongEditPublishPreFragment : SongEditPublishPreBaseFragment(), SongEditPublishView, SongEditPlayerListener,
    View.OnClickListener, SeekBar.OnSeekBarChangeListener, RecordInfoProvider<RalviRaInfo>,
    ShareAndPublishListener, SongEditPageHost {

    companion object {
        /**
         * Resolved once, when the companion is first used. Its two entries set the tab count in
         * chorus mode and give each tab its title.
         */
        private val tabTitles = arrayOf(
            ResourceUtils.getString(SharedR.string.E00),
            ResourceUtils.getString(SharedR.string.b10)
        )

        /**
         * Builds the fragment with every input in its arguments bundle. The base class reads these
         * back as recordInfo, isFromDraft, isAutoNextPage and segmentReRecordStatus, and the
         * defaults describe a fresh take with no segment re-record.
         */
        fun newInstance(
            info: RalviRaInfo,
            isFromDraft: Boolean = false,
            isPractice: Boolean = false,
            isAutoNextPage: Boolean = false,
            segmentReRecordStatus: Int = 0
        ) = SongEditPublishPreFragment().apply {
            arguments = Bundle().apply {
                // The record info travels wrapped in a SongRecordBinder under
                // "key_song_record_binder" rather than as a parcelable extra.
                putBinder("key_song_record_binder", SongRecordBinder(info))
                putBoolean("extra_is_from_draft", isFromDraft)
                putBoolean("tile_is_practice", isPractice)
                putBoolean("key_is_auto_next_page", isAutoNextPage)
                putInt("segment_re_record_status", segmentReRecordStatus)
            }
        }
    }

    /**
     * Set in onCreateView. Every other method touches it, so none of them may run before the view
     * exists.
     */
    private lateinit var bindingView: FragmentSongEditPublishPreBinding

    /**
     * Child that owns playback, volume, effects and chorus users. It is null until initData finds
     * record info, so every forward to it uses a safe call.
     */
    private var showFragment: SongEditPublishPreShowFragment? = null
    /**
     * True only while the lyric view is shown. syncLyricProgress moves the lyrics only when it is
     * set.
     */
    private var lyricVisible = false
    /**
     * Records whether playback was running when a seek drag began, so onStopTrackingTouch knows
     * whether to restart it.
     */
    private var resumeAfterSeek = false
    /**
     * Decides whether hideShareAndPublish restarts playback. showShareAndPublish clears it, and
     * setResumePlay from the share page can set it again.
     */
    private var resumePlay = false
    private var locationFetcher: LocationFetcher? = null
    private var locationHelper: LocationHelper? = null
    private var latestTemplate: LatestTemplateBean? = null
    private var permissionDialog: SMAlertDialog? = null
    /**
     * Set when onDeal has to hold back the template tip behind a pending dialog. The next
     * GuideDismissEvent shows the tip and clears the flag.
     */
    private var pendingTemplateRefresh = false
    /**
     * The tip TextView of the template guide. A non-null value means the guide is on screen, which
     * onDeal, onBackClick and removeGuideViews all check.
     */
    private var targetGuideView: View? = null
    private var guideOverlayView: View? = null
    /**
     * Three-second job that removes the guide views. removeGuideViews cancels it when the guide is
     * closed early.
     */
    private var guideJob: Job? = null
    private var isCustomEq = false
    private var shareFragment: ShareAndPublishFrg? = null
    /**
     * Starts false for each fragment instance and becomes true on the first onDataSaved call.
     */
    private var dataSaved = false
    /**
     * Lazy because it needs bindingView. The first use is in onViewCreated, after the view has
     * been inflated.
     */
    private val aiDelegate by lazy {
        AiDelegate(context, this, this, bindingView)
    }
    /**
     * Last app-bar offset seen. The starting −1 matches no real offset, so the first callback
     * always counts as a change.
     */
    private var lastAppBarOffset = -1
    /**
     * Computed once from the record info on first use and then reused by the app-bar scale
     * listener.
     */
    private val isAudioRecord by lazy {
        getRecordInfo()?.isAudioRecordType() ?: false
    }
    /**
     * Both view models are activity-scoped, so the pager's pages and this fragment share the same
     * instances and LiveData.
     */
    private val viewModel: SongEditPublishPreViewModel by activityViewModels()
    private val shareViewModel: SongEditTemplateViewModel by activityViewModels()

    /**
     * Sizes the preview and the collapsing toolbar first. It then wires the AI-voice banner,
     * registers the view-model observers, starts the marquee titles and installs the root's guide
     * callback.
     */
    private fun initViews() {
        // swallows clicks so they don't reach the views below
        bindingView.layoutControls.setOnClickListener { }
        when {
            getRecordInfo()?.isAudioRecordType() == true -> {
                bindingView.arfRecordingContent.setLayoutWidth(ScreenUtils.getScreenWidth())
                bindingView.arfRecordingContent.setLayoutHeight((ScreenUtils.getScreenWidth() * 4f / 3f).toInt())
                bindingView.ratioLayout.setRatio(4 / 3f)
                bindingView.collapsingLayout.minimumHeight = (ScreenUtils.getScreenWidth() * 2f / 3f).toInt()
            }
            getRecordInfo()?.videoInfo?.ratio == 1 || getRecordInfo()?.videoInfo?.ratio == 3 -> {
                bindingView.arfRecordingContent.setLayoutWidth(ScreenUtils.getScreenWidth())
                bindingView.arfRecordingContent.setLayoutHeight(ScreenUtils.getScreenWidth())
                bindingView.ratioLayout.setRatio(1f)
                bindingView.collapsingLayout.minimumHeight = ScreenUtils.getScreenWidth() / 2
            }
            else -> {
                bindingView.arfRecordingContent.setLayoutWidth(ScreenUtils.getScreenWidth())
                bindingView.arfRecordingContent.setLayoutHeight((ScreenUtils.getScreenWidth() * 4f / 3f).toInt())
                bindingView.ratioLayout.setRatio(4 / 3f)
                bindingView.collapsingLayout.minimumHeight = (ScreenUtils.getScreenWidth() * 2f / 3f).toInt()
            }
        }
        initAiVoiceProgress()
        observeViewModel()

        // A TextView set to marquee ellipsizing scrolls only while it is selected, so both titles
        // are marked selected here.
        bindingView.tvMarqueeTitle.isSelected = true
        bindingView.tvMarqueeSubtitle.isSelected = true
        // The root layout calls this with isDeal. When a score guide is up it is dismissed and the
        // template tip follows, unless isDeal is true and the guide owner still has a dialog
        // pending. In that case the tip waits for a GuideDismissEvent. With no score guide, any
        // template tip on screen is removed.
        bindingView.root.onDeal = { isDeal ->
            val guideOwner = findScoreFragment()
            val isGuideShowing = guideOwner?.isGuideShowing() ?: false
            if (isGuideShowing) {
                guideOwner?.dismissGuide()
                if (!isDeal) {
                    showTemplateGuideTip()
                } else if (guideOwner == null || !guideOwner.hasPendingDialog()) {
                    showTemplateGuideTip()
                } else {
                    pendingTemplateRefresh = true
                }
            } else if (hasGuideView()) {
                removeGuideViews()
            }
        }
        bindingView.proBannerView.setOnClickListener { onPaidEffectBannerClick() }
    }

    /**
     * Formats the banner string with "A++" and passes it through setImageSpan. Closing the banner
     * hides it, marks the AI tuner as closed in the shared view model and logs the click.
     */
    private fun initAiVoiceProgress() {
        val text = ResourceUtils.getFormatString(SharedR.string.u10, "A++")
        setImageSpan(SpannableString(text))
        bindingView.viewAiVoiceProgress.getIvClose().setOnClickListener {
            bindingView.viewAiVoiceProgress.visibility = View.GONE
            viewModel.getAiTunerClosed().setValue(true)
            AnalyticsTracker2.logClick("sing_recordingfinishpage_cancelaituner_click")
        }
    }

    /**
     * Returns how many characters the span covers: 6 when the placeholder is found and 0 when it
     * is missing.
     */
    private fun setImageSpan(spanString: SpannableString): Int {
        // The formatted string must contain the six-character placeholder "{img0}". A hidden
        // string's text here is its own name, which holds none: then no image is set.
        val start = spanString.toString().indexOf("{img0}")
        if (start < 0) return 0
        val drawable = ResourceUtils.getDrawable(R.drawable.q)
        val intrinsicWidth = drawable.intrinsicWidth
        val intrinsicHeight = drawable.intrinsicHeight
        // An ImageSpan draws within the drawable's bounds, which start empty, so they are set to
        // the intrinsic size before the span is made.
        drawable.setBounds(Rect(0, 0, intrinsicWidth, intrinsicHeight))
        // The span covers exactly the placeholder, from start to start + 6. EXCLUSIVE_EXCLUSIVE
        // keeps the span from growing when text is inserted at either edge.
        spanString.setSpan(CenterImageSpan(drawable, 2), start, start + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return 6
    }

    private fun bindListeners() {
        // Read inside the listener on the first non-zero offset, when the app bar has been laid
        // out, and reused for every later offset.
        var totalScrollRange = 0
        bindingView.appBarLayout.addOnOffsetChangedListener(
            AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
                if (verticalOffset != lastAppBarOffset) {
                    // Back at full expansion the scale returns to 1. This is skipped on the very
                    // first callback (lastAppBarOffset still −1), when nothing has been shrunk
                    // yet.
                    if (verticalOffset == 0) {
                        if (lastAppBarOffset != -1) {
                            if (isAudioRecord) {
                                if (getRecordInfo()?.isAudioChorusGroup == true) {
                                    bindingView.topScaleContainer.scaleTo(1f, 1f)
                                } else {
                                    showFragment?.setPreviewScale(1f, 1f)
                                }
                            } else {
                                bindingView.topScaleContainer.scaleTo(1f, 1f)
                            }
                        }
                    } else {
                        if (totalScrollRange == 0) {
                            totalScrollRange = appBarLayout.totalScrollRange
                        }
                        // Stops the division when the app bar has no scroll range.
                        if (totalScrollRange != 0) {
                            val scale = 1f - abs(verticalOffset) * 0.5f / totalScrollRange
                            if (isAudioRecord) {
                                if (getRecordInfo()?.isAudioChorusGroup == true) {
                                    bindingView.topScaleContainer.scaleTo(scale, scale)
                                } else {
                                    showFragment?.setPreviewScale(scale, scale)
                                }
                            } else {
                                bindingView.topScaleContainer.scaleTo(scale, scale)
                            }
                        }
                    }
                    lastAppBarOffset = verticalOffset
                }
            }
        )
        bindingView.ivBack.setOnClickListener { onBackClick() }
        bindingView.ivMore.setOnClickListener(this)
        bindingView.llDownloadBaserecordFragmentEditRight.setOnDebounceClick { onFileEditClick() }
        bindingView.llDenoise.setOnClickListener(this)
        bindingView.flSongGrade.setOnClickListener(this)
        bindingView.layoutMultiScore.setOnClickListener(this)
        // The next button logs the click, hides the grade bubble and goes on to
        // submitRecordFinish. A chorus group whose recording began without headphones plugged in
        // gets a toast and stops there.
        bindingView.tvNextBaserecordFragmentEditBtn.setOnDebounceClick {
            RecordLogUtils.logNextClick(buildAnalyticsMap(), getRecordInfo())

            bindingView.gradeBubbleView.hide()
            if (getRecordInfo()?.isChorusGroup == true) {
                val audioInfo = getRecordInfo()?.audioInfo
                if (audioInfo != null && !audioInfo.isStartRecordPlugHeadphone) {
                    ToastUtils.showText(ResourceUtils.getString(SharedR.string.J20))
                    return@setOnDebounceClick
                }
            }
            submitRecordFinish()
        }
        // One button for play and pause. toggleShowPanel picks the action from the player's state.
        bindingView.ivPlay.setOnClickListener { toggleShowPanel() }
        bindingView.seekBar.setOnSeekBarChangeListener(this)
    }

    /**
     * Each subscription goes into the base class's disposables and runs on the main thread. A
     * login reloads prices with true, so a newly signed-in user's prices replace the anonymous
     * ones.
     */
    private fun subscribeEvents2() {
        addDisposable(
            EventBus.getDefault().toObservable(LoginEvent::class.java).observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    presenter().loadAudioPrices(true)
                }
        )
        addDisposable(
            EventBus.getDefault().toObservable(GuideDismissEvent::class.java).observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // The flag is cleared before the tip is shown, so each deferred tip appears
                    // only once.
                    if (pendingTemplateRefresh) {
                        pendingTemplateRefresh = false
                        showTemplateGuideTip()
                    }
                }
        )
        addDisposable(
            EventBus.getDefault().toObservable(DebugSaveDraftEvent::class.java).observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // A debug save-draft uses the marker step "debug_tool_save_draft". success()
                    // checks for it and skips the ad and navigation.
                    saveDraft(it.getDraftInfo(), "debug_tool_save_draft")
                }
        )
    }

    /**
     * Called once per view creation, after the observers are registered, so the LiveData values
     * that arrive later find showFragment in place.
     */
    private fun initData() {
        getRecordInfo()?.let {
            // Everything inside this block needs record info. Without it there is no player,
            // template load, pager or song name, but the score and draft handling below still
            // runs.
            val showFragment = SongEditPublishPreShowFragment.newInstance(it, isFromDraft)
            childFragmentManager.beginTransaction()
                .replace(R.id.n, showFragment)
                .commit()
            // commit() is asynchronous, so the listener and the hold check are attached before the
            // child's own lifecycle callbacks run.
            showFragment.setListener3(this)
            showFragment.setTelsaVel(object : TelsaVel {
                // isPlaybackHeld reports true while the share and publish page is attached, which
                // hasShareFragment checks.
                override fun isPlaybackHeld(): Boolean = hasShareFragment()
            })
            this.showFragment = showFragment
            presenter().setRecordInfo(it)
            presenter().loadTemplates()

            // Shows "name - artist". With no BGM the result is null and the text view is cleared.
            bindingView.tvSongName.text = it.audioInfo.audioBGM?.run { "$name - $artistName" }

            val grade = getRecordInfo()?.grade ?: 0
            val gradeIcon = GradeIconProvider.getGradeIconRes(grade)
            bindingView.ivSongGrade.setImageResource(gradeIcon)
            if (it.isAudioChorusGroup) {
                // Only audio chorus groups fetch the latest template. showLatestTemplateGuide
                // shows it after location handling.
                presenter().loadLatestTemplate()
            }
            setupViewPager()
        }
        // Read once at setup from the stored EQ selection.
        isCustomEq = "EQ_CUSTOM" == SMRecordDataUtils.getInstance().getSelectEqType()
        if (getRecordInfo()?.isAudioRecordType() == true) {
            presenter().loadAudioPrices(false)
        }
        if (canShowScoreGuide()) {
            bindingView.flSongGrade.visibility = View.VISIBLE
            val scoreValue = getRecordInfo()?.grade
            val scoreAll = getRecordInfo()?.sMMultiAllScore
            // The multi-score badge needs a grade above 2, a total above 60 and AI-grade support.
            // Grade 3 with a total of 72.456 shows "72.46", while grade 2 or a total of exactly 60
            // hides it. Locale.ENGLISH keeps the dot as the decimal separator.
            if (scoreValue != null && scoreValue > 2 && scoreAll != null && scoreAll.totalScore > 60f && getRecordInfo()?.supportAiGrade == true) {
                bindingView.layoutMultiScore.visibility = View.VISIBLE
                bindingView.tvMultiScore.text = String.format(Locale.ENGLISH, "%.2f", scoreAll.totalScore)
            } else {
                bindingView.layoutMultiScore.visibility = View.GONE
            }
            // The score dialog opens by itself only for a fresh take, meaning not a draft and not
            // a segment re-record. It opens 300 ms after setup and receives 5000L as its last
            // argument.
            if (!isFromDraft && segmentReRecordStatus == 0) {
                lifecycleScope.launch {
                    delay(300)
                    showScoreDialog(bindingView.ivSongGrade, bindingView.layoutMultiScore, false, 5000L)
                }
            }
        } else {
            bindingView.flSongGrade.visibility = View.GONE
            bindingView.layoutMultiScore.visibility = View.GONE
            // A fresh take without a score guide moves on at once with RecordNextEvent.
            // Chorus-group invites and joins first fetch coordinates once the preview is laid out,
            // and requestLocation posts the event itself.
            if (!isFromDraft) {
                if (getRecordInfo()?.isAudioChorusGroupInvite != true && getRecordInfo()?.isAudioChorusGroupJoin != true) {
                    EventBus.getDefault().post(RecordNextEvent())
                } else {
                    bindingView.arfRecordingContent.postOnLayout { requestLocation() }
                }
            }
        }

        // A draft reopened with auto-next goes straight to the share page with autoplay off.
        if (isFromDraft && isAutoNextPage) {
            showFragment?.setAutoPlay(false)
            showShareAndPublish()
        }

        // Every draft reaches this block, whichever score branch ran above. It posts
        // RecordNextEvent and returns, unless the draft is a chorus-group invite or join, which
        // goes through requestLocation instead.
        if (isFromDraft) {
            if (getRecordInfo()?.isAudioChorusGroupInvite != true && getRecordInfo()?.isAudioChorusGroupJoin != true) {
                EventBus.getDefault().post(RecordNextEvent())
                return
            }
            bindingView.arfRecordingContent.postOnLayout { requestLocation() }
        }
    }

    /**
     * The observers use viewLifecycleOwner, so they stop with the view and are registered again
     * for each new view. Most of them forward to showFragment and do nothing while it is null.
     */
    private fun observeViewModel() {
        viewModel.getSeekRange().observe(viewLifecycleOwner) { pair ->
            showFragment?.updatePlayRange(pair.first.toInt(), pair.second.toInt())
        }
        // Applies the chosen effect to the player and then redraws the pro banner, because the
        // effect may be pro-only.
        viewModel.getAudioEffect().observe(viewLifecycleOwner) {
            showFragment?.setAudioEffect(AudioEffectManager.getInstance().getEffectBean(it.effectType))
            val effectFlags = getEffectSelectionFlags()
            bindingView.proBannerView.updateProVisibility(effectFlags.first, effectFlags.second)
        }
        viewModel.getAiVoiceProgressVisible().observe(viewLifecycleOwner) {
            bindingView.viewAiVoiceProgress.visibility = if (it) View.VISIBLE else View.GONE
        }
        viewModel.getEqType().observe(viewLifecycleOwner) {
            val showFrg = showFragment ?: return@observe
            // "EQ_NONE" maps to AudioEffects.EQ_NONE and any other preset name maps to EQ_CUSTOM.
            // Both pass that preset's parameters from EqPresetManager.
            if (it == "EQ_NONE") {
                showFrg.setAudioEffects(AudioEffects.EQ_NONE, EqPresetManager.getInstance().getParams(it))
            } else {
                showFrg.setAudioEffects(AudioEffects.EQ_CUSTOM, EqPresetManager.getInstance().getParams(it))
            }
        }
        viewModel.getPauseEvent().observe(viewLifecycleOwner) {
            showFragment?.pausePlayback()
        }
        // A seek request moves the player and then calls togglePlayback, so it changes the play
        // state as well as the position.
        viewModel.getSeekPosition().observe(viewLifecycleOwner) {
            showFragment?.seekTo(it)
            showFragment?.togglePlayback()
        }
        viewModel.getEffectChanged().observe(viewLifecycleOwner) {
            markEffectChanged(true)
        }
        viewModel.getExitEvent().observe(viewLifecycleOwner) {
            showFragment?.pausePlayback()
            onBackPressed()
        }
        viewModel.getLatency().observe(viewLifecycleOwner) {
            showFragment?.setLatency(it)
        }
        // Uses pair.first and pair.second, as the comment below explains, and always sends both
        // channels to the player.
        viewModel.getVolume().observe(viewLifecycleOwner) { pair ->
            val effect = AudioEffectManager.getInstance().getEffectBean(AudioEffectManager.DEFAULT_EFFECT_TYPE)
            var vocalVolume: Float? = null
            var musicVolume: Float? = null
            // pair.first picks the channel (0 vocal, 1 music) and pair.second is a percentage: 80
            // becomes 0.8. The other channel keeps the take's volume, as both do for any other
            // selector.
            if (pair.first.toInt() == 0) {
                markVocalVolumeChanged(true)
                vocalVolume = pair.second.toFloat() / 100f
            } else if (pair.first.toInt() == 1) {
                markMusicVolumeChanged(true)
                musicVolume = pair.second.toFloat() / 100f
            }
            // The changed channel is sent as its percentage again, scaled by 100 and truncated to
            // an Int. The other channel uses the take's stored volume, or 100 when none is stored.
            showFragment?.setVolumeLevel(
                vocalVolume?.let { (it * 100).toInt() } ?: getRecordInfo()?.audioInfo?.audioVocal?.volume ?: 100,
                musicVolume?.let { (it * 100).toInt() } ?: getRecordInfo()?.audioInfo?.audioBGM?.volume ?: 100
            )
        }
        viewModel.getAiTuning().observe(viewLifecycleOwner) {
            // True schedules the AI bubble and false resumes it.
            if (it) aiDelegate.scheduleBubble() else aiDelegate.resumeBubble()
        }
        viewModel.getScoreUpdated().observe(viewLifecycleOwner) {
            updateGradeDisplay()
        }
        viewModel.getDenoiseEnabled().observe(viewLifecycleOwner) {
            // Turning denoise on uses the take's stored denoiseType, or 0 when none is stored.
            // Turning it off always sends 0.
            showFragment?.setDenoiseType(if (it) getRecordInfo()?.audioInfo?.denoiseType ?: 0 else 0)
        }
        viewModel.getPlayEvent().observe(viewLifecycleOwner) {
            showFragment?.togglePlayback()
        }
        // A template change can add or remove a pro block, so the banner is recomputed here as it
        // is for effects.
        editViewModel.templateLiveData.observe(viewLifecycleOwner) {
            val effectFlags = getEffectSelectionFlags()
            bindingView.proBannerView.updateProVisibility(effectFlags.first, effectFlags.second)
        }
        // A save request from a page writes the current record info as a temporary draft.
        viewModel.getSaveDraftEvent().observe(viewLifecycleOwner) {
            getRecordInfo()?.let {
                saveDraftRecordingTemp(it)
            }
        }
    }

    /**
     * Marks editing finished in the shared view model before choosing how to move on.
     */
    override fun onNextStep(isFromBtn: Boolean) {
        viewModel.getEditFinished().setValue(true)
        // When the step is not from the button, chorus-group invites and joins take the location
        // path, and requestLocation posts RecordNextEvent itself. Every other case posts
        // RecordNextEvent(true) here.
        if (!isFromBtn && (getRecordInfo()?.isAudioChorusGroupInvite == true || getRecordInfo()?.isAudioChorusGroupJoin == true)) {
            requestLocation()
        } else {
            EventBus.getDefault().post(RecordNextEvent(true))
        }
        // The grade bubble is placed only for steps that did not come from the button. The next
        // button hides that bubble.
        if (!isFromBtn) {
            adjustGradeBubble()
        }
        findScoreFragment()?.onEditFinished()
    }

    /**
     * Stops location work and drops the permission dialog along with the view. The fragment
     * instance may outlive its view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        hideLoading()
        locationFetcher?.stop()
        locationHelper?.release()
        // Clearing the reference stops requestLocation on a later view from treating an old dialog
        // as still showing.
        permissionDialog?.let {
            it.hide()
            permissionDialog = null
        }
    }

    /**
     * Uses the same badge rule as initData, but the text is the whole-number part of the total, so
     * 72.9 shows "72".
     */
    private fun updateGradeDisplay() {
        val grade = getRecordInfo()?.grade
        val totalScore = getRecordInfo()?.sMMultiAllScore?.totalScore
        val gradeRes = GradeIconProvider.getGradeIconRes(grade ?: 0)
        bindingView.ivSongGrade.setImageResource(gradeRes)
        val score = totalScore ?: 0f
        if (grade != null && grade > 2 && score > 60f && getRecordInfo()?.supportAiGrade == true) {
            bindingView.layoutMultiScore.visibility = View.VISIBLE
            bindingView.tvMultiScore.text = totalScore?.toInt().toString()
        } else {
            bindingView.layoutMultiScore.visibility = View.GONE
        }
    }

    private fun setupViewPager() {
        bindingView.viewPager.run {
            // Swiping is turned off, so pages change only through the tabs.
            isUserInputEnabled = false
            adapter = object : FragmentStateAdapter(this@SongEditPublishPreFragment) {
                // Position 0 is the voice page and position 1 the template page. Both receive the
                // take and the draft flag, and the voice page also gets the segment re-record
                // status.
                override fun createFragment(position: Int): Fragment = if (position == 0) {
                    SongEditPublishPreVoiceFragment.newInstance(
                        getRecordInfo(),
                        isFromDraft,
                        segmentReRecordStatus
                    )
                } else {
                    SongEditPublishPreTemplateFragment.newInstance(getRecordInfo(), isFromDraft)
                }

                // Chorus mode shows both pages. Other takes get only the voice page and no tabs.
                override fun getItemCount(): Int = if (isChorusMode) tabTitles.size else 1
            }
        }

        if (isChorusMode) {
            bindingView.tabLayout.visibility = View.VISIBLE
            TabLayoutMediator(
                bindingView.tabLayout,
                bindingView.viewPager
            ) { tab, position ->
                configureTab(tab, position)
            }.attach()

            // Swaps the title colour between the selected and unselected colours. This works only
            // on tabs that have the custom view from configureTab.
            bindingView.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    tab?.customView?.findViewById<TextView>(R.id.a9)
                        ?.setTextColor(ResourceUtils.getColor(SharedR.color.M1))
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {
                    tab?.customView?.findViewById<TextView>(R.id.a9)
                        ?.setTextColor(ResourceUtils.getColor(SharedR.color.Q1))
                }

                override fun onTabReselected(tab: TabLayout.Tab?) {
                }
            })

            bindingView.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    // Opening the template page clears its new-dot and hides any guide on the
                    // root.
                    if (position == 1) {
                        setTabNewDot(false)
                        bindingView.root.hideGuide()
                    }
                }
            })

            // A limit of 2 covers both pages, so neither is destroyed when the other is shown.
            bindingView.viewPager.offscreenPageLimit = 2
            // Collapses the app bar with animation once the pager has been laid out, so chorus
            // mode opens with the pages in view.
            bindingView.viewPager.postOnLayout { bindingView.appBarLayout.setExpanded(false, true) }
        } else {
            bindingView.tabLayout.visibility = View.GONE
        }
    }

    /**
     * Inflates the custom tab view. The first tab starts in the selected colour because the pager
     * opens on page 0. With no context the tab keeps its default view.
     */
    private fun configureTab(tab: TabLayout.Tab, position: Int) {
        context?.let {
            val inflate =
                LayoutInflater.from(it).inflate(R.layout.song_edit_publish_pre_tab, bindingView.tabLayout, false)
            val title = inflate.findViewById<TextView>(R.id.a9)
            val newImg = inflate.findViewById<ImageView>(R.id.Y8)
            title.text = tabTitles[position]
            title.setTextColor(if (position == 0) ResourceUtils.getColor(SharedR.color.M1) else ResourceUtils.getColor(SharedR.color.Q1))
            tab.setCustomView(inflate)
        }
    }

    /**
     * Only the second (template) tab carries a new-dot. If it or its custom view is missing,
     * nothing changes.
     */
    private fun setTabNewDot(showNew: Boolean) {
        val tab = bindingView.tabLayout.getTabAt(1)
        val view = tab?.customView
        val img = view?.findViewById<ImageView>(R.id.Y8)
        img?.visibility = if (showNew) View.VISIBLE else View.GONE
    }

    /**
     * Shows the new-dot only when this list holds a new template that was not seen before, and
     * remembers those ids so the dot appears once per template.
     */
    private fun setTemplateTabNewView(templates: List<SMAudioTemplateBean>) {
        // The stored value is a JSON list of template ids already seen. When nothing is stored
        // yet, an empty list is used.
        val recordedIds = AppConfig.getTemplateNewIds().let {
            if (it.isNotEmpty()) {
                Gsons.getDefault().fromJson<MutableList<Long>>(
                    it,
                    object : TypeToken<MutableList<Long>>() {}.type
                )
            } else {
                mutableListOf()
            }
        }
        var foundNew = false
        // Suppose the stored list is [5] and templates 5 and 7 are both new. Then 7 is added and
        // the dot shows. A second call with the same list finds nothing unseen and hides the dot.
        templates.forEach { template ->
            if (template.isNew == true && !recordedIds.contains(template.templateId)) {
                recordedIds.add(template.templateId)
                foundNew = true
            }
        }
        // The list is written back whenever it holds any ids, even when nothing was added.
        if (recordedIds.isNotEmpty()) {
            AppConfig.setTemplateNewIds(Gsons.getDefault().toJson(recordedIds))
        }
        setTabNewDot(foundNew)
    }

    /**
     * Pro is needed when the chosen effect is pro-only or the chosen template is blocked. After a
     * successful login and payment, prices reload with true.
     */
    private fun onPaidEffectBannerClick() {
        val context = context ?: return
        val needPro = editViewModel.effectLiveData.value?.proOnly == true ||
                editViewModel.templateLiveData.value?.templateBlock == true
        LoginDialogHelper.checkLoginAndPay(
            context,
            needPro,
            trackObj = "selectpaidsoundeffect_probanner_click",
            enterFrom = "record_edit_page",
            consumer = { _, isSuccess ->
                if (isSuccess) {
                    lifecycleScope.launch {
                        presenter().loadAudioPrices(true)
                    }
                }
            }
        )
    }

    /**
     * Registered in onStart with this fragment as the lifecycle owner, so results sent while it is
     * stopped are held until it starts again. Registering again for the same key replaces the
     * earlier listener.
     */
    private fun registerSkuRechargeResult() {
        parentFragmentManager.setFragmentResultListener("sku_recharge_result", this) { _, bundle ->
            onSkuRechargeResult(bundle)
        }
    }

    /**
     * Only result code 0 is handled. Any other code leaves the effect and template beans
     * unchanged.
     */
    private fun onSkuRechargeResult(bundle: Bundle) {
        if (bundle.getInt("sku_recharge_result_code") == 0) {
            val bean = bundle.getParcelable<RecharceResBean>("sku_recharge_result_bean")
            val isNextRun = bundle.getBoolean("sku_recharge_result_next_run", false)
            bean?.apply {
                // Both expiry times are reduced by 20 before they are used below and stored.
                effectExpireTime -= 20
                templateExpireTime -= 20
            }
            val audioEffect = editViewModel.effectLiveData.value
            audioEffect?.apply {
                if (effectType.isNotEmpty() && effectType == bean?.effectType) {
                    proOnly = false
                    val remain =
                        (bean?.effectExpireTime ?: 0L) - System.currentTimeMillis() / 1000
                    // Remaining time, in seconds, is rounded up to whole days. A remainder of
                    // 172800 gives 2 days, and 172801 gives 3.
                    purchasedDays = remain / 86400 + if (remain % 86400 == 0L) 0 else 1
                    viewModel.getEffectExpireTime().setValue(Pair(effectType, purchasedDays))
                    // The cached price JSON is patched for the bought effect and handed to
                    // AudioEffectManager so the effect is no longer blocked. If the JSON cannot be
                    // parsed, this step is skipped.
                    val res = UserStore.getAudioPriceResultJson()
                    val priceResult = runCatching {
                        Gsons.getDefault().fromJson(res, SMAudioPriceResult::class.java)
                    }.getOrNull()
                    if (priceResult != null) {
                        priceResult.audioEffectList?.find {
                            it.effectType == effectType
                        }?.apply {
                            effectBlock = false
                            expireTime = bean?.effectExpireTime
                        }
                        AudioEffectManager.getInstance().updatePrice(priceResult)
                    }
                }
            }
            val templateBean = editViewModel.templateLiveData.value
            templateBean?.apply {
                // Template id 0 never matches, so a missing template is never unblocked.
                if (templateId != 0L && bean != null && templateId == bean.templateId) {
                    templateBlock = false
                    expireTime = bean.templateExpireTime
                    shareViewModel.getTemplateExpireTime().setValue(Pair(templateId, bean.templateExpireTime))
                }
            }
            // Both beans are published together, even when neither one matched the purchase.
            editViewModel.combinedLiveData.setValue(Pair(audioEffect, templateBean))
            lifecycleScope.launch {
                // When the purchase was made on the way to the next step, that step runs again
                // through submitRecordFinish.
                if (isNextRun) {
                    submitRecordFinish()
                }
            }
        }
    }

    override fun getCurrentPageName(): String {
        return "recording"
    }

    /**
     * Tabs and the template page appear for solo audio media takes and for audio chorus joins and
     * invites.
     */
    private val isChorusMode: Boolean
        get() = getRecordInfo()?.isSoloAudioMediaType == true ||
                getRecordInfo()?.isAudioChorusJoin == true ||
                getRecordInfo()?.isAudioChorusInvite == true

    /**
     * Looks only at this fragment's direct children for either score dialog type.
     */
    override fun hasScoreDialog(): Boolean {
        return childFragmentManager.fragments.any {
            it is RecordScoreAndGradeDialogFragment ||
                    it is RecordFiveStarScoreDialogFragment
        }
    }

    /**
     * Returns the first direct child that implements SongEditGuideOwner, or null when there is
     * none.
     */
    private fun findScoreFragment(): SongEditGuideOwner? {
        return childFragmentManager.fragments.find {
            it is SongEditGuideOwner
        } as? SongEditGuideOwner
    }

    /**
     * Both ranges are inclusive. 30005 and 40003 are retryable, while 30010, 40004 and null are
     * not, and the result picks the kind of failure dialog.
     */
    private fun isRetryableError(errorCode: Int?): Boolean {
        return when (errorCode) {
            in 30000..30009, in 40000..40003 -> true
            else -> false
        }
    }

    /**
     * Returns (effect needs pro, template blocked) for the pro banner and records the matching
     * subscribe source as a side effect. Pro users always get (false, false). For example, a
     * pro-only effect with a free template gives (true, false) and the source "record_effect".
     */
    private fun getEffectSelectionFlags(): Pair<Boolean, Boolean> {
        val user = UserManager.getCurrentUser()
        if (user != null && user.isPro) {
            return Pair(false, false)
        }
        if (editViewModel.effectLiveData.value?.proOnly == true &&
            editViewModel.templateLiveData.value?.templateBlock == true
        ) {
            setProSubscribeSource("record_template_effect")
            return Pair(true, true)
        }
        return if (editViewModel.effectLiveData.value?.proOnly == true) {
            setProSubscribeSource("record_effect")
            Pair(true, false)
        } else if (editViewModel.templateLiveData.value?.templateBlock == true) {
            setProSubscribeSource("record_template")
            Pair(false, true)
        } else {
            Pair(false, false)
        }
    }

    private fun hasGuideView(): Boolean = targetGuideView != null

    override fun isDataSaved(): Boolean {
        return dataSaved
    }

    override fun onSaveDraft() {
        saveDraftAndExit()
    }

    /**
     * Any call sets the flag, whatever saveData holds, and nothing here clears it again.
     */
    override fun onDataSaved(saveData: Boolean) {
        dataSaved = true
    }

    /**
     * Results go to the show fragment and the share page first, whichever request produced them.
     * Then this fragment handles its own two request codes.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        showFragment?.onActivityResult(requestCode, resultCode, data)
        shareFragment?.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            501 -> {
                // A successful subscription counts only for the listed sources. Any other source,
                // or a missing one, is ignored here.
                if (resultCode == Activity.RESULT_OK) {
                    val isSuccess = data?.getBooleanExtra("key_result_is_subscribe_success", false) ?: false
                    val subscribeSource = data?.getStringExtra("pro_subscribe_source")
                    if (isSuccess && (subscribeSource == "record_effect" || subscribeSource == "record_template" ||
                                subscribeSource == "record_template_effect" || subscribeSource == "invite_join" ||
                                subscribeSource == "audit" || subscribeSource == "re_record")
                    ) {
                        proSubscribeSuccess(subscribeSource)
                    }
                }
            }
            // This request returns clip bounds as key_clip_start and key_clip_end. Missing extras
            // read as 0 and 0, which fails the end > start check.
            1010 -> if (resultCode == Activity.RESULT_OK) {
                getRecordInfo()?.let { info ->
                    val start = data?.getLongExtra("key_clip_start", 0L) ?: 0L
                    val end = data?.getLongExtra("key_clip_end", 0L) ?: 0L
                    val isUnchanged = info.cutStartTime == start && info.cutEndTime == end
                    // A clip is applied only when it is non-empty and differs from the stored cut.
                    // Returning the same 0–60000 bounds leaves everything as it was.
                    if (end > start && !isUnchanged) {
                        info.cutStartTime = start
                        info.cutEndTime = end
                        // Marks the take's subtype with flag 1, then hands the new bounds to the
                        // voice page through a child fragment result.
                        info.subtype = StringUtils2.addFlag(info.subtype, 1)
                        childFragmentManager.setFragmentResult(
                            "set_pre_voice_fragment_cut_time_info",
                            bundleOf(
                                "key_clip_start" to start,
                                "key_clip_end" to end
                            )
                        )
                        // Takes that are scored get a new score for the clipped range on an IO
                        // thread, and the result is handled on the main thread. Whether that
                        // succeeds or fails, the player gets the updated info, the applied
                        // template is reset and a temporary draft is saved.
                        if (info.scoreModel.isNeedScore) {
                            val scoreCutInfo = PreCutRepository.calculateCutScore(info, start, end)
                                .compose(RxSchedulers.ioMain())
                                .subscribe({ cutScoreInfo ->
                                    info.cutCalScoreInfo = cutScoreInfo
                                    showFragment?.setRecordInfo(info)
                                    shareViewModel.getTemplateApplied().setValue(null)
                                    saveDraftRecordingTemp(info)
                                    bindingView.ivSongGrade.setImageResource(
                                        GradeIconProvider.getGradeIconRes(cutScoreInfo.grade)
                                    )
                                    val multiAllScore = cutScoreInfo.multiAllScore
                                    // The badge rule matches initData, using the clipped score,
                                    // and the score dialog opens again for the new grade.
                                    if (cutScoreInfo.grade > 2 && multiAllScore != null && multiAllScore.totalScore > 60f && info.supportAiGrade) {
                                        bindingView.layoutMultiScore.visibility = View.VISIBLE
                                        bindingView.tvMultiScore.text = String.format(
                                            Locale.ENGLISH,
                                            "%.2f",
                                            multiAllScore.totalScore
                                        )
                                    } else {
                                        bindingView.layoutMultiScore.visibility = View.GONE
                                    }
                                    showScoreDialog(bindingView.ivSongGrade, bindingView.layoutMultiScore, false, 5000L)
                                }, {
                                    showFragment?.setRecordInfo(info)
                                    shareViewModel.getTemplateApplied().setValue(null)
                                    saveDraftRecordingTemp(info)
                                })
                            addDisposable(scoreCutInfo)
                        } else {
                            showFragment?.setRecordInfo(info)
                            shareViewModel.getTemplateApplied().setValue(null)
                            saveDraftRecordingTemp(info)
                        }
                    }
                }
            }
        }
    }

    /**
     * Fills the chorus group's coordinates before moving on. With location turned off in settings,
     * it applies the default coordinates and posts RecordNextEvent at once.
     */
    private fun requestLocation() {
        if (AppConfig.isLocationEnabled()) {
            activity?.let { it ->
                val rxPermissions = RxPermissions(it)
                // When both checks on rxPermissions pass, the request runs straight away.
                // Otherwise a non-cancelable dialog asks first, unless the stored one is already
                // showing.
                if (rxPermissions.h(Manifest.permission.ACCESS_FINE_LOCATION) &&
                    rxPermissions.h(Manifest.permission.ACCESS_COARSE_LOCATION)
                ) {
                    requestLocationPermissions(rxPermissions)
                } else if (permissionDialog?.isShowing != true) {
                    val dialog = SMAlertDialog.Builder(it)
                        .setMessage(SharedR.string.E20)
                        .setPositiveButton(SharedR.string.Ah0) { dialog, _ ->
                            dialog.dismiss()
                            requestLocationPermissions(rxPermissions)
                        }
                        .setNegativeButton(SharedR.string.h2) { dialog, _ ->
                            dialog.dismiss()
                            getRecordInfo()?.chorusGroupInfo?.longitude = AppConfig.getDefaultLongitude()
                            getRecordInfo()?.chorusGroupInfo?.latitude = AppConfig.getDefaultLatitude()
                            showFragment?.setChorusUsers(getRecordInfo())
                            AppConfig.setLocationEnabled(false)
                            showLatestTemplateGuide()
                            EventBus.getDefault().post(RecordNextEvent())
                        }
                        .setCancelable(false)
                        .create()
                    permissionDialog = dialog
                    dialog?.show()
                }
            }
        } else {
            getRecordInfo()?.chorusGroupInfo?.longitude = AppConfig.getDefaultLongitude()
            getRecordInfo()?.chorusGroupInfo?.latitude = AppConfig.getDefaultLatitude()
            showFragment?.setChorusUsers(getRecordInfo())
            showLatestTemplateGuide()
            EventBus.getDefault().post(RecordNextEvent())
        }
    }

    private fun requestLocationPermissions(rxPermissions: RxPermissions) {
        val permissions = LocationPermissionUtils.getLocationPermissions()
        // Each permission result arrives in this subscriber, which is tied to the base class's
        // disposables.
        addDisposable(rxPermissions.p(*permissions).subscribe { permission ->
            if (!LocationPermissionUtils.hasLocationPermission(activity) && !permission.granted) {
                if (permission.shouldShowRequestPermissionRationale) {
                    getRecordInfo()?.chorusGroupInfo?.longitude = AppConfig.getDefaultLongitude()
                    getRecordInfo()?.chorusGroupInfo?.latitude = AppConfig.getDefaultLatitude()
                    showFragment?.setChorusUsers(getRecordInfo())
                    showLatestTemplateGuide()
                    AppConfig.setLocationEnabled(false)
                    EventBus.getDefault().post(RecordNextEvent())
                } else {
                    LocationPermissionUtils.showPermissionSettingDialog(requireActivity(), 0)
                }
            } else {
                // RecordNextEvent is posted at once, before any fix arrives. fetchLocation updates
                // the chorus users later.
                fetchLocation()
                EventBus.getDefault().post(RecordNextEvent())
            }
        })
    }

    /**
     * A new fetcher and helper replace any earlier ones. onDestroyView stops and releases
     * whichever are current at that time.
     */
    private fun fetchLocation() {
        val context = context ?: return
        locationFetcher = LocationFetcher(context)
        locationHelper = LocationHelper(context)
        val observer = object : Observer<List<LocationModel>> {
            override fun onNext(t: List<LocationModel>) {
                // Only the first model in the list is used. An empty list falls back to the
                // default coordinates.
                val model = t.getOrNull(0)
                if (model == null) {
                    getRecordInfo()?.chorusGroupInfo?.longitude = AppConfig.getDefaultLongitude()
                    getRecordInfo()?.chorusGroupInfo?.latitude = AppConfig.getDefaultLatitude()
                } else {
                    getRecordInfo()?.chorusGroupInfo?.longitude = model.longitude.toString()
                    getRecordInfo()?.chorusGroupInfo?.latitude = model.latitude.toString()
                }
                showFragment?.setChorusUsers(getRecordInfo())
                showLatestTemplateGuide()
            }

            override fun onComplete() {}

            override fun onError(e: Throwable) {}

            // The subscription goes into the base class's disposables.
            override fun onSubscribe(d: Disposable) {
                addDisposable(d)
            }
        }
        // Asks for one fix with a 5-second limit. With no fetcher, the defaults are applied right
        // away, as for an empty result.
        val locationObservable = locationFetcher?.locate(5L, TimeUnit.SECONDS)?.map { listOf(it) }
        if (locationObservable == null) {
            getRecordInfo()?.chorusGroupInfo?.longitude = AppConfig.getDefaultLongitude()
            getRecordInfo()?.chorusGroupInfo?.latitude = AppConfig.getDefaultLatitude()
            showFragment?.setChorusUsers(getRecordInfo())
            showLatestTemplateGuide()
        } else {
            locationObservable.compose(RxSchedulers.ioMain()).subscribe(observer)
        }
    }

    /**
     * Shows the latest template only when it is newer than the stored show time. A missing
     * template counts as created at 0.
     */
    private fun showLatestTemplateGuide() {
        if ((latestTemplate?.templateBean?.createdAt ?: 0L) > AppConfig.getLatestTemplateShowTime()) {
            showFragment?.setLatestTemplate(latestTemplate)
        }
    }

    /**
     * Only drafts drop the pro-invite fields and activity ids they carried.
     */
    private fun clearProInviteInfo() {
        if (isFromDraft) {
            getRecordInfo()?.recordEditInfo?.activityIds = null
            getRecordInfo()?.proInviteUseCount = null
            getRecordInfo()?.proInviteTotalCount = null
            getRecordInfo()?.isUseProInvitePrivilege = null
        }
    }

    /**
     * Places the bubble just below the toolbar on screen. If that position is 0 or less, for
     * example before layout, it uses the status-bar height plus a fixed dimension.
     */
    private fun adjustGradeBubble() {
        if (GradeBubbleHelper.shouldShowBubble(getRecordInfo()?.grade)) {
            val location = IntArray(2)
            bindingView.toolbar.getLocationOnScreen(location)
            var bubbleTop = location[1] + bindingView.toolbar.height
            if (bubbleTop <= 0) {
                bubbleTop = StatusBarUtils.getStatusBarHeight() + ResourceUtils.getDimensionPixelSize(SharedR.dimen.X)
            }
            bindingView.gradeBubbleView.showAt(bubbleTop)
        }
    }

    private fun onFileEditClick() {
        prepareEffectsThenNext(0, "file_edit")
    }

    /**
     * Logs whether the chosen template and effect are charged, then runs operation 2 with step
     * "file_edit".
     */
    private fun submitRecordFinish() {
        val map = buildAnalyticsMap()
        val templateBean = editViewModel.templateLiveData.value
        val audioEffect = editViewModel.effectLiveData.value
        // "0" means not blocked, "1" means blocked with no gold, silver, coin or diamond price
        // above zero, and "2" means it has such a price.
        val templateCharge = if (templateBean != null && templateBean.templateBlock) {
            if (templateBean.priceConf?.any { it.goldPrice > 0 || it.silverPrice > 0 } == true) "2" else "1"
        } else {
            "0"
        }
        val effectCharge = if (audioEffect != null && audioEffect.proOnly) {
            if (audioEffect.coinPrice > 0 || audioEffect.diamondPrice > 0) "2" else "1"
        } else {
            "0"
        }
        map["if_charge_template"] = templateCharge
        map["if_charge_effect"] = effectCharge
        RecordLogUtils.logNextClick(map, getRecordInfo())
        prepareEffectsThenNext(2, "file_edit")
    }

    /**
     * After a subscription, prices reload and the shared view model resets. For effect and
     * template sources, the operation that was cut off runs again 100 ms later, using the stored
     * pendingOptType and pendingEditStep.
     */
    private fun proSubscribeSuccess(subscribeSource: String?) {
        lifecycleScope.launch {
            presenter().loadAudioPrices(true)
            viewModel.getResetEvent().setValue(null)
            if (subscribeSource == "record_template" ||
                subscribeSource == "record_effect" ||
                subscribeSource == "record_template_effect"
            ) {
                delay(100)
                prepareEffectsThenNext(pendingOptType, pendingEditStep)
            }
        }
    }

    /**
     * Without lyric info the lyric view is hidden right away. Otherwise the presenter loads it and
     * replies through onLyricLoaded.
     */
    private fun loadLyric() {
        val lyricInfo = getRecordInfo()?.lyricInfo
        if (lyricInfo != null) {
            presenter().loadLyric(lyricInfo)
            return
        }
        hideLyric()
    }

    override fun onLatestTemplateLoaded(latestTemplateBean: LatestTemplateBean) {
        latestTemplate = latestTemplateBean
    }

    /**
     * Points the root at the guide target and turns interception on. onBackClick then treats back
     * as closing the guide.
     */
    override fun showGuideTarget(targetView: View?) {
        bindingView.root.targetView = targetView
        bindingView.root.setIntercepted(true)
    }

    override fun onTemplateLoadFailed(throwable: Throwable?) {}

    /**
     * Code −2 and code −1 each show their own toast, and other codes show none. The template page
     * is told about the failure in every case.
     */
    override fun onTemplateApplyFailed(code: Int) {
        if (code == -2) {
            ToastUtils.showRes(SharedR.string.T10)
        } else if (code == -1) {
            ToastUtils.showRes(SharedR.string.U10)
        }
        shareViewModel.getApplyFailed().setValue(true)
    }

    /**
     * Drafts send 0L as the default template id, so the template page does not apply a default
     * over the one saved in the draft.
     */
    override fun onTemplatesLoaded(list: List<SMAudioTemplateBean>, isOnlyRefresh: Boolean, defaultTemplateId: Long?) {
        setTemplateTabNewView(list)
        RecordTemplateManager.cacheTemplates(list)
        shareViewModel.getTemplateLoaded().setValue(
            if (isFromDraft) Pair(isOnlyRefresh, 0L) else Pair(isOnlyRefresh, defaultTemplateId)
        )
    }

    /**
     * Updates the loading text, for example "45%", only while the progress dialog is showing.
     */
    override fun onProcessProgress(progress: Int) {
        val dialog = getProgressDialog()
        if (dialog != null && dialog.isShowing) {
            getProgressDialog()?.setLoadingText("$progress%")
        }
    }

    override fun pausePlay() {
        showFragment?.pausePlayback()
    }

    override fun isDraftMode(): Boolean {
        return isFromDraft
    }

    override fun setResumePlay(resumePlay: Boolean) {
        this.resumePlay = resumePlay
    }

    /**
     * Every result is logged first. A save notifies the parent and, unless it came from the debug
     * tool, may show an interstitial ad. A publish only notifies the parent.
     */
    override fun success(publishType: String, ralviRaInfo: RalviRaInfo?, editStep: String?) {
        logPublishResult(publishType, "success", editStep)
        if ("save" == publishType) {
            notifyFragmentResult("record_save_draft", Bundle.EMPTY)
            if (editStep == "debug_tool_save_draft") {
                return
            }
            // The recording entry (the user's songs, where the draft is) opens only from the interstitial ad callback.
            if (canShowAd(AdPlaceUtils.getRecordPlace())) {
                showInterstitial(AdPlaceUtils.getRecordPlace(), 2) {
                    RecordRouter.open()
                }
            }
        } else if ("public" == publishType) {
            notifyFragmentResult("record_publish_success", Bundle.EMPTY)
        }
    }

    /**
     * Shows the share page in its container and pauses playback. resumePlay is cleared first so
     * closing the page does not restart playback unless the page asks for it.
     */
    override fun showShareAndPublish() {
        shareFragment = ShareAndPublishFrg.show(childFragmentManager, R.id.b6)
        bindingView.publishNextFragmentContainer.visibility = View.VISIBLE
        resumePlay = false
        pausePlay()
    }

    /**
     * A draft save uses save type 3 and operation 0 with step "cover_edit". Publishing uses
     * operation 1 and needs a network, otherwise it only shows a toast.
     */
    override fun onPublishClick(isSaveDraft: Boolean) {
        if (isSaveDraft) {
            saveDraftType = 3
            prepareEffectsThenNext(0, "cover_edit")
        } else if (NetworkUtils.isNetworkAvailable(context)) {
            prepareEffectsThenNext(1, null)
        } else {
            ToastUtils.showRes(SharedR.string.QL)
        }
    }

    /**
     * Dropping shareFragment here makes hasShareFragment return false, which lets the player
     * resume.
     */
    override fun hideShareAndPublish() {
        bindingView.publishNextFragmentContainer.visibility = View.GONE
        shareFragment = null
        if (resumePlay) {
            startPlay()
        }
    }

    /**
     * The failure dialog is shown only while the activity is alive and this fragment is added.
     */
    override fun onPublishFailed(errorCode: Int?) {
        if (isActivityAlive(activity) && isAdded) {
            showPublishFailedDialog(isRetryableError(errorCode))
        }
    }

    override fun closePage(needCloseParent: Boolean) {
        notifyFragmentResult("record_publish_close_page", Bundle.EMPTY)
    }

    override fun onPlayerStarted() {
        bindingView.ivPlay.setImageResource(BaseRecordR.drawable.f)
    }

    override fun onPlayerPaused() {
        bindingView.ivPlay.setImageResource(BaseRecordR.drawable.e)
    }

    override fun hideProgress() {
        notifyFragmentResult("record_publish_hide_progress", Bundle.EMPTY)
    }

    override fun showProgress() {
        notifyFragmentResult("record_publish_show_progress", Bundle.EMPTY)
    }

    /**
     * Every read of the take goes through here to the base class's recordInfo, and the interface
     * getters delegate to it.
     */
    override fun getRecordInfo(): RalviRaInfo? = recordInfo

    override fun pausePlayer() = pausePlay()

    override fun showSharePage() = showShareAndPublish()

    override fun resetShareState() = hideShareAndPublish()

    override fun onScoreHideChanged(isFromBtn: Boolean) = updateGradeDisplay()

    override fun getRalviRaInfo(): RalviRaInfo? {
        return getRecordInfo()
    }

    /**
     * The seek bar's maximum is the duration in milliseconds. Lyrics load only now, because their
     * progress is measured against that range.
     */
    override fun onPlayReady(duration: Long) {
        bindingView.tvTotalTime.text = TimeFormatter.formatDuration(duration)
        bindingView.seekBar.max = duration.toInt()
        loadLyric()
    }

    override fun onProgress(progress: Long) {
        bindingView.seekBar.progress = progress.toInt()
        syncLyricProgress(progress)
    }

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        bindingView.tvCurrentTime.text = TimeFormatter.formatDuration(progress.toLong())
    }

    /**
     * Pauses during the drag and records whether the player reported itself active, so the drop
     * can restore that state.
     */
    override fun onStartTrackingTouch(seekBar: SeekBar) {
        resumeAfterSeek = showFragment?.isRecordingActive() ?: false
        showFragment?.pausePlayback()
    }

    /**
     * Both must hold: the field is set and the fragment manager still has the page under its
     * class-name tag.
     */
    fun hasShareFragment(): Boolean =
        shareFragment != null && childFragmentManager.findFragmentByTag(ShareAndPublishFrg::class.java.name) != null

    /**
     * After the drop the player seeks. If it was active, togglePlayback restarts it and the
     * player's progress then moves the lyrics. If it was not, the lyrics are moved here by hand.
     */
    override fun onStopTrackingTouch(seekBar: SeekBar) {
        showFragment?.seekTo(seekBar.progress.toLong())
        if (resumeAfterSeek) showFragment?.togglePlayback() else syncLyricProgress(seekBar.progress.toLong())
    }

    /**
     * Lyric time is the playback position offset by the cut start, or by the BGM start when there
     * is no cut (cutEndTime 0). With a cut of 10000–70000, position 5000 sets the lyrics to 15000,
     * and positions of 60000 or more leave them unchanged.
     */
    private fun syncLyricProgress(milliseconds: Long) {
        val audioBGM = getRecordInfo()?.audioInfo?.audioBGM ?: return
        val startTime = getRecordInfo()?.cutStartTime
        val endTime = getRecordInfo()?.cutEndTime
        if (startTime != null && endTime != null && endTime != 0L) {
            if (lyricVisible && milliseconds < endTime - startTime) {
                bindingView.lyricView.setProgress(startTime + milliseconds)
            }
        } else if (lyricVisible && milliseconds < audioBGM.endTime - audioBGM.startTime) {
            bindingView.lyricView.setProgress(audioBGM.startTime + milliseconds)
        }
    }

    /**
     * Starting goes through togglePlayback, so it is meant for a paused player.
     */
    fun startPlay() {
        showFragment?.togglePlayback()
    }

    override fun hideLyric() {
        bindingView.lyricView.visibility = View.GONE
        lyricVisible = false
    }

    /**
     * Registering in onStart brings the recharge listener back each time the fragment starts.
     */
    override fun onStart() {
        super.onStart()
        registerSkuRechargeResult()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        bindingView = FragmentSongEditPublishPreBinding.inflate(inflater, container, false)
        return bindingView.root
    }

    /**
     * The order matters. initViews registers observers and sizes the layout, listeners and
     * subscriptions come next, and initData creates showFragment last. The AI delegate is created
     * on its first use here and loads feedback after that.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        bindListeners()
        subscribeEvents2()
        initData()
        aiDelegate.loadFeedback()
        clearProInviteInfo()
    }

    /**
     * Shows lyrics only for takes that are not poetry and are either non-audio or audio chorus
     * groups. A currentTime of 0 falls back to the seek bar's position. Every case publishes the
     * lyric and the seek bar maximum to the view model.
     */
    override fun onLyricLoaded(lyric: LyricInfo, currentTime: Long) {
        var startTime = currentTime
        val info = getRecordInfo()
        if (info != null && !info.isRecordPoetry) {
            val recordInfo = getRecordInfo()
            if ((recordInfo != null && !recordInfo.isAudioRecordType()) || getRecordInfo()?.isAudioChorusGroup == true) {
                bindingView.lyricView.setLyric(lyric)
                if (startTime == 0L) {
                    startTime = bindingView.seekBar.progress.toLong()
                }
                bindingView.lyricView.setProgress(startTime)
                bindingView.lyricView.visibility = View.VISIBLE
                lyricVisible = true
            }
        }
        viewModel.getLyricInfo().setValue(Pair(lyric, bindingView.seekBar.max))
    }

    /**
     * Each branch is keyed by a view ID and picks one action: more options, the cover activity,
     * the score dialog with a click event, or the denoise dialog.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.i3 -> {
                showMoreOptions()
            }
            R.id.b5 -> {
                activity?.let { SongEditCoverActivity.start(it, getRecordInfo()) }
            }
            R.id.L1, R.id.B4 -> {
                AnalyticsTracker2.logEvent(
                    "sing_recordingfinishpage_score_click",
                    AnalyticsTracker2.EventBuilder()
                        .put("grade", GradeUtils.getGradeName(getRecordInfo()?.grade ?: 0))
                        .put("radar_grade", (getRecordInfo()?.sMMultiAllScore?.totalScore ?: -1).toString())
                )
                // Opened by a tap, this passes true and −1L, where the automatic dialog passes
                // false and 5000L.
                showScoreDialog(bindingView.ivSongGrade, bindingView.layoutMultiScore, true, -1L)
            }
            R.id.H0 -> {
                AnalyticsTracker2.logClick("sing_recordingfinishpage_denoise_click")
                AudioDenoiseDialogFragment.show(childFragmentManager)
            }
        }
    }

    override fun onEffectSelected(isCustom: Boolean) {
        // Picking a custom effect hides any guide on the root, and other picks leave it as it is.
        if (isCustom) bindingView.root.hideGuide()
    }

    /**
     * A non-zero code is passed to the player as its latency. Every code goes to the view model
     * and closes the progress dialog if it is showing.
     */
    override fun onLatencyResult(errorCode: Int) {
        if (errorCode != 0) {
            showFragment?.setLatency(errorCode)
        }
        viewModel.getLatencyResult().setValue(errorCode)
        if (getProgressDialog()?.isShowing == true) {
            getProgressDialog()?.dismiss()
        }
    }

    override fun onBackRequested() {
        onBackClick()
    }

    /**
     * While the root intercepts touches, back only closes the guide: the template tip if one is
     * shown, otherwise the score guide. The page itself stays open.
     */
    override fun onBackClick() {
        if (bindingView.root.isIntercepted()) {
            if (targetGuideView != null) {
                removeGuideViews()
            } else {
                findScoreFragment()?.let {
                    bindingView.root.setIntercepted(false)
                    bindingView.root.targetView = null
                    it.dismissGuide()
                }
            }
            return
        }
        // Back does nothing while the AI voice progress banner is visible.
        if (bindingView.viewAiVoiceProgress.visibility != View.VISIBLE) {
            super.onBackPressed()
        }
    }

    override fun onChooseCover(path: String?) {
        updateCoverImage(true, path)
    }

    override fun onCoverSelected(path: String?, isFirstFrameImage: Boolean) {
        updateCoverImage(false, path, isFirstFrameImage)
    }

    /**
     * Emits the current cover URL, or an empty string when no cover is set.
     */
    override fun getCoverObservable(isDraft: Boolean): Observable<String> {
        return Observable.just(getRecordInfo()?.audioInfo?.audioVocal?.coverUrl ?: "")
    }

    /**
     * Chooses the vocal cover URL and keeps a local copy as cover.jpg in the take's files folder
     * where it can. A chosen cover also saves a temporary draft.
     */
    private fun updateCoverImage(
        isChoiceCover: Boolean,
        imagePath: String?,
        isFirstFrameImage: Boolean = false
    ) {
        try {
            val audioCoverPath =
                File(getRecordInfo()?.filesDir, "cover.jpg").absolutePath
            var copyCoverResult = true
            // Remote URLs and paths to missing files are not copied. They reuse an existing
            // cover.jpg, unless the path is the song's own cover image, in which case the song's
            // cover is used.
            if (imagePath?.startsWith("https") == true || imagePath?.startsWith("http") == true ||
                !FileUtils.isFileExists(imagePath)
            ) {
                if (imagePath != getRecordInfo()?.mediaInfo?.song?.cover_image && FileUtils.isFileExists(audioCoverPath)) {
                    getRecordInfo()?.audioInfo?.audioVocal?.coverUrl = audioCoverPath
                } else {
                    getRecordInfo()?.audioInfo?.audioVocal?.coverUrl =
                        getRecordInfo()?.mediaInfo?.song?.cover_image
                }
            } else {
                // A chosen cover that is already cover.jpg is not copied onto itself. A selected
                // cover is always copied.
                if (isChoiceCover) {
                    if (imagePath != audioCoverPath) {
                        copyCoverResult = FileUtils.copyFile(imagePath!!, audioCoverPath)
                    }
                } else {
                    copyCoverResult = FileUtils.copyFile(imagePath!!, audioCoverPath)
                }
                // If the copy fails, the original path is used.
                if (copyCoverResult) {
                    getRecordInfo()?.audioInfo?.audioVocal?.coverUrl = audioCoverPath
                } else {
                    getRecordInfo()?.audioInfo?.audioVocal?.coverUrl = imagePath
                }
                // First-frame covers set firstFrameImage to the new cover. Otherwise it goes back
                // to tempFirstFrameImage.
                getRecordInfo()?.audioInfo?.audioVocal?.firstFrameImage =
                    if (isFirstFrameImage) getRecordInfo()?.audioInfo?.audioVocal?.coverUrl else getRecordInfo()?.audioInfo?.audioVocal?.tempFirstFrameImage
            }
        } catch (e: Exception) {
            getRecordInfo()?.audioInfo?.audioVocal?.coverUrl =
                getRecordInfo()?.mediaInfo?.song?.cover_image
        }
        if (isChoiceCover) {
            getRecordInfo()?.apply { saveDraftRecordingTemp(this) }
        }
    }

    /**
     * Entering the guide page shows the template tip. Leaving it clears the root's guide target
     * and interception.
     */
    override fun onTemplateGuide(isGuidePage: Boolean) {
        if (isGuidePage) {
            showTemplateGuideTip()
        } else {
            bindingView.root.targetView = null
            bindingView.root.setIntercepted(false)
        }
    }

    /**
     * Adds a tip and a 48 dp mask image to the activity's content view, placed against the
     * template tab title. Both are removed after 3 seconds, or earlier by removeGuideViews.
     */
    private fun showTemplateGuideTip() {
        val tab = bindingView.tabLayout.getTabAt(1)
        val tabView = tab?.view
        val childCount = tabView?.childCount ?: 0
        // If the template tab has no child views, nothing is shown.
        if (childCount > 0) {
            val templateTab = tabView?.getChildAt(childCount - 1)
            val gDeTitle = templateTab?.findViewById<View>(R.id.a9)
            val width = gDeTitle?.width ?: 0
            val gDeLocal = IntArray(2)
            // The mask's x offset is width / 2 − 24 dp + 10 dp. With a 200 px title and 3 px per
            // dp, that is 100 − 72 + 30 = 58 px from the title's left edge.
            val gDeX = width * 1f / 2 - dpToPx(24) + dpToPx(10)
            val gDeText = SMAlertDialogHelper.buildTipText(SharedR.string.ZL, SharedR.string.XL)
            val iDexWidth = dpToPx(160)
            gDeLocal[0] = gDeX.toInt()
            gDeLocal[1] = dpToPx(1)
            val scope = lifecycleScope
            gDeTitle?.run {
                val contentView = activity?.findViewById<ViewGroup>(android.R.id.content)
                val ints = IntArray(2)
                getLocationInWindow(ints)
                val tip = TextView(context)
                tip.maxWidth = iDexWidth
                tip.layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                tip.textSize = 12f
                tip.gravity = Gravity.CENTER
                tip.text = gDeText
                tip.setPadding(dpToPx(8), dpToPx(6), dpToPx(8), dpToPx(6))
                tip.setTextColor(Color.WHITE)
                val rootWidth = contentView?.width ?: 0
                val left = ints.getOrNull(0)?.toFloat() ?: -1f
                val top = ints.getOrNull(1)?.toFloat() ?: -1f
                // The tip is added before it is positioned. Its width is known only after layout,
                // so the placement runs in post.
                contentView?.addView(tip)
                SMAlertDialogHelper.applyTipStyle(tip)
                tip.post {
                    // centre the tip under the template tab title, mirrored for RTL layouts
                    val tipX = left + width / 2f - tip.width / 2f
                    tip.translationX = if (ResourceUtils.isRtl()) -(rootWidth - (tipX + tip.width)) else tipX
                    tip.translationY = top + (tabView?.height ?: height)
                }
                val maskView = ImageView(context)
                maskView.layoutParams = ViewGroup.LayoutParams(dpToPx(48), dpToPx(48))
                // Glide is used only while the mask's context is valid. Otherwise the mask stays
                // empty.
                val requestManager = if (!isContextValid(maskView.context)) null else Glide.with(maskView)
                requestManager?.load(R.drawable.b)?.into(maskView)
                if (ResourceUtils.isRtl()) {
                    maskView.translationX = -(rootWidth - (left + gDeLocal[0] + dpToPx(48)))
                } else {
                    maskView.translationX = left + gDeLocal[0]
                }
                maskView.translationY = top + gDeLocal[1]
                contentView?.addView(maskView)
                // Clears the guide fields when the timeout ends, so hasGuideView turns false with
                // them.
                val job = scope.launch {
                    delay(3000)
                    contentView?.removeView(maskView)
                    contentView?.removeView(tip)
                    targetGuideView = null
                    guideOverlayView = null
                }
                // Storing the views and the job lets onDeal, onBackClick and removeGuideViews
                // close the guide before the timeout.
                targetGuideView = tip
                guideOverlayView = maskView
                guideJob = job
            }
        }
    }

    /**
     * Turns off the root's interception and cancels the timeout before removing both views. The
     * tip's parent is used, and it also holds the mask.
     */
    private fun removeGuideViews() {
        bindingView.root.setIntercepted(false)
        bindingView.root.targetView = null
        guideJob?.cancel()
        val group = targetGuideView?.parent as? ViewGroup
        group?.removeView(targetGuideView)
        group?.removeView(guideOverlayView)
        targetGuideView = null
        guideOverlayView = null
    }

    /**
     * Pauses when the player reports isRecordingActive, and toggles playback otherwise.
     */
    private fun toggleShowPanel() {
        if (showFragment?.isRecordingActive() == true) {
            showFragment?.pausePlayback()
        } else {
            showFragment?.togglePlayback()
        }
    }

    /**
     * Opens the options dialog only while the context is valid and this fragment is added, then
     * pauses playback. The song id falls back to an empty string.
     */
    private fun showMoreOptions() {
        val context = context
        if (context != null && isContextValid(context) && isAdded) {
            RecordMoreOptionDialogFragment.newInstance(
                getRecordInfo()?.isVideoRecordType() == true,
                "finished",
                getRecordInfo()?.mediaInfo?.songId ?: "",
                object : RecordMoreOptionDialogFragment.OptionListener {
                    override fun onOptionSelected() {}
                }
            )?.showAllowingStateLoss(childFragmentManager, "RecordMoreOptionDialogFragment")
            pausePlay()
        }
    }
}
