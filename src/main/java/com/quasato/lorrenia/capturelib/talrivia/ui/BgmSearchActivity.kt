/*
 * Hosts the background-music search screen by inflating activity_bgm_search once the base activity
 * is created.
 */
package com.quasato.lorrenia.capturelib.talrivia.ui

import android.os.Bundle
import com.quasato.lorrenia.capturelib.R
import com.lorrenia.quasato.core.mvp.base.SMBaseActivity

class BgmSearchActivity : SMBaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bgm_search)
    }
}
