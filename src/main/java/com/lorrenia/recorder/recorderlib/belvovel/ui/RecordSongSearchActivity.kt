/*
 * Hosts the song search layout and hides the soft keyboard on destroy, before the base class tears
 * the activity down.
 */
package com.lorrenia.recorder.recorderlib.belvovel.ui

import android.os.Bundle
import com.lorrenia.recorder.recorderlib.R
import com.lorrenia.quasato.core.mvp.base.SMBaseActivity
import keyboard.KeyboardUtils

class RecordSongSearchActivity : SMBaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.record_song_search_activity)
    }


    override fun onDestroy() {
        KeyboardUtils.hideKeyboard(this)
        super.onDestroy()
    }
}
