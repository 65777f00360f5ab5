package com.lorrenia.quasato.test.develop

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.lorrenia.quasato.core.mvp.base.SMBaseActivity
import org.jetbrains.anko.dip
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout

/** The developer screen's MIDI score test page; nothing in the app says what it tests, so it is a plain page. */
class TestMidiScoreActivity : SMBaseActivity() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, TestMidiScoreActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        verticalLayout {
            textView {
                text = "MIDI score test"
                textSize = 18f
                setPadding(dip(16), dip(16), dip(16), dip(16))
            }
        }
    }
}
