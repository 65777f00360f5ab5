package com.lorrenia.quasato.playmanager

/** Whether the user started the current play by hand; the lists' auto play ([autoplay.AutoPlayManager]) then stays off. */
object PlayManager {

    @Volatile
    private var manualPlay = false

    @JvmStatic
    fun setManualPlay(manual: Boolean) {
        manualPlay = manual
    }

    @JvmStatic
    fun isManualPlay(): Boolean = manualPlay
}
