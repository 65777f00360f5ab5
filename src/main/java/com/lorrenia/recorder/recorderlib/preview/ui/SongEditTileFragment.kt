/*
 * Hosts the song-preview edit screen in a "tile" layout, where the recorded video or audio preview
 * sits in a square as wide as the screen and the edit controls scroll below it. The overridden
 * properties hand the base fragment its next, back, lyric, play, seek and input views. setUpViews,
 * run once the view is created, fills the title, effect, EQ, volume, denoise and latency controls
 * and connects each control to base-class methods that apply and persist the change.
 * toggleFullScreen animates the preview between the square tile and the full available height, and
 * applyPreviewLayoutState fixes the exact layout at each animation's start and end. Scrolling
 * restarts a debounced latency guide, and a one-time scroll guide and next-button pulse run when
 * the page first opens.
 */
package com.lorrenia.recorder.recorderlib.preview.ui

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.isVisible
import androidx.core.widget.NestedScrollView

import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.appbar.AppBarLayout
import com.lorrenia.quasato.shared.view.dialog.smdialogs.SMAlertDialog
import com.lorrenia.recorder.recorderlib.R
import com.lorrenia.baserecord.element.CheckerAdjustElement
import com.lorrenia.baserecord.element.LatencyAdjustElement
import listener.OnSeekChangeListener as SeekBarListener
import com.lorrenia.recorder.recorderlib.ui.RecordPreviewEQEffectView
import com.lorrenia.recorder.recorderlib.ui.RecordPreviewEffectView
import com.lorrenia.baserecord.view.NumberSeekBar
import com.lorrenia.baserecord.model.MicrophoneItemModel
import com.lorrenia.quasato.audio.SMAudioEffectBean
import android.graphics.drawable.GradientDrawable
import com.lorrenia.quasato.core.toolkit.ColorUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.ext.setViewHeight
import com.lorrenia.quasato.core.toolkit.ext.setTopMarginPx
import com.lorrenia.quasato.core.toolkit.ext.viewBinding
import com.lorrenia.baserecord.general.ui.lyric.shortvideo.SwitcherLyricView
import com.lorrenia.quasato.general.view.RichEditText

import com.lorrenia.quasato.core.toolkit.date.DateFormatter

import com.lorrenia.baserecord.utils.AudioSettingsUtils

import com.lorrenia.baserecord.general.utils.AudioEffectManager
import com.lorrenia.baserecord.general.utils.SMRecordDataUtils

import app.abtest.AbTestConfigs
import app.prefs.AppPrefs
import com.lorrenia.quasato.core.toolkit.ClickThrottle
import analytics.AnalyticsTracker
import account.AccountManager2

class SongEditTileFragment : SongEditBaseFragment() {

    /**
     * True while the preview is expanded; toggleFullScreen and onBackPressed read it to decide
     * which way the next toggle goes.
     */
    private var fullScreen = false
    /**
     * The running expand animation is kept so that toggleFullScreen can cancel it before starting
     * the opposite animation.
     */
    private var expandAnimator: ValueAnimator? = null
    private var collapseAnimator: ValueAnimator? = null
    /**
     * Kept so that onDestroyView can cancel a pulse that is still running on tvNext.
     */
    private var pulseAnimatorSet: AnimatorSet? = null

    // Views
    private val flBack: View by viewBinding(R.id.Q)
    private val ivBack: ImageView by viewBinding(R.id.x0)
    private val ivBackPractice: ImageView by viewBinding(R.id.z0)
    private val appBarLayout: AppBarLayout by viewBinding(R.id.a)
    private val nsv: NestedScrollView by viewBinding(R.id.l2)
    private val ivVideoFullBtn: ImageView by viewBinding(R.id.A1)
    private val flVideoFullBtn: View by viewBinding(R.id.j0)
    private val llTopContent: LinearLayout by viewBinding(R.id.U1)
    private val llRightContent: LinearLayout by viewBinding(R.id.S1)
    private val tvNext: TextView by viewBinding(R.id.l4)
    private val arfRecordingContent: FrameLayout by viewBinding(R.id.b)
    private val tvRecordTitle: TextView by viewBinding(R.id.S3)
    private val seekBarProgress: SeekBar by viewBinding(R.id.B3)
    private val ivPlay: ImageView by viewBinding(R.id.e1)
    private val tvPlayTime: TextView by viewBinding(R.id.F4)
    private val tvDuration: TextView by viewBinding(R.id.E4)
    private val slvLyric: SwitcherLyricView by viewBinding(R.id.F3)
    private val llPlayProgress: LinearLayout by viewBinding(R.id.N1)
    private val rlTitle: View by viewBinding(R.id.j3)
    private val llCover: LinearLayout by viewBinding(R.id.H1)
    private val llSlideShow: LinearLayout by viewBinding(R.id.T1)
    private val llDownLoadDraft: LinearLayout by viewBinding(R.id.I1)
    private val llRestartDraft: LinearLayout by viewBinding(R.id.R1)
    private val ivFeedbackTitle: ImageView by viewBinding(R.id.V0)
    private val llBottomAction: View by viewBinding(R.id.E1)
    private val caeRecordVoice: CheckerAdjustElement by viewBinding(R.id.s)
    private val caeRecordMusic: CheckerAdjustElement by viewBinding(R.id.r)
    private val skbRecordDenoise: NumberSeekBar by viewBinding(R.id.y)
    private val laeRecordDelayAdjust: LatencyAdjustElement by viewBinding(R.id.B1)
    private val rpevEffectView: RecordPreviewEffectView by viewBinding(R.id.p3)
    private val rpevEQEffectView: RecordPreviewEQEffectView by viewBinding(R.id.q3)
    private val flScrollGuide: View by viewBinding(R.id.e0)
    private val lavScrollGuide: LottieAnimationView by viewBinding(R.id.C1)
    private val ivAt: ImageView by viewBinding(R.id.u0)
    private val ivTopic: ImageView by viewBinding(R.id.v1)
    private val llInput: View by viewBinding(R.id.M1)
    private val retInput: RichEditText by viewBinding(R.id.d3)
    private val cbPrivatePublic: CheckBox by viewBinding(R.id.v)
    private val rlPrivatePublic: RelativeLayout by viewBinding(R.id.h3)

    /**
     * Top margin of llTopContent while the preview is collapsed; the toggle animations move this
     * margin between this value and 0.
     */
    private val tileTopOffset: Int = ResourceUtils.getDimensionPixelSize(com.lorrenia.common.R.dimen.p)
    /**
     * Read once when the fragment is built. While it is false, both scroll listeners below do
     * nothing, so the latency guide is never rescheduled by scrolling.
     */
    private var scrollCollapseEnabled = !AppPrefs.isLatencyGuideShown()

    /**
     * These overrides give the base fragment the views it drives, such as the playback controls,
     * lyrics and text input.
     */
    override val nextButton: TextView get() = tvNext
    override val backView: View get() = flBack
    override val lyricView: SwitcherLyricView get() = slvLyric
    override val playButton: ImageView get() = ivPlay
    override val progressSeekBar: SeekBar get() = seekBarProgress

    /**
     * Keeps the latency element in step with a latency set by the base class, then treats the
     * change as a user adjustment both locally and in SMRecordDataUtils.
     */
    override fun onLatencyChangedFromBase(latency: Int) {
        laeRecordDelayAdjust.setLatency(latency)
        onLatencyAdjusted()
        SMRecordDataUtils.getInstance().setUserAdjustedLatency(true)
    }

    /**
     * Same id as arfRecordingContent, the container that the toggle animations resize.
     */
    override val previewViewId: Int get() = R.id.b
    override val inputView: RichEditText get() = retInput

    /**
     * EQ selection is delegated to the EQ effect view, which holds the current choice.
     */
    override fun isEqTypeSelected(type: String): Boolean = rpevEQEffectView.hasEffect(type)
    override fun selectEqType(type: String) { rpevEQEffectView.selectEq(type) }

    override fun onMicrophonesLoaded(micList: List<MicrophoneItemModel>, selectedMic: String) {}

    /**
     * Null or negative volumes are ignored. Type 1 updates the voice slider, type 2 the music
     * slider, and any other type changes nothing.
     */
    override fun onVolumeChanged(type: Int, volume: Int?) {
        if (volume == null || volume < 0) return
        when (type) {
            1 -> caeRecordVoice.progress = volume
            2 -> caeRecordMusic.progress = volume
        }
    }

    override fun onRecordReset() {}

    /**
     * Always true for this layout.
     */
    override val isPreviewEnabled: Boolean get() = true

    /**
     * Inflates the tile layout; every viewBinding property above looks its view up in this
     * hierarchy.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.song_edit_tile_fragment, container, false)
    }

    /**
     * Views are configured only after super.onViewCreated, so the base class has finished its own
     * setup first.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpViews()
    }

    /**
     * Runs once per view creation and has to come before any toggle or guide. It sets the
     * collapsed tile size, fills the controls from the stored recording info, attaches every
     * listener and finally starts the guide or the pulse.
     */
    private fun setUpViews() {
        // Compares with true because isPracticeMode() may return null; null counts as normal mode.
        if (isPracticeMode() == true) {
            ivBack.visibility = View.GONE
            ivBackPractice.visibility = View.VISIBLE
        } else {
            ivBack.visibility = View.VISIBLE
            ivBackPractice.visibility = View.GONE
        }

        // Gradient backgrounds
        rlTitle.background = ColorUtils.createGradient(
            intArrayOf(ResourceUtils.getColorValue(com.lorrenia.quasato.general.R.color.g),
            ResourceUtils.getColorValue(com.lorrenia.common.R.color.e0)),
            0f, GradientDrawable.Orientation.TOP_BOTTOM
        )
        // Both gradients run top to bottom with no corner radius, so the title bar and the
        // play-progress bar blend into the preview.
        llPlayProgress.background = ColorUtils.createGradient(
            intArrayOf(ResourceUtils.getColorValue(com.lorrenia.common.R.color.e0),
            ResourceUtils.getColorValue(com.lorrenia.quasato.general.R.color.h)),
            0f, GradientDrawable.Orientation.TOP_BOTTOM
        )

        // Initial preview size
        arfRecordingContent.setTopMarginPx(collapsedHeight())
        // The preview starts square: both its top margin and its height are set to the screen
        // width.
        setViewHeight(arfRecordingContent, collapsedHeight())

        // Nothing here runs when no recording info is loaded, so the title and effect selection
        // keep their layout defaults. A null mediaInfo sets the title to null, which leaves it
        // empty.
        ralviRaInfo?.let { songInfo ->
            tvRecordTitle.text = songInfo.mediaInfo?.let {
                "${it.songName} - ${it.songerName}"
            }
            // Audio-only recordings show the slideshow entry and hide the full-screen button;
            // video recordings get the reverse.
            llSlideShow.visibility = if (songInfo.isAudioRecordType()) View.VISIBLE else View.GONE
            flVideoFullBtn.visibility = if (songInfo.isAudioRecordType()) View.GONE else View.VISIBLE
            // The recording's own vocal effect wins. Only when it has none does the view fall back
            // to the effect last stored in SMRecordDataUtils.
            songInfo.audioInfo.audioVocal?.effect?.let {
                rpevEffectView.currentSelectAudioEffect =
                    AudioEffectManager.getInstance().getEffectBean(it.effectType)
            } ?: run {
                rpevEffectView.currentSelectAudioEffect =
                    AudioEffectManager.getInstance().getEffectBean(SMRecordDataUtils.getInstance().getControlAudioEffect())
            }
        }

        // The private/public row appears only when the A/B flag is on and clicks are not
        // throttled. Each time the row is shown, an analytics event is logged.
        if (AbTestConfigs.isPrivatePostEnabled() && !ClickThrottle.isThrottled) {
            rlPrivatePublic.visibility = View.VISIBLE
            AnalyticsTracker.getInstance().trackEvent("recording", "private_post", sourceName, null)
        } else {
            rlPrivatePublic.visibility = View.GONE
        }
        // The at and topic buttons use the same throttle check as the private row.
        ivAt.visibility = if (!ClickThrottle.isThrottled) View.VISIBLE else View.GONE
        ivTopic.visibility = if (!ClickThrottle.isThrottled) View.VISIBLE else View.GONE
        // Every check change is forwarded to the base class with the new state.
        cbPrivatePublic.setOnCheckedChangeListener { _, checked -> onPrivatePublicChanged(checked) }

        // Effects
        rpevEQEffectView.currentSelectAudioEffect = SMRecordDataUtils.getInstance().getSelectEqType()
        // A null effect is ignored. Otherwise the choice is stored as the control effect before it
        // is applied, so the fallback at setup picks it up next time.
        rpevEffectView.setOnEffectListener(object : RecordPreviewEffectView.OnEffectListener {
            override fun onEffectChanged(effect: SMAudioEffectBean?) {
                if (effect != null) {
                    SMRecordDataUtils.getInstance().setControlAudioEffect(effect.effectType)
                    applyEffect(effect)
                    AnalyticsTracker.getInstance().trackPageEvent(
                        className, "effect",
                        AccountManager2.getInstance().getUserId(),
                        mapOf("effect_name" to effect.effectType, "stage" to 1, "new_effect" to 1)
                    )
                }
            }
        })
        // The EQ type is always persisted and applied. Analytics fire only for selections that did
        // not come from the presenter, so programmatic selections are not counted as user choices.
        rpevEQEffectView.setOnEffectListener(object : RecordPreviewEQEffectView.OnEqEffectListener {
            override fun onEqEffectChanged(eqType: String, selectFromPresenter: Boolean) {
                SMRecordDataUtils.getInstance().setSelectEqType(eqType)
                applyEqType(eqType, selectFromPresenter)
                if (!selectFromPresenter) {
                    AnalyticsTracker.getInstance().trackPageEvent(
                        className, "equalizer",
                        AccountManager2.getInstance().getUserId(),
                        mapOf("equalizer_name" to eqType, "stage" to 1, "new_effect" to 1)
                    )
                }
            }
        })

        // Mic & denoise
        val levels = Pair(AudioSettingsUtils.getVoiceVolume(), AudioSettingsUtils.getMusicVolume())
        // Saved levels are set before the listeners are attached, so restoring them does not call
        // setMixVolume.
        caeRecordVoice.progress = levels.first
        // The voice slider sends mix type 2 and the music slider sends mix type 1 to the base
        // class's setMixVolume.
        caeRecordVoice.setOnSeekBarChangeListener(object : SeekBarListener {
            override fun onProgressChanged(seekBar: View, progress: Int, fromUser: Boolean) {
                setMixVolume(2, progress)
            }
            override fun onStartTrackingTouch(seekBar: View) {}
            override fun onStopTrackingTouch(seekBar: View) {}
        })
        caeRecordMusic.progress = levels.second
        caeRecordMusic.setOnSeekBarChangeListener(object : SeekBarListener {
            override fun onProgressChanged(seekBar: View, progress: Int, fromUser: Boolean) {
                setMixVolume(1, progress)
            }
            override fun onStartTrackingTouch(seekBar: View) {}
            override fun onStopTrackingTouch(seekBar: View) {}
        })
        // Denoise has five steps, from 0 to 4. The label is refreshed on setup and on every change
        // so it always matches the slider.
        skbRecordDenoise.max = 4
        val denoiseDefault = AudioSettingsUtils.getDenoiseLevel()
        skbRecordDenoise.progress = denoiseDefault
        updateDenoiseLabel(denoiseDefault)
        skbRecordDenoise.setOnSeekBarChangeListener(object : NumberSeekBar.SeekBarListener {
            override fun onProgressChanged2(seekBar: NumberSeekBar, progress: Int, fromUser: Boolean) {
                setDenoiseLevel(progress)
                updateDenoiseLabel(progress)
            }
        })

        // Latency
        val latency = ralviRaInfo?.audioInfo?.adjustLatency ?: 0
        // A stored latency of -9999 is replaced by 0, and so is a missing latency, before it
        // reaches the element.
        val validLatency = if (latency == -9999) 0 else latency
        laeRecordDelayAdjust.setLatencyAdjustListener(object : LatencyAdjustElement.LatencyAdjustListener {
            override fun onTrackingStart() { onLatencyTrackingStart() }
            override fun onAutoAdjust(view: View) { onLatencyAutoAdjust(view) }
            // Only changes flagged as hand-made count as a user adjustment; programmatic value
            // changes skip onLatencyAdjusted.
            override fun onValueChanged(handMade: Boolean) {
                if (handMade) {
                    onLatencyAdjusted()
                }
            }
            override fun onLatencyChanged(latency: Int) { onLatencyCommit(latency) }
        })
        // The listener is attached before the initial latency is set, so the element can report
        // this first value through it.
        laeRecordDelayAdjust.setLatency(validLatency)

        // Scroll listener — re-check latency guide on scroll events
        appBarLayout.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            // Starts at -1 so that the first reported offset, unless it is -1 itself, schedules a
            // recheck. After that only real offset changes do.
            private var lastOffset = -1
            override fun onOffsetChanged(appBarLayout: AppBarLayout, offset: Int) {
                if (!scrollCollapseEnabled) return
                if (lastOffset != offset) {
                    scheduleLatencyRecheck()
                    lastOffset = offset
                }
            }
        })
        // Every scroll step reschedules the recheck; scheduleLatencyRecheck collapses a burst of
        // steps into one call.
        nsv.setOnScrollChangeListener { _: NestedScrollView, _: Int, _: Int, _: Int, _: Int ->
            if (scrollCollapseEnabled) scheduleLatencyRecheck()
        }

        // Click listeners
        llSlideShow.setOnClickListener(this)
        // All these views are handled by this fragment's onClick, which switches on the view id.
        llCover.setOnClickListener(this)
        llDownLoadDraft.setOnClickListener(this)
        llRestartDraft.setOnClickListener(this)
        ivFeedbackTitle.setOnClickListener(this)
        ivAt.setOnClickListener(this)
        ivTopic.setOnClickListener(this)
        flVideoFullBtn.setOnClickListener(this)
        llInput.setOnClickListener(this)
        flScrollGuide.setOnClickListener(this)

        // Comes last, after all views are configured, because the guide may start the next-button
        // pulse at once.
        setUpPreviewGuide()
    }

    /**
     * Ids that are not listed fall through without any action. The e0 branch both hides the guide
     * and starts the pulse.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.H1 -> onBackClicked()
            R.id.T1 -> onNextClicked()
            R.id.V0 -> onSaveDraftClicked()
            R.id.j0 -> toggleFullScreen()
            R.id.u0 -> onRestartClicked()
            R.id.v1 -> showEffectPanel()
            R.id.R1 -> showDeleteConfirmDialog()
            R.id.M1 -> showMicPanel()
            R.id.I1 -> showLeaveOrSave()
            R.id.e0 -> { dismissPreviewGuide(); playTvNextPulse() }
        }
    }

    /**
     * Installs a new drag callback on every call that returns the given flag, so only the latest
     * call takes effect. It does nothing if the app bar's behavior is not AppBarLayout.Behavior.
     */
    private fun setAppBarDragEnabled(enabled: Boolean) {
        val params = appBarLayout.layoutParams as CoordinatorLayout.LayoutParams
        val behavior = params.behavior
        if (behavior is AppBarLayout.Behavior) {
            // canDrag returns the flag captured when the callback was created.
            behavior.setDragCallback(object : AppBarLayout.Behavior.DragCallback() {
                override fun canDrag(appBarLayout: AppBarLayout): Boolean = enabled
            })
        }
    }

    /**
     * Puts the app bar back to offset 0 and scrolls the content to the top, so the expanding
     * preview grows from an unscrolled page.
     */
    private fun resetAppBarScroll() {
        val params = appBarLayout.layoutParams as CoordinatorLayout.LayoutParams
        val behavior = params.behavior
        // The offset is written only when it is not already 0.
        if (behavior is AppBarLayout.Behavior && behavior.topAndBottomOffset != 0) {
            behavior.topAndBottomOffset = 0
        }
        nsv.scrollTo(0, 0)
    }

    /** The preview collapsed is a tile: as high as the screen is wide. */
    private fun collapsedHeight(): Int = ScreenUtils.screenWidth()

    /**
     * Full-screen preview height. Start from the screen height, subtract the notch dimension only
     * when a notch is reported, then the play-progress bar and the status bar. For example, a 2400
     * screen with an 80 notch dimension, a 120 bar and a 60 status bar gives 2400 - 80 - 120 - 60
     * = 2140.
     */
    private fun computeAvailableHeight(): Int {
        val expandedHeight = ScreenUtils.screenHeight() -
            (if (ScreenUtils.notchHeight() == 0) 0
            else ResourceUtils.getDimensionPixelSize(com.lorrenia.common.R.dimen.r)) -
            llPlayProgress.height
        // llPlayProgress.height is 0 until that bar has been laid out, so this value is only
        // reliable after the first layout pass.
        return expandedHeight - ScreenUtils.statusBarHeight()
    }

    /**
     * Expands the preview from the square to the available height over 200 ms while the margin and
     * side controls fade out.
     */
    private fun startExpandAnimation() {
        val availableHeight = computeAvailableHeight()
        // Fixed when the animation starts. With a 1080-wide screen and 2140 available, the preview
        // grows by 1060.
        val diffHeight = availableHeight - collapsedHeight()

        expandAnimator = ValueAnimator.ofFloat(0f, 1f)
            .also { it.duration = 200 }
        // Resetting the scroll before start means the first frame already draws from the top of
        // the page.
        resetAppBarScroll()

        expandAnimator?.addUpdateListener {
            val ratio = it?.animatedValue as Float
            // Linear interpolation over the animated fraction. At ratio 0.5 in the example, the
            // height is 1080 + 530 = 1610.
            val height = collapsedHeight() + diffHeight * ratio
            setViewHeight(arfRecordingContent, height.toInt())
            // The top margin shrinks from tileTopOffset to 0 as the preview grows.
            llTopContent.setTopMarginPx((tileTopOffset - tileTopOffset * ratio).toInt())
            getPreviewFragment()?.updatePreviewOffset(collapsedHeight(), height.toInt())
            rlTitle.alpha = 1f - ratio
            llBottomAction.alpha = 1f - ratio
            llRightContent.alpha = 1f - ratio
        }

        // The start callback snaps to the collapsed layout and the end callback to the full
        // layout. Cancelling through toggleFullScreen also runs the end callback, which snaps to
        // the full layout before the opposite animation starts.
        expandAnimator?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                applyPreviewLayoutState(true, true)
            }
            override fun onAnimationEnd(animation: Animator) {
                applyPreviewLayoutState(false, true)
            }
            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })

        expandAnimator?.start()
    }

    /**
     * Reverse of the expand: the height goes from the available height back down to the square,
     * while the margin and controls fade back in.
     */
    private fun startCollapseAnimation() {
        val availableHeight = computeAvailableHeight()
        val diffHeight = availableHeight - collapsedHeight()

        collapseAnimator = ValueAnimator.ofFloat(0f, 1f)
            .also { it.duration = 200 }

        collapseAnimator?.addUpdateListener {
            val ratio = it?.animatedValue as Float
            // Available height is recomputed on each frame, but diffHeight was fixed at start. At
            // ratio 1 the result equals collapsedHeight only if the play bar's height has not
            // changed during the animation.
            val height = computeAvailableHeight() - diffHeight * ratio
            setViewHeight(arfRecordingContent, height.toInt())
            // Margin grows from 0 back to tileTopOffset.
            llTopContent.setTopMarginPx((tileTopOffset * ratio).toInt())
            getPreviewFragment()?.updatePreviewOffset(collapsedHeight(), height.toInt())
            rlTitle.alpha = ratio
            llBottomAction.alpha = ratio
            llRightContent.alpha = ratio
        }

        collapseAnimator?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                applyPreviewLayoutState(true, false)
            }
            override fun onAnimationEnd(animation: Animator) {
                applyPreviewLayoutState(false, false)
            }
            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })

        collapseAnimator?.start()
    }

    // Sets the collapsed or the full-screen layout at the start and end of the toggle animations
    private fun applyPreviewLayoutState(animatorValue: Boolean, lastEnable: Boolean) {
        // The first branch runs when both flags are equal, which is the expand start or the
        // collapse end. The second branch covers the other two cases, so every call lands in
        // exactly one of them. Collapsed: square preview, full margin, controls shown and opaque.
        if ((lastEnable && animatorValue) || (!lastEnable && !animatorValue)) {
            setViewHeight(arfRecordingContent, collapsedHeight())
            getPreviewFragment()?.updatePreviewOffset(collapsedHeight(), collapsedHeight())
            llTopContent.setTopMarginPx(tileTopOffset)
            rlTitle.alpha = 1f
            llBottomAction.alpha = 1f
            llRightContent.alpha = 1f
            rlTitle.isVisible = true
            llBottomAction.isVisible = true
            llRightContent.isVisible = true
        } else if ((lastEnable && !animatorValue) || (animatorValue && !lastEnable)) {
            val availableHeight = computeAvailableHeight()
            setViewHeight(arfRecordingContent, availableHeight)
            getPreviewFragment()?.updatePreviewOffset(collapsedHeight(), availableHeight)
            llTopContent.setTopMarginPx(0)
            rlTitle.alpha = 0f
            llBottomAction.alpha = 0f
            llRightContent.alpha = 0f
            // At the end of an expand (lastEnable true) the controls are hidden. At the start of a
            // collapse they are made visible but stay at alpha 0, so the animation can fade them
            // in.
            if (lastEnable) {
                rlTitle.isVisible = false
                llBottomAction.isVisible = false
                llRightContent.isVisible = false
            } else {
                llBottomAction.isVisible = true
                rlTitle.isVisible = true
                llRightContent.isVisible = true
            }
        }
    }

    /**
     * Shows the Lottie scroll guide when the ad flag is off, and otherwise goes straight to the
     * next-button pulse.
     */
    private fun setUpPreviewGuide() {
        // The scroll guide runs until it has been shown once. After that the next-button pulse
        // plays right away.
        if (!AppPrefs.isAdEnabled()) {
            flScrollGuide.visibility = View.VISIBLE
            lavScrollGuide.setImageAssetsFolder("lottie/previewguide/images")
            lavScrollGuide.setAnimation("lottie/previewguide/data.json")
            // With repeatCount 1 and RESTART, the guide plays twice before it ends.
            lavScrollGuide.repeatCount = 1
            lavScrollGuide.repeatMode = ValueAnimator.RESTART
            // Only a natural end reaches this listener and chains into the pulse.
            // dismissPreviewGuide removes all listeners, so an early dismissal does not start the
            // pulse from here.
            lavScrollGuide.addAnimatorListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) {
                    dismissPreviewGuide()
                    playTvNextPulse()
                }
                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
            })
            // Returning true consumes every touch on the overlay, and any touch hides the guide.
            flScrollGuide.setOnTouchListener { _: View?, _: MotionEvent? ->
                dismissPreviewGuide()
                true
            }
            lavScrollGuide.playAnimation()
            // Recorded as shown as soon as playback starts, not when it finishes.
            AppPrefs.setScrollGuideShown(true)
        } else {
            playTvNextPulse()
        }
    }

    /**
     * Plays the next-button pulse at most once, gated by the stored flag. The flag is set as soon
     * as the pulse starts.
     */
    private fun playTvNextPulse() {
        if (!AppPrefs.isPulseShown()) {
            pulseAnimatorSet = AnimatorSet()
            // X scales to 0.95 and Y to 0.9, each reversing 3 times. That makes four 300 ms passes
            // (shrink, grow, shrink, grow), about 1.2 s in total, ending at full size.
            val scaleX = ObjectAnimator.ofFloat(tvNext, "scaleX", 1f, 0.95f).apply {
                repeatCount = 3; repeatMode = ValueAnimator.REVERSE
            }
            val scaleY = ObjectAnimator.ofFloat(tvNext, "scaleY", 1f, 0.9f).apply {
                repeatCount = 3; repeatMode = ValueAnimator.REVERSE
            }
            pulseAnimatorSet?.interpolator = AccelerateDecelerateInterpolator()
            // The set's duration overrides the duration of each child animator.
            pulseAnimatorSet?.duration = 300L
            pulseAnimatorSet?.play(scaleX)?.with(scaleY)
            pulseAnimatorSet?.start()
            AppPrefs.setPulseShown(true)
        }
    }

    /**
     * Debounces the latency guide. Each call clears every pending message on this handler, so
     * showGuideOnce runs only 100 ms after the last scroll event of a burst.
     */
    private fun scheduleLatencyRecheck() {
        // A null token removes all callbacks and messages on this handler, not just the last one
        // posted.
        handler.removeCallbacksAndMessages(null)
        handler.postDelayed({ laeRecordDelayAdjust.showGuideOnce() }, 100L)
    }

    /**
     * A no-argument Handler is bound to the looper of the thread that builds the fragment.
     */
    private val handler = Handler()

    private fun updateDenoiseLabel(level: Int) {
        skbRecordDenoise.textTail = AudioSettingsUtils.getDenoiseLevelText(level)
    }

    /**
     * Safe to call repeatedly. Once the guide is hidden and no longer animating, the call does
     * nothing.
     */
    private fun dismissPreviewGuide() {
        // Also hides the guide, cancels it and clears its listeners, so nothing from it fires
        // later.
        if (flScrollGuide.visibility == View.VISIBLE || lavScrollGuide.isAnimating) {
            flScrollGuide.visibility = View.GONE
            lavScrollGuide.cancelAnimation()
            lavScrollGuide.removeAllAnimatorListeners()
        }
    }

    /**
     * Does nothing if the pulse was never created.
     */
    private fun cancelPulseAnimation() {
        pulseAnimatorSet?.cancel()
    }

    /**
     * Every dialog here needs an attached activity; without one, nothing is shown. The positive
     * button calls exitPage(true) and the negative button just dismisses.
     */
    private fun showSaveDraftDialog() {
        activity?.let { act ->
            SMAlertDialog.Builder(act)
                .setTitle(ResourceUtils.getString(R.string.m))
                .setPositiveButton(ResourceUtils.getString(com.lorrenia.quasato.general.R.string.D3)) { _, _ ->
                    exitPage(true)
                }
                .setNegativeButton(ResourceUtils.getString(com.lorrenia.quasato.general.R.string.b)) { d, _ -> d.dismiss() }
                .show()
        }
    }

    /**
     * Shown on back when there are unsaved changes; confirming calls exitPage(false, false).
     */
    private fun showLeaveConfirmDialog() {
        activity?.let { act ->
            SMAlertDialog.Builder(act)
                .setTitle(ResourceUtils.getString(R.string.n))
                .setPositiveButton(ResourceUtils.getString(com.lorrenia.quasato.general.R.string.D3)) { _, _ ->
                    exitPage(false, false)
                }
                .setNegativeButton(ResourceUtils.getString(com.lorrenia.quasato.general.R.string.b)) { d, _ -> d.dismiss() }
                .show()
        }
    }

    /**
     * Confirming calls deleteSong; cancelling only closes the dialog.
     */
    private fun showDeleteConfirmDialog() {
        activity?.let { act ->
            SMAlertDialog.Builder(act)
                .setTitle(ResourceUtils.getString(R.string.o))
                .setPositiveButton(ResourceUtils.getString(com.lorrenia.quasato.general.R.string.D3)) { _, _ ->
                    deleteSong()
                }
                .setNegativeButton(ResourceUtils.getString(com.lorrenia.quasato.general.R.string.b)) { d, _ -> d.dismiss() }
                .show()
        }
    }

    /** The effect rows and the mic sliders stand on the page itself: their panels scroll into view. */
    override fun showEffectPanel() {
        // Scrolls to the effect view's top as measured in its parent.
        nsv.smoothScrollTo(0, rpevEffectView.top)
    }

    /**
     * Scrolls to the voice slider, the first of the mic controls.
     */
    override fun showMicPanel() {
        nsv.smoothScrollTo(0, caeRecordVoice.top)
    }

    /**
     * Back is handled in priority order: leave full screen first, then open a dialog when there
     * are no child fragments, and otherwise pop the child back stack.
     */
    override fun onBackPressed() {
        // Collapses the preview instead of leaving the page.
        if (fullScreen) {
            toggleFullScreen()
        } else if (childFragmentManager.backStackEntryCount == 0) {
            // Compared with true because the result may be null; null is treated as no unsaved
            // changes.
            if (getHasUnsavedChanges() == true) {
                showLeaveConfirmDialog()
            } else {
                showSaveDraftDialog()
            }
        } else {
            childFragmentManager.popBackStack()
        }
    }

    /**
     * Stops the guide, the pulse and any pending latency recheck so none of them touches views
     * after they are destroyed.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        dismissPreviewGuide()
        cancelPulseAnimation()
        // Without this, the delayed showGuideOnce could run on the latency element after the view
        // is gone.
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * Flips between expanded and collapsed. It also updates app-bar dragging and the button icon,
     * and logs full_screen as 1 when entering and 0 when leaving.
     */
    private fun toggleFullScreen() {
        // Both animators are cancelled first, so a fast second tap cannot leave two animations
        // writing the preview height.
        expandAnimator?.cancel()
        collapseAnimator?.cancel()
        // The branch is chosen from the state before the flip, and the flag is updated right after
        // the animation starts.
        val enable = if (fullScreen) {
            startCollapseAnimation()
            fullScreen = false
            setAppBarDragEnabled(false)
            ivVideoFullBtn.setImageResource(R.drawable.n)
            0
        } else {
            startExpandAnimation()
            setAppBarDragEnabled(true)
            fullScreen = true
            ivVideoFullBtn.setImageResource(R.drawable.m)
            1
        }
        // Insertion-ordered map with the single entry full_screen sent to analytics.
        val params: MutableMap<String, Any> = LinkedHashMap()
        params["full_screen"] = enable
        AnalyticsTracker.getInstance().trackPageEvent(
            className, "video_full_screen_button",
            AccountManager2.getInstance().getUserId(),
            params
        )
    }

    /**
     * Shows the seek position, formatted from the progress value as a duration.
     */
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        tvPlayTime.text = DateFormatter.formatDuration(progress.toLong())
    }

    /**
     * Writes the formatted progress into tvDuration before the base class handles the update.
     */
    override fun onProgressUpdated(progress: Long) {
        tvDuration.text = DateFormatter.formatDuration(progress)
        super.onProgressUpdated(progress)
    }

    companion object {

    }
}
