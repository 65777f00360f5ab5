/*
 * Reads the stored auto-play type once to check the matching radio button, then writes a new type
 * to UserPrefs on every change, so the choice is kept without a save step.
 */
package com.lorrenia.quasato.activity

import android.os.Bundle
import android.widget.ImageView
import android.widget.RadioGroup
import app.session.UserPrefs
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.mvp.base.SMBaseActivity

/**
 * The general settings' video auto play page: always, on Wi-Fi only (the default) or never, kept as
 * the user's autoPlayType.
 */
class AutoPlayControlActivity : SMBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_auto_play_control)
        findViewById<ImageView>(R.id.back_iv).setOnClickListener { finish() }
        val group = findViewById<RadioGroup>(R.id.rg_auto_play)
        // Any stored value other than 1 or 0, including 2 or an unknown number, checks the Wi-Fi
        // button.
        group.check(when (UserPrefs.autoPlayType) {
            AUTO_PLAY_ALWAYS -> R.id.rb_auto_play_always
            AUTO_PLAY_OFF -> R.id.rb_auto_play_off
            else -> R.id.rb_auto_play_wifi
        })
        // The listener is set only after check(), so the initial check does not write the
        // preference back.
        group.setOnCheckedChangeListener { _, checkedId ->
            UserPrefs.autoPlayType = when (checkedId) {
                R.id.rb_auto_play_always -> AUTO_PLAY_ALWAYS
                R.id.rb_auto_play_off -> AUTO_PLAY_OFF
                else -> AUTO_PLAY_WIFI
            }
        }
    }

    companion object {
        const val AUTO_PLAY_OFF = 0
        const val AUTO_PLAY_ALWAYS = 1
        const val AUTO_PLAY_WIFI = 2
    }
}
