/*
 * Shows a tone range screen for one song by hosting a ToneRangeSettingFragment. start puts a
 * CheckToneInfoBean and a from-recording flag into the intent extras. initView reads the bean back
 * through getBeanFromBundle to build a "title - artist" header and passes the same extras to the
 * fragment. When the user goes back, the fragment reports the tone change. finish then reapplies
 * the stored tone setting and posts a ToneRangeSettingFinishEvent that carries the fragment's
 * voice-check state.
 */
package com.lorrenia.recorder.recorderlib.tone

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle

import config.AppSettings

import com.lorrenia.recorder.recorderlib.tone.bean.CheckToneInfoBean
import com.lorrenia.recorder.recorderlib.tone.ui.ToneRangeSettingFragment
import com.lorrenia.quasato.core.mvvm.base.BaseActivity

import databinding.ActivityToneRangeSettingBinding

import event.ToneRangeSettingFinishEvent

import ra0.e_2

class ToneRangeSettingActivity : BaseActivity<ActivityToneRangeSettingBinding>() {
    companion object {
        const val KEY_IS_FROM_RECORDING = "key_is_from_recording"
        fun start(context: Context, checkToneInfoBean: CheckToneInfoBean, isFromRecording: Boolean) {
            val intent = Intent(context, ToneRangeSettingActivity::class.java)
            // This literal key must match the one getBeanFromBundle reads.
            intent.putExtra("key_check_tone_info_bean", checkToneInfoBean)
            intent.putExtra(KEY_IS_FROM_RECORDING, isFromRecording)
            context.startActivity(intent)
        }
        @JvmStatic
        fun launch(context: Context, bean: CheckToneInfoBean, isFromRecording: Boolean) = start(context, bean, isFromRecording)

        @Suppress("DEPRECATION")
        fun getBeanFromBundle(bundle: Bundle?): CheckToneInfoBean? {
            // From API 33 the typed getParcelable overload is used, and older releases use the
            // deprecated untyped one. A null bundle gives null on both paths.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                bundle?.getParcelable("key_check_tone_info_bean", CheckToneInfoBean::class.java)
            } else {
                bundle?.getParcelable("key_check_tone_info_bean")
            }
        }
    }

    private var toneRangeFragment: ToneRangeSettingFragment? = null

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        binding.btnBack.setOnClickListener {
            onBackPressed()
        }
        binding.tvTitle.text = getBeanFromBundle(intent.extras)?.title
        // The " - " separator is appended even when the bean or its title is missing.
        binding.tvTitle.append(" - ")
        binding.tvTitle.append(getBeanFromBundle(intent.extras)?.artist)

        // The fragment is created only on first launch. After recreation the fragment manager
        // restores it and toneRangeFragment is not reassigned, so the later calls through it are
        // skipped and the finish event carries false.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().apply {
                toneRangeFragment = ToneRangeSettingFragment.create(intent.extras)
                replace(binding.container.id, toneRangeFragment!!)
                commit()
            }
        }
    }

    override fun getLayout() = ActivityToneRangeSettingBinding.inflate(layoutInflater)

    override fun isDarkNav() = true

    /**
     * The tone setting read from AppSettings is applied again after the activity finishes. Without
     * a fragment reference the event reports false.
     */
    override fun finish() {
        super.finish()
        AppSettings.applyToneSetting(AppSettings.getToneSetting())
        e_2.c().e(ToneRangeSettingFinishEvent(toneRangeFragment?.isLaunchingVoiceCheck() ?: false))
    }

    override fun pageId(): String = "ToneRangeSettingActivity"

    override fun onBackPressed() {
        // This runs before the default back handling.
        toneRangeFragment?.reportToneChange()
        super.onBackPressed()
    }
}
