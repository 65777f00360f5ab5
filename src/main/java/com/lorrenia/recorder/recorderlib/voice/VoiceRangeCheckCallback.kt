package com.lorrenia.recorder.recorderlib.voice

/** What the voice range check's pages ask of their host (the check's activity, or a fragment that holds them). */
interface VoiceRangeCheckCallback {
    /** The check was opened from the tone setting of a recording. */
    fun isFromCheckTone(): Boolean

    /** Where the check was opened from, for the analytics events. */
    fun fromScene(): String?

    /** Saves the finished check's range and the gender it was sung in. */
    fun postCheckResultInfo(curMidi: Int, minMidi: Int, maxMidi: Int, gender: Int)

    /** The start page's button, with the gender picked: 1 male, 2 female. */
    fun onClickInitStart(gender: Int)

    fun onCloseCurrentFragment()
}
