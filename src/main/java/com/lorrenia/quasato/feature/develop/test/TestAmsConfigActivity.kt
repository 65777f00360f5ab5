/*
 * A developer screen that reads two settings from AppConfig and writes them back: the idle time in
 * seconds before switching from rtc back to kax, and the audio focus flag. On creation both are
 * shown, with the time in a label and an edit box. The time is stored only when the button is
 * pressed, and that also closes the screen. The checkbox instead stores its state on every toggle.
 * The handlers live in the private companion and are given the activity explicitly.
 */
package com.lorrenia.quasato.feature.develop.test

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import config.AppConfig

import com.lorrenia.quasato.core.mvp.base.SMBaseActivity
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.feature.develop.R

class TestAmsConfigActivity : SMBaseActivity() {

    val toolbar: Toolbar by bindView(R.id.toolbar)

    val editTextRtcToKaxTime: EditText by bindView(R.id.et_rtc_to_kax_time)

    val buttonRtcToKax: Button by bindView(R.id.btn_rtc_to_kax)

    val textViewRtcToKaxTime: TextView by bindView(R.id.tv_rtc_to_kax_time)

    val cbAudioFocus: CheckBox by bindView(R.id.cb_audio_focus)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_test_ams_config)
        toolbar.setNavigationOnClickListener { onBackClicked(this, it) }
        textViewRtcToKaxTime.text = "无rtc动作多久后 切回kax(单位:s)：" + AppConfig.getIdleRtcToKaxTime()
        editTextRtcToKaxTime.setText(AppConfig.getIdleRtcToKaxTime().toString())
        buttonRtcToKax.setOnClickListener { saveRtcToKaxTime(this, it) }
        cbAudioFocus.isChecked = AppConfig.isAudioFocusEnabled()
        // The function reference fits OnCheckedChangeListener because it takes a CompoundButton
        // and a Boolean.
        cbAudioFocus.setOnCheckedChangeListener(::onAudioFocusChanged)
    }

    private companion object {
        private fun onBackClicked(activity: TestAmsConfigActivity, view: View) {
            activity.onBackPressed()
        }

        private fun saveRtcToKaxTime(activity: TestAmsConfigActivity, view: View) {
            activity.apply {
                // An empty box returns from apply before anything is stored, toasted or finished,
                // so the screen stays open with the old value.
                val newValue = editTextRtcToKaxTime.editableText?.takeIf { it.isNotEmpty() }
                    ?: return@apply

                // The text is parsed as whole seconds, so typing "30" stores 30 and the toast
                // reads "update idleRtcToKaxTime to : 30 s".
                AppConfig.setIdleRtcToKaxTime(newValue.toString().toInt())
                ToastUtils.show("update idleRtcToKaxTime to : $newValue s")
                finish()
            }
        }

        /**
         * Each toggle is written straight to AppConfig, with no confirm step.
         */
        private fun onAudioFocusChanged(button: CompoundButton?, isChecked: Boolean) {
            AppConfig.setAudioFocusEnabled(isChecked)
        }
    }
}
