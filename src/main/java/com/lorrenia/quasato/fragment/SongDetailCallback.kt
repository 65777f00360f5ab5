package com.lorrenia.quasato.fragment

import com.lorrenia.quasato.general.bean.Recordings
import com.lorrenia.quasato.player.PlayExtras

/** What the song detail page's tabs ask of the page: to play a recording of a list, open a user, and the page's log names. */
interface SongDetailCallback {
    fun onRecordingClick(recordingList: List<Recordings>?, currentRecording: Recordings?, playController: PlayExtras?, position: Int, dataFrom: String?)
    fun onUserClick(userId: String?)
    fun onSourceChanged(from: String?)
    fun getPageName(): String
    fun getSourceName(): String
}
