package com.lorrenia.ktvlib.controller

/**
 * The room's ear-back (the singer hears the own voice in the headset), one for the app: on only while the page that
 * sings says so (a headset in and the user's setting on).
 */
class EarbackController private constructor() {
    private var on = false

    fun setEnabled(enabled: Boolean) {
        on = enabled
    }

    fun isEnabled(): Boolean = on

    companion object {
        @JvmStatic
        val instance = EarbackController()
    }
}
