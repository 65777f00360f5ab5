package com.lorrenia.quasato.fragment

import com.lorrenia.quasato.bean.RankDetail
import com.lorrenia.quasato.general.bean.Recordings
import com.lorrenia.quasato.player.PlayExtras

/**
 * What the song detail page's tabs ask of the page: to play a recording of a list, open a user,
 * show a tab's rank header and the daily-top banner state, and the page's log names.
 */
interface SongDetailCallback {
    fun onRecordingClick(recordingList: List<Recordings>?, currentRecording: Recordings?, playController: PlayExtras?, position: Int, dataFrom: String?)
    fun onUserClick(userId: String?)
    fun onSourceChanged(from: String?)
    fun getPageName(): String
    fun getSourceName(): String
    fun showRankDetail(rank: RankDetail?, type: Int)
    fun showDailyTopState(reason: Int)
}
