/*
 * Shows the vocal range test start screen: a preview that cycles through voice parts while the
 * screen is resumed, and a start button that opens the sex selection dialog. On attach it finds a
 * VoiceRangeCheckCallback in the parent fragment chain or the activity. That callback supplies the
 * analytics scene and receives the close and start events. onResume creates the preview
 * subscription and onPause disposes it, so a new subscription is made each time the screen comes
 * back. The sex chosen in the dialog is passed straight to the callback's onClickInitStart.
 */
package com.lorrenia.recorder.recorderlib.voice

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import com.lorrenia.quasato.audio.callback.IVocalRange
import com.lorrenia.quasato.audio.callback.VocalRangeHelper
import com.lorrenia.quasato.audio.parms.VocalRangeV2Info
import com.lorrenia.quasato.core.mvvm.base.BaseFragment
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import e30.LoginUserHelper
import n71.o_2
import q71.a_2
import r71.b_2
import java.util.concurrent.TimeUnit

class VoiceRangeCheckInitFragment : BaseFragment<LoginUserHelper>() {
    companion object {
        /**
         * 对外初始化
         */
        fun createInstance(): VoiceRangeCheckInitFragment {
            return VoiceRangeCheckInitFragment()
        }
    }

    /**
     * Found in onAttach. It stays null when neither an ancestor fragment nor the activity
     * implements the interface; then every callback?. call here does nothing and analytics get a
     * null scene.
     */
    private var callback: VoiceRangeCheckCallback? = null

    /**
     * Kept so onPause can dispose the preview subscription; each onResume replaces it.
     */
    private var rangeDisposable: b_2? = null

    override fun createViewBinding(inflater: LayoutInflater, container: ViewGroup?) = LoginUserHelper.inflate(layoutInflater)

    override fun onViewCreated(savedInstanceState: Bundle?) {
        super.onViewCreated(savedInstanceState)
        AnalyticsTracker2.logEvent("sing_vocalrangetest_page_show", AnalyticsTracker2.EventBuilder().add("scene", callback?.fromScene()))
        // Soprano-only range set before the preview handler first runs.
        binding.rangeView.setDisplayOptions(true, false)
        binding.rangeView.setVocalRange(
            VocalRangeHelper.getRangeInfo(IVocalRange.VoicePart.VOICE_PART_SOPRANO),
            null
        )
        binding.closeButton.setOnClickListener { callback?.onCloseCurrentFragment() }
        binding.startCheckVoice.setOnDebouncedClick {

            AnalyticsTracker2.logEvent("sing_vocalrangetest_start_click", AnalyticsTracker2.EventBuilder().add("start_type", "start").add("scene", callback?.fromScene()))

            // Start only opens the dialog; the test itself begins when the callback receives the
            // chosen sex.
            showSexDialog()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The nearest ancestor wins: the walk stops at the first parent fragment implementing
        // VoiceRangeCheckCallback, and the activity is checked only if none does.
        var targetFragment = parentFragment
        while (targetFragment != null) {
            if (targetFragment is VoiceRangeCheckCallback) {
                callback = targetFragment
                break
            }
            targetFragment = targetFragment.parentFragment
        }
        if (callback == null) {
            val hostActivity = activity
            if (hostActivity is VoiceRangeCheckCallback) {
                callback = hostActivity
            }
        }
    }

    override fun onResume() {
        super.onResume()
        startRangeDetection()
    }

    /**
     * Cycles the range preview through the voice parts every 1.5 seconds.
     */
    private fun startRangeDetection() {
        // Each value aLong selects a pair of ranges. The value 0 shows soprano alone. Later values
        // use aLong % 6 to pair each part with the one before it in the order soprano, mezzo,
        // alto, tenor, baritone, bass, with bass wrapping round under soprano. For example, aLong
        // 7 gives 7 % 6 = 1, so mezzo is first, soprano is second and the part label reads mezzo.
        rangeDisposable = o_2.interval(0, 1500, TimeUnit.MILLISECONDS).observeOn(a_2.a()).subscribe { aLong ->
            var firstRange = VocalRangeHelper.getRangeInfo(IVocalRange.VoicePart.VOICE_PART_SOPRANO);
            var secondRange: VocalRangeV2Info? = null
            // Only the very first value skips the pairing; aLong 6, 12 and so on take case 0 and
            // show soprano with bass.
            if (aLong.toInt() == 0) {
                firstRange = VocalRangeHelper.getRangeInfo(IVocalRange.VoicePart.VOICE_PART_SOPRANO)
                binding.vocalPartView.setVocalRangePart(IVocalRange.VoicePart.VOICE_PART_SOPRANO)
            } else {
                when (aLong.toInt() % 6) {
                    0 -> {
                        firstRange = VocalRangeHelper.getRangeInfo(IVocalRange.VoicePart.VOICE_PART_SOPRANO)
                        secondRange = VocalRangeHelper.getRangeInfo(IVocalRange.VoicePart.VOICE_PART_BASS)
                        binding.vocalPartView.setVocalRangePart(IVocalRange.VoicePart.VOICE_PART_SOPRANO)
                    }
                    1 -> {
                        firstRange = VocalRangeHelper.getRangeInfo(IVocalRange.VoicePart.VOICE_PART_MEZZO)
                        secondRange = VocalRangeHelper.getRangeInfo(IVocalRange.VoicePart.VOICE_PART_SOPRANO)
                        binding.vocalPartView.setVocalRangePart(IVocalRange.VoicePart.VOICE_PART_MEZZO)
                    }
                    2 -> {
                        firstRange = VocalRangeHelper.getRangeInfo(IVocalRange.VoicePart.VOICE_PART_ALTO)
                        secondRange = VocalRangeHelper.getRangeInfo(IVocalRange.VoicePart.VOICE_PART_MEZZO)
                        binding.vocalPartView.setVocalRangePart(IVocalRange.VoicePart.VOICE_PART_ALTO)
                    }
                    3 -> {
                        firstRange = VocalRangeHelper.getRangeInfo(IVocalRange.VoicePart.VOICE_PART_TENOR)
                        secondRange = VocalRangeHelper.getRangeInfo(IVocalRange.VoicePart.VOICE_PART_ALTO)
                        binding.vocalPartView.setVocalRangePart(IVocalRange.VoicePart.VOICE_PART_TENOR)
                    }
                    4 -> {
                        firstRange = VocalRangeHelper.getRangeInfo(IVocalRange.VoicePart.VOICE_PART_BARITONE)
                        secondRange = VocalRangeHelper.getRangeInfo(IVocalRange.VoicePart.VOICE_PART_TENOR)
                        binding.vocalPartView.setVocalRangePart(IVocalRange.VoicePart.VOICE_PART_BARITONE)
                    }
                    5 -> {
                        firstRange = VocalRangeHelper.getRangeInfo(IVocalRange.VoicePart.VOICE_PART_BASS)
                        secondRange = VocalRangeHelper.getRangeInfo(IVocalRange.VoicePart.VOICE_PART_BARITONE)
                        binding.vocalPartView.setVocalRangePart(IVocalRange.VoicePart.VOICE_PART_BASS)
                    }
                }
            }
            binding.rangeView.setVocalRange(
                firstRange,
                secondRange
            )
        }
        // The !! holds because rangeDisposable was assigned just above.
        addDisposable(rangeDisposable!!)
    }

    override fun onPause() {
        super.onPause()
        // Stops the cycling while paused; onResume subscribes afresh, so the pause and resume
        // pairing keeps one subscription at a time.
        rangeDisposable?.dispose()
    }

    /**
     * 展示性别选择弹窗
     */
    private fun showSexDialog() {
        // Shown through childFragmentManager, so the dialog belongs to this fragment; the scene is
        // read from the callback now and kept by the dialog.
        VoiceRangeCheckSelectSexDialog.show(childFragmentManager, callback?.fromScene(), object : SexSelectListener {
            override fun onSexSelected(sex: Int) {
                // sex is 1 for male and 2 for female, as sent by the dialog.
                callback?.onClickInitStart(sex)
            }
        })
    }
}
