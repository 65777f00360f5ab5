package com.lorrenia.quasato.ringsinterfacelib

import com.lorrenia.quasato.general.bean.Recordings

/** Told when the rings module has prepared a recording's audio for a ring, or failed to. */
interface RingsFragmentListener {
    fun onPrepared(recordings: Recordings, audioPath: String, songName: String?)

    fun onFailed(msg: String)
}
