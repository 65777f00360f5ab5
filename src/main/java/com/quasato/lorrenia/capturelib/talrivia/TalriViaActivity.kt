package com.quasato.lorrenia.capturelib.talrivia

import android.os.Bundle
import com.lorrenia.quasato.core.mvp.base.SMBaseActivity
import com.quasato.lorrenia.capturelib.talrivia.ui.BgmPickerFragment

/**
 * The background-music picker page of the capture flow, which finishCaptureActivities closes with
 * the other capture pages: it holds the music picker (BgmPickerFragment) for the capture's music.
 */
class TalriViaActivity : SMBaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(android.R.id.content, BgmPickerFragment(intent.getStringExtra("current_bgm_id")))
                .commit()
        }
    }
}
