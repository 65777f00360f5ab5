/*
 * Shows and edits a song's key shift on a pitch ruler, next to the user's measured vocal range and
 * the song's own range. The fragment reads a page bean from its arguments and passes it to the
 * view model. It then redraws the whole screen from the pageData it observes, with separate
 * loading, error and status streams. The view model owns that state; the fragment only reads it
 * and calls adjustTone, confirmGuide, onVoiceRangeChecked, pause and release. Saving, or keeping
 * the original key, posts a ToneChangedEvent on the app bus and finishes the host activity. A
 * voice range check opens as a routed screen, and its result comes back through onActivityResult.
 */
package com.lorrenia.recorder.recorderlib.tone.ui

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.viewModels
import ca0.AppConfig
import com.quasato.app.model.VoiceRangeCheckLocalData
import com.therouter.TheRouter
import com.lorrenia.baserecord.bean.VoiceRangeCheckResultData
import com.lorrenia.recorder.recorderlib.R
import com.lorrenia.recorder.recorderlib.preview.feedback.SpringInterpolator
import com.lorrenia.recorder.recorderlib.tone.ToneRangeSettingActivity
import com.lorrenia.recorder.recorderlib.tone.bean.ToneRangeSettingPageBean
import com.lorrenia.recorder.recorderlib.tone.view.ToneRangeSweepView
import com.lorrenia.recorder.recorderlib.tone.viewmodel.ToneRangeSettingViewModel
import com.lorrenia.quasato.audio.callback.IVocalRange
import com.lorrenia.quasato.audio.parms.ToneAdjustInfo
import com.lorrenia.quasato.core.mvvm.base.BaseFragment
import com.lorrenia.quasato.core.toolkit.LifeCycleCompositeDisposable
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import com.lorrenia.quasato.shared.resource.R as SharedR
import com.lorrenia.quasato.utils.MidiUtils
import com.lorrenia.recorder.recorderlib.utils.VocalRangeUtils
import e30.FragmentToneRangeSettingBinding
import guidevocal.GuideVocalToneFinder
import j30.ActivityChecker
import ma0.ThreadUtils
import n71.o_2
import p40.ToneChangedEvent
import q71.a_2
import ra0.AppEventBus
import java.util.concurrent.TimeUnit
import kotlin.math.abs

/**
 * Arguments are read in two ways: through the lazy isFromRecording and through direct getBoolean
 * calls. Both look up KEY_IS_FROM_RECORDING.
 */
class ToneRangeSettingFragment: BaseFragment<FragmentToneRangeSettingBinding>() {

    /**
     * Scoped to this fragment by viewModels(), so every view here shares one instance for the
     * fragment's lifetime.
     */
    private val viewModel: ToneRangeSettingViewModel by viewModels()

    /**
     * Holds the timer subscriptions started by animateStartLine. Both the outer delay and the
     * inner ruler steps are added with addPauseable.
     */
    private val disposables: LifeCycleCompositeDisposable = LifeCycleCompositeDisposable(lifecycle)

    /**
     * Resolved once, on first use. A missing key gives false and a Boolean is used as is. A string
     * counts only if it is exactly true or false, and any other type gives false. The value is
     * null only when there is no arguments bundle, and callers compare with == true, so null acts
     * like false.
     */
    private val isFromRecording: Boolean? by lazy {
        arguments?.let { args ->
            when (val origin = args.get(KEY_IS_FROM_RECORDING)) {
                null -> false
                is Boolean -> origin
                is String -> origin.toBooleanStrictOrNull() ?: false
                else -> {
                    onOriginTypeError("Error origin type: ${origin.javaClass.name}")
                    false
                }
            }
        }
    }
    /**
     * Set from each voice range check result. When true, reportToneChange posts the current tone
     * again.
     */
    private var optCheckVoiceRange: Boolean = false
    /**
     * Only ever set to true in this fragment, when the range check route is opened. The host reads
     * it through isLaunchingVoiceCheck.
     */
    private var launchingVoiceCheck: Boolean = false

    companion object {

        /**
         * Matched in onActivityResult to pick out the voice range check result.
         */
        private const val REQUEST_CODE_CHECK_VOICE = 2001

        /**
         * Written as the int 1 into the params of the voice range check route.
         */
        private const val KEY_IS_FROM_TONE = "key_is_from_tone"
        private const val KEY_IS_FROM_RECORDING = "key_is_from_recording"

        /**
         * Passes the extras through unchanged as the arguments bundle. A null bundle makes
         * isFromRecording null, and every getBoolean lookup then falls back to false.
         */
        fun create(extras: Bundle?): ToneRangeSettingFragment {
            return ToneRangeSettingFragment().apply {
                arguments = extras
            }
        }
    }

    // Extras of an unexpected type are ignored.
    private fun onOriginTypeError(message: String) {
    }

    /**
     * Falls back to 0 while no page data has arrived, the same value that btnKeepOriginal posts.
     */
    private fun getCurrentTone(): Int {
        return viewModel.pageData.value?.tone ?: 0
    }

    /**
     * Runs for every non-null pageData emission. When needAnim is set, the ruler is rebound first
     * so its new start line can be compared with the one read before. Only a changed start line
     * triggers animateStartLine, and the hint appears only while the tone guide is not yet marked
     * as shown. Click listeners, texts and the idle button look are then rebound on every
     * emission. The guide is posted to run later.
     */
    private fun bindPageData(data: ToneRangeSettingPageBean) {
        val oldStart = binding.sweepView.showStartLine
        if (data.needAnim) {
            // Copied before bindSweepView changes the ruler, so the animated label starts from the
            // text the user last saw.
            binding.tvRangeSettingAnim.text = binding.tvRangeSetting.text
            //滑动尺相关变量
            bindSweepView(data)
            val newStart = binding.sweepView.showStartLine
            if (oldStart != newStart) {
                animateStartLine(oldStart, newStart)
                if (!AppConfig.isToneGuideShown()) {
                    ActivityChecker.showHint(activity, binding.tvRangeSetting)
                }
            }
        } else {
            bindSweepView(data)
        }

        bindClickListeners(data)

        postShowGuide()

        bindRangeTexts(data)

        // Runs last, so the high and low buttons return to their idle look after each rebind,
        // replacing whatever updateStatusView set before.
        resetViews()
    }

    /**
     * If the range check data is invalid, the vocal range row shows one title, empty text and an
     * icon. Otherwise it shows min~max·part with no icon. Missing MIDI values and missing song
     * range bounds become 0 before being turned into note names.
     */
    private fun bindRangeTexts(data: ToneRangeSettingPageBean) {
        // 人声范围
        if (data.userRangeCheckData.isValid().not()) {
            binding.tvVocalRangeTitle.text = ResourceUtils.getString(SharedR.string.O9)
            binding.tvVocalRange.text = ""
            binding.tvVocalRange.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.s, 0, 0, 0)
        } else {
            binding.tvVocalRangeTitle.text = ResourceUtils.getString(SharedR.string.Cl0)
            binding.tvVocalRange.text = MidiUtils.midiToNoteName(data.userRangeCheckData.minMidi ?: 0)
            binding.tvVocalRange.append("~")
            binding.tvVocalRange.append(MidiUtils.midiToNoteName(data.userRangeCheckData.maxMidi ?: 0))
            binding.tvVocalRange.append("·")
            // A gender of 1 picks the male ranges. Any other value, including null, picks the
            // female ranges for the voice part.
            val gender = when (data.userRangeCheckData.gender) {
                1 -> IVocalRange.Gender.GENDER_MALE
                else -> IVocalRange.Gender.GENDER_FEMALE
            }
            val part = MidiUtils.vocalRangePart(
                gender,
                data.userRangeCheckData.minMidi ?: 0,
                data.userRangeCheckData.maxMidi ?: 0
            )
            binding.tvVocalRange.append(VocalRangeUtils.vocalRangeText(part))
            binding.tvVocalRange.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
        }

        // 歌曲音域
        binding.tvSongRange.text = MidiUtils.midiToNoteName(data.songToneInfoBean.songToneRange?.minTone ?: 0)
        binding.tvSongRange.append("~")
        binding.tvSongRange.append(MidiUtils.midiToNoteName(data.songToneInfoBean.songToneRange?.maxTone ?: 0))
    }

    /**
     * The lambdas capture data, so they rely on being rebound on every pageData emission to see
     * the latest tone. Each hint label forwards to its row with performClick, so the label and the
     * row share one debounced handler. The handler first logs the click with the song id and a
     * stage of recording or preparation. It then asks GuideVocalToneFinder for a guide tone in the
     * given direction. With no guide list or no match, it stops after logging.
     */
    private fun bindClickListeners(data: ToneRangeSettingPageBean) {
        val songToneInfoBean = data.songToneInfoBean
        // "高点"音准建议
        binding.highToneHint.setOnClickListener {
            binding.rlHighTone.performClick()
        }
        binding.rlHighTone.setOnDebouncedClick {
            val songId = data.songToneInfoBean?.songId
            val recordStage = if (arguments?.getBoolean(KEY_IS_FROM_RECORDING, false) == true) {
                "recording"
            } else {
                "preparation"
            }
            AnalyticsTracker2.trackEvent(
                "sing_keyadjust_highest_click",
                AnalyticsTracker2.EventBuilder()
                    .put("song_id", songId)
                    .put("record_stage", recordStage)
            )
            val currentTone = data.tone
            val guideTone = songToneInfoBean.tryVocalToneList ?: return@setOnDebouncedClick
            val vocalTone = GuideVocalToneFinder.findTone(currentTone, "height", guideTone) ?: return@setOnDebouncedClick
            // The third argument is data.tone minus the guide tone, with null counted as 0. For
            // example, tone 2 and a guide tone of 5 give -3.
            viewModel.adjustTone(vocalTone, "height",
                data.tone - (vocalTone.tone ?: 0))
        }
        // "低点"音准建议
        binding.lowToneHint.setOnClickListener {
            binding.rlLowTone.performClick()
        }
        binding.rlLowTone.setOnDebouncedClick {
            val songId = data.songToneInfoBean?.songId
            val stageType = if (arguments?.getBoolean(KEY_IS_FROM_RECORDING, false) == true) {
                "recording"
            } else {
                "preparation"
            }
            AnalyticsTracker2.trackEvent(
                "sing_keyadjust_lowest_click",
                AnalyticsTracker2.EventBuilder()
                    .put("song_id", songId)
                    .put("record_stage", stageType)
            )
            val currentTone = data.tone
            val guideTone = songToneInfoBean.tryVocalToneList ?: return@setOnDebouncedClick
            val vocalTone = GuideVocalToneFinder.findTone(currentTone, "low", guideTone) ?: return@setOnDebouncedClick
            viewModel.adjustTone(vocalTone, "low",
                data.tone - (vocalTone.tone ?: 0))
        }
    }

    private fun postShowGuide() {
        // Posting to the anchor view defers showGuide to a later turn of the main thread, after
        // this binding pass finishes.
        binding.guideAnchorView.post { showGuide() }
    }

    /**
     * Passes the anchor, both hint labels, the tip view and two callbacks. One callback calls
     * confirmGuide; the other calls launchVoiceRangeCheck.
     */
    private fun showGuide() {
        ActivityChecker.showGuide(
            activity,
            binding.guideAnchorView,
            binding.highToneHint,
            binding.lowToneHint,
            binding.guideTipView,
            { viewModel.confirmGuide() },
            { launchVoiceRangeCheck() }
        )
    }

    private fun bindSweepView(data: ToneRangeSettingPageBean) {
        val adjustInfo = data.adjustInfo

        val max = adjustInfo.baseTone - adjustInfo.offsetTone + adjustInfo.rangeSize
        val start = adjustInfo.baseTone - data.tone

        binding.sweepView.updateRange(max, start, adjustInfo.rangeSize)
        binding.sweepView.setOnDragChangeListener(object : ToneRangeSweepView.OnDragChangeListener{
            override fun onShowStartLineChanged(showStartLine: Int) {
                // This is the inverse of start = baseTone - tone. Positive offsets get a leading
                // plus; 0 and negative offsets print as they are.
                val rangeText = adjustInfo.baseTone - showStartLine
                if (rangeText > 0) {
                    binding.tvRangeSetting.text = "+"
                    binding.tvRangeSetting.append(rangeText.toString())
                } else {
                    binding.tvRangeSetting.text = rangeText.toString()
                }
                // Writes the offset straight into the bean held by pageData without setting a new
                // value, so dragging does not rerun the page observers.
                viewModel.pageData.value?.songToneInfoBean?.run {
                    userSetVoiceNow = rangeText
                }

                if (showStartLine == 0) {
                    binding.btnStepDown.alpha = 0.5f
                    binding.btnStepUp.alpha = 1f
                } else if (showStartLine + adjustInfo.rangeSize == max) {
                    binding.btnStepDown.alpha = 1f
                    binding.btnStepUp.alpha = 0.5f
                } else {
                    binding.btnStepDown.alpha = 1f
                    binding.btnStepUp.alpha = 1f
                }
            }
        })
        binding.btnStepDown.setOnClickListener {
            // Steps only when the button is at full alpha. Each tap moves the start line by one,
            // redraws the ruler and ticks the vibration.
            if (it.alpha == 1f) {
                binding.sweepView.showStartLine -= 1
                binding.sweepView.invalidate()
                binding.sweepView.vibrateTick()
            }
        }
        binding.btnStepUp.setOnClickListener {
            if (it.alpha == 1f) {
                binding.sweepView.showStartLine += 1
                binding.sweepView.invalidate()
                binding.sweepView.vibrateTick()
            }
        }
    }

    /**
     * Returns early, doing nothing, if no adjust info is loaded. The ruler is first put back at
     * oldStart, and the plain label is swapped for the animated one. After 200 ms, on the main
     * thread, the label gets the new offset and springs from scale 0 to 1 over 2000 ms. Meanwhile
     * the ruler walks one step at a time toward newStart. The chain then waits another 2000 ms,
     * and resetRangeAnim sets the final state. Disposing the outer chain runs the same reset
     * through doOnDispose.
     */
    private fun animateStartLine(oldStart: Int, newStart: Int) {
        val adjustInfo = viewModel.pageData.value?.adjustInfo ?: return
        binding.tvRangeSetting.setVisibility(View.GONE)
        binding.tvRangeSettingAnim.setVisibility(View.VISIBLE)
        binding.sweepView.showStartLine = oldStart
        binding.sweepView.invalidate()
        // Filled inside the delayed block, so both the dispose hook and the final subscriber can
        // cancel the scale animation. It stays null if the chain ends before the delay fires.
        var tempAnimSet: AnimatorSet? = null
        disposables.addPauseable(
            o_2.timer(200L, TimeUnit.MILLISECONDS)
                .doOnDispose {
                    ThreadUtils.runOnUi {
                        resetRangeAnim(
                            adjustInfo = adjustInfo,
                            newStart = newStart,
                            animeSet = tempAnimSet
                        )
                    }
                }
                .flatMap { _ ->
                    ThreadUtils.runOnUi {
                        setRangeText(binding.tvRangeSettingAnim, adjustInfo.baseTone - newStart)
                        val runTime = 2000L
                        val scaleXAnim: ObjectAnimator =
                            ObjectAnimator.ofFloat(binding.tvRangeSettingAnim, "scaleX", 0f, 1f)
                        val scaleYAnim: ObjectAnimator =
                            ObjectAnimator.ofFloat(binding.tvRangeSettingAnim, "scaleY", 0f, 1f)
                        scaleXAnim.duration = runTime
                        scaleYAnim.duration = runTime
                        scaleXAnim.interpolator = SpringInterpolator(0.4f)
                        scaleYAnim.interpolator = SpringInterpolator(0.4f)
                        val animSet = AnimatorSet()
                        tempAnimSet = animSet
                        animSet.play(scaleXAnim)?.with(scaleYAnim)
                        tempAnimSet?.start()

                        // Never zero here, because bindPageData calls this only when the start
                        // lines differ. The moves share 200 ms. Going from 10 to 14 gives an
                        // offset of 4 and a 50 ms step, and emits 1 to 4, so the ruler visits 11,
                        // 12, 13 and 14. Integer division applies, so an offset of 3 gives a 66 ms
                        // step.
                        val offsetTone = newStart - oldStart
                        val step = 200L / abs(offsetTone)
                        disposables.addPauseable(
                            o_2.intervalRange(1L, abs(offsetTone).toLong(), step, step, TimeUnit.MILLISECONDS)
                                .observeOn(a_2.a())
                                .subscribe { i ->
                                    if (newStart > oldStart) {
                                        binding.sweepView.showStartLine = oldStart + i.toInt()
                                    } else {
                                        binding.sweepView.showStartLine = oldStart - i.toInt()
                                    }
                                    binding.sweepView.invalidate()
                                }
                        )
                    }
                    // The outer chain continues with this timer, which matches the scale duration,
                    // before resetting.
                    o_2.timer(2000L, TimeUnit.MILLISECONDS)
                }
                .observeOn(a_2.a())
                .subscribe {
                    resetRangeAnim(adjustInfo, newStart, tempAnimSet)
                }
        )
    }

    /**
     * The final state after the animation. It shows the plain label, hides the animated one,
     * cancels the scale set if one was started and pins the ruler to newStart. It writes the same
     * values each time, so running it from both the subscriber and the dispose hook gives the same
     * result.
     */
    private fun resetRangeAnim(adjustInfo: ToneAdjustInfo, newStart: Int, animeSet: AnimatorSet?) {
        binding.tvRangeSetting.setVisibility(View.VISIBLE)
        binding.tvRangeSettingAnim.setVisibility(View.GONE)
        setRangeText(binding.tvRangeSettingAnim, adjustInfo.baseTone - newStart)
        binding.tvRangeSettingAnim.clearAnimation()
        animeSet?.cancel()
        binding.sweepView.showStartLine = newStart
        binding.sweepView.invalidate()
    }

    /**
     * Uses the same format as the drag listener: 3 shows as +3, while 0 and -2 print as they are.
     */
    private fun setRangeText(textView: TextView, value: Int) {
        if (value > 0) {
            textView.text = "+"
            textView.append(value.toString())
        } else {
            textView.text = value.toString()
        }
    }

    override fun createViewBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentToneRangeSettingBinding {
        return FragmentToneRangeSettingBinding.inflate(layoutInflater)
    }

    /**
     * The page starts in the loading state. A tap on the warning view rebuilds the bean from the
     * arguments and calls initWith again. The vocal range row is dimmed when the page was opened
     * from recording. That alpha later decides whether a tap on the row starts the check or only
     * shows a toast.
     */
    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        showLoading()
        binding.statusView.setWarningClickListener {
            showLoading()
            val activity = ToneRangeSettingActivity.getBeanFromBundle(arguments)
            viewModel.initWith(activity)
        }
        binding.statusView.setAnyBackground(0xFF0A0B1A.toInt())
        // 重新测试音域
        binding.clickAreaVocalRange.setOnDebouncedClick {
            if (binding.tvVocalRange.alpha == 1f) {
                launchVoiceRangeCheck()
            } else {
                ToastUtils.showToast(SharedR.string.sM)
            }
        }

        // Logs the change-circle click only if the tone was changed, then releases the view model.
        // If there is no page data, the tone is null, nothing is posted and the page stays open.
        binding.btnSave.setOnClickListener {
            // 音调页面，调整音调，点击确定
            if (viewModel.pageData.value?.hadChangeTone == true) {
                AnalyticsTracker2.trackClick("sing_keyadjust_keychangecircle_click")
            }
            viewModel.release()
            val tone = viewModel.pageData.value?.tone
            if (tone != null) {
                AppEventBus.getDefault().post(ToneChangedEvent(tone))
                activity?.finish()
            }
        }

        // getBoolean with no default gives false for a missing key and for a value stored as a
        // string. isFromRecording parses such strings instead.
        if (arguments?.getBoolean(KEY_IS_FROM_RECORDING) == true) {
            binding.tvVocalRange.alpha = 0.5f
        } else {
            binding.tvVocalRange.alpha = 1f
        }

        //恢复不调整音准
        binding.btnKeepOriginal.setOnClickListener {
            // Posts a tone of 0 and finishes, whatever the current page data holds.
            AnalyticsTracker2.trackClick("sing_keyadjust_keeporiginal_click")
            viewModel.release()
            AppEventBus.getDefault().post(ToneChangedEvent(0))
            activity?.finish()
        }

    }

    /**
     * The observers are registered first. Then initWith starts the load with the bean read from
     * the arguments, and the page view event is logged with its stage. Loading shows the spinner
     * only while no page data exists. An error replaces the page when nothing is loaded and
     * becomes a toast otherwise; the message is the pair's second element.
     */
    override fun observeData() {
        super.observeData()
        viewModel.run {
            loading.observe(viewLifecycleOwner) { loading ->
                if (loading && null == pageData.value) {
                    showLoading()
                }
            }
            error.observe(viewLifecycleOwner) { error ->
                if (null == error) return@observe
                if (null == pageData.value) {
                    showApiError(error.second)
                } else {
                    ToastUtils.showToastMessage(error.second)
                }
            }
            // Each non-null page bean rebinds the whole screen before the status view switches to
            // content.
            pageData.observe(viewLifecycleOwner) { pageData ->
                if (null == pageData) return@observe
                bindPageData(pageData)
                showContent()
            }
            status.observe(viewLifecycleOwner) { status ->
                updateStatusView(status)
            }
            val activity = ToneRangeSettingActivity.getBeanFromBundle(arguments)
            initWith(activity)

            val songId = activity?.songId
            AnalyticsTracker2.trackEvent("sing_keyadjust_page_show",
                AnalyticsTracker2.EventBuilder()
                    .put("song_id", songId)
                    .put("record_stage",
                        if (arguments?.getBoolean(KEY_IS_FROM_RECORDING, false) == true) {
                            "recording"
                        } else {
                            "preparation"
                        }))
        }
    }

    override fun getPageName(): String {
        return "ToneRangeSettingActivity"
    }

    /**
     * Lets the host ask whether the voice range check has been launched from this page.
     */
    fun isLaunchingVoiceCheck(): Boolean {
        return launchingVoiceCheck
    }

    /**
     * When opened from recording, this only shows a toast. Otherwise it sets launchingVoiceCheck
     * and opens the check route for a result, with REQUEST_CODE_CHECK_VOICE and the from-tone flag
     * in its params.
     */
    private fun launchVoiceRangeCheck() {
        if (isFromRecording == true) {
            ToastUtils.showToastMessage(ResourceUtils.getString(SharedR.string.sM))
        } else {
            launchingVoiceCheck = true
            TheRouter.build("sm://recorder/voice_range_check")
                .fillParams {
                    it.putFromToneExtra()
                }
                .navigation(this, REQUEST_CODE_CHECK_VOICE)
        }
    }

    private fun Bundle.putFromToneExtra() {
        this.putInt(KEY_IS_FROM_TONE, 1)
    }

    /**
     * Only an OK result for the check request is read. Missing data or a missing check_voice_info
     * parcel returns at once. The isOptCheckVoiceRange extra is parsed with the same rules as
     * isFromRecording. The MIDI values and the gender are copied into a fresh result object for
     * the view model.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_CHECK_VOICE) {
            if (null == data) return
            val checkData = data.getParcelableExtra<VoiceRangeCheckLocalData>("check_voice_info") ?: return
            optCheckVoiceRange = when (val origin = data.extras?.get("isOptCheckVoiceRange")) {
                null -> false
                is Boolean -> origin
                is String -> origin.toBooleanStrictOrNull() ?: false
                else -> {
                    onOriginTypeError("Error origin type: ${origin.javaClass.name}")
                    false
                }
            }
            viewModel.onVoiceRangeChecked(VoiceRangeCheckResultData().apply {
                curMidi = checkData.curMidi
                minMidi = checkData.minMidi
                maxMidi = checkData.maxMidi
                gender = checkData.gender
            })
        }

        // Also reached for other request codes and for results that are not OK, but not after the
        // early returns above. The one second delay runs on tvRangeSetting's message queue.
        binding.tvRangeSetting.postDelayed({ markGuideShown() }, 1000)
    }

    private fun markGuideShown() {
        AppConfig.setToneGuideShown(true)
    }

    /**
     * Posts the current tone, or 0 before any data loads, but only if the last range check result
     * set the flag.
     */
    fun reportToneChange() {
        if (optCheckVoiceRange) {
            AppEventBus.getDefault().post(ToneChangedEvent(getCurrentTone()))
        }
    }

    /**
     * Each call first restores both buttons to their idle colours and icons and clears the lyric
     * line, so only the matching branch below changes anything. Code 1 gives the button named by
     * type a resource background, a playing animation and that part's lyric in the button's
     * colour. Code 2 shows the button's active marker instead. Any other code, or a null status,
     * leaves the idle look.
     */
    private fun updateStatusView(status: ToneRangeSettingViewModel.Status?) {
        binding.rlHighTone.setBackgroundColor(0x80FF4471.toInt())
        binding.ivHighToneIcon.visibility = View.VISIBLE
        binding.lottieHigh.visibility = View.GONE
        binding.highToneActive.visibility = View.GONE
        binding.rlLowTone.setBackgroundColor(0x8055E381.toInt())
        binding.ivLowToneIcon.visibility = View.VISIBLE
        binding.lottieLow.visibility = View.GONE
        binding.lowToneActive.visibility = View.GONE
        binding.tvLyric.text = ""
        when(status?.code) {
            1 -> {
                if ("height" == status?.type) {
                    binding.rlHighTone.setBackgroundResource(SharedR.color.M1)
                    binding.ivHighToneIcon.visibility = View.GONE
                    binding.lottieHigh.visibility = View.VISIBLE
                    binding.lottieHigh.playAnimation()
                    binding.highToneActive.visibility = View.GONE
                    binding.tvLyric.text = viewModel.pageData.value?.songToneInfoBean?.lyricPartTone?.height
                    binding.tvLyric.setTextColor(0xFFFF4471.toInt())
                } else if ("low" == status?.type) {
                    binding.rlLowTone.setBackgroundResource(SharedR.color.M1)
                    binding.ivLowToneIcon.visibility = View.GONE
                    binding.lottieLow.visibility = View.VISIBLE
                    binding.lottieLow.playAnimation()
                    binding.lowToneActive.visibility = View.GONE
                    binding.tvLyric.text = viewModel.pageData.value?.songToneInfoBean?.lyricPartTone?.low
                    binding.tvLyric.setTextColor(0xFF55E381.toInt())
                }
            }
            2 -> {
                if ("height" == status?.type) {
                    binding.rlHighTone.setBackgroundColor(0x80FF4471.toInt())
                    binding.ivHighToneIcon.visibility = View.GONE
                    binding.highToneActive.visibility = View.VISIBLE
                } else if ("low" == status?.type) {
                    binding.rlLowTone.setBackgroundColor(0x8055E381.toInt())
                    binding.ivLowToneIcon.visibility = View.GONE
                    binding.lowToneActive.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Gives the same idle look as the start of updateStatusView, plus a tint on both icons. Unlike
     * updateStatusView, it leaves the animation views as they are.
     */
    private fun resetViews() {
        binding.rlHighTone.setBackgroundColor(0x80FF4471.toInt())
        binding.ivHighToneIcon.setColorFilter(ResourceUtils.getColor(SharedR.color.M1))
        binding.ivHighToneIcon.visibility = View.VISIBLE
        binding.highToneActive.visibility = View.GONE
        binding.rlLowTone.setBackgroundColor(0x8055E381.toInt())
        binding.ivLowToneIcon.setColorFilter(ResourceUtils.getColor(SharedR.color.M1))
        binding.ivLowToneIcon.visibility = View.VISIBLE
        binding.lowToneActive.visibility = View.GONE
        binding.tvLyric.text = ""
    }

    private fun showApiError(message: String?) {
        // Falls back to a string resource when the error carries no message.
        binding.statusView.showWarningMessage(message ?: ResourceUtils.getString(SharedR.string.yg0))
    }

    private fun showContent() {
        binding.statusView.showContentState()
    }

    private fun showLoading() {
        binding.statusView.showLoadingIfHidden()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * btnSave and btnKeepOriginal also release the view model before finishing, so release can run
     * more than once for one page.
     */
    override fun onDetach() {
        super.onDetach()
        viewModel.release()
    }

    /**
     * Pauses the view model each time the fragment leaves the foreground, which includes while the
     * range check screen is open on top.
     */
    override fun onPause() {
        super.onPause()
        viewModel.pause()
    }

}
