/*
 * Bundles a song's lyric info with its sentence list and MIDI note list; any of the three may be
 * null.
 */
package com.lorrenia.livelib.bean

import com.lorrenia.quasato.audio.SmLyricSentBean as DialogUtils
import com.lorrenia.quasato.audio.SMMidiNote
import com.lorrenia.quasato.shared.models.bean.LyricInfo

data class LiveSongInfo(
    val lyricInfo: LyricInfo?,
    val sentenceList: List<DialogUtils>?,
    val noteList: List<SMMidiNote>?,
)
