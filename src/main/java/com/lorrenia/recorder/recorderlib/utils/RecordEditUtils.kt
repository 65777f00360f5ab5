package com.lorrenia.recorder.recorderlib.utils

import com.lorrenia.baserecord.model.RalviRaInfo

/**
 * The publish page's rules for a finished recording: the shortest take that may be saved or
 * published, and whether leaving asks to keep a draft. The minimums are this project's choice (no
 * file gives them): 10 s for a poem, a free-style duet, a hook and a clip, and 30 s for a full solo
 * (half the song when the song is shorter than a minute).
 */
object RecordEditUtils {
    fun getPoetryMinSeconds(): Int = 10

    fun getFreeStyleMinSeconds(): Int = 10

    fun getHookMinSeconds(): Int = 10

    fun getClipMinSeconds(): Int = 10

    /** [songDuration] in seconds, -1 when unknown. */
    fun getSoloMinSeconds(songDuration: Long): Int = if (songDuration in 1..59) (songDuration / 2).toInt() else 30

    /** A new take starts unchanged: its edits then set [RalviRaEditInfo.recordInfoUnChange] false. A draft keeps its own. */
    fun initRecordInfo(info: RalviRaInfo, isFromDraft: Boolean) {
        if (!isFromDraft) {
            info.recordEditInfo.recordInfoUnChange = true
        }
    }

    /** The vocal's gain follows its measured peak (the new mode) when the peak is known. */
    fun isNewGainMode(peakLoudness: Double, isSolo: Boolean?): Boolean = peakLoudness != 0.0

    /** Leaving a recorded take offers to keep it as a draft. */
    fun needSaveDraftOnExit(info: RalviRaInfo?): Boolean = info?.isRecord == true
}
