package com.quasato.lorrenia.capturelib

import android.content.Context
import com.lorrenia.quasato.core.toolkit.App

/** Whether the topic picker's tip ("more topics") was seen: it shows once. */
object TipPreferences {
    private val prefs by lazy { App.INSTANCE.getSharedPreferences("capture_prefs", Context.MODE_PRIVATE) }

    fun isTipShown(): Boolean = prefs.getBoolean("recommend_topic_tip_shown", false)

    fun setTipShown(shown: Boolean) {
        prefs.edit().putBoolean("recommend_topic_tip_shown", shown).apply()
    }
}
