package com.lorrenia.quasato.audio

import android.content.Context

/**
 * The audio/video recording SDK's setup (a native engine, which can't be had here): [init] takes the
 * application once.
 */
class Observable2 private constructor() {
    var context: Context? = null
        private set

    fun init(context: Context) {
        if (this.context == null) this.context = context.applicationContext
    }

    /** The EQ effect [type]'s name ([com.lorrenia.baserecord.general.utils.EqPresetManager.getTitle]). */
    fun getEqName(type: String): String = com.lorrenia.baserecord.general.utils.EqPresetManager.getInstance().getTitle(type)

    companion object {
        private val INSTANCE = Observable2()

        @JvmStatic
        fun getInstance(): Observable2 = INSTANCE
    }
}
