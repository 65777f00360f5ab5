/*
 * Debug screen that shows values read from AppPrefs and writes edited ones back. The button saves
 * the typed number as the idle time in seconds, shows a toast and closes the screen. The checkbox
 * writes its state as soon as it changes, with no separate save step.
 */
package com.lorrenia.quasato.test

import android.os.Bundle
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import app.prefs.AppPrefs
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.mvp.base.SMBaseActivity
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.showShort

class TestAmsConfigActivity : SMBaseActivity() {

    val toolbar: Toolbar by bindView(R.id.toolbar)
    val editTextRtcToKaxTime: EditText by bindView(R.id.edittext_rtc_to_kax_time)
    val buttonRtcToKax: Button by bindView(R.id.button_rtc_to_kax_time)
    val textViewRtcToKaxTime: TextView by bindView(R.id.textView_rtc_to_kax_time)
    val cbAudioFocus: CheckBox by bindView(R.id.cb_enable_toast)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_test_ams_config)

        toolbar.setNavigationOnClickListener { onBackPressed() }
        textViewRtcToKaxTime.text = "无rtc动作多久后 切回kax(单位:s)：" + AppPrefs.getLaunchCount()
        editTextRtcToKaxTime.setText(AppPrefs.getLaunchCount().toString())
        buttonRtcToKax.setOnClickListener {
            val time = editTextRtcToKaxTime.editableText
            // An empty field leaves the stored value as it is and keeps the screen open.
            if (time == null || time.isEmpty()) return@setOnClickListener

            AppPrefs.setIdleRtcToKaxTime(time.toString().toInt())
            "update idleRtcToKaxTime to : $time s".showShort()
            // Closes the screen right after saving and showing the toast.
            finish()
        }

        cbAudioFocus.isChecked = AppPrefs.isGuideShown()
        // Writes on every toggle, so the stored value always follows the checkbox.
        cbAudioFocus.setOnCheckedChangeListener { _, isChecked -> AppPrefs.setPersonalizedAds(isChecked) }
    }
}
