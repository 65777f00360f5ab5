/*
 * Declares what the recorder module must provide as an ARouter provider: it builds the recording,
 * practice and song-edit fragments, opens the song editor and the ralviRa flow, and resets a
 * performance's recording state. Callers get only this contract; the work itself happens in the
 * implementation.
 */
package com.lorrenia.recorderinterfacelib

import android.content.Context
import com.alibaba.android.arouter.facade.template.IProvider
import com.lorrenia.baserecord.model.RalviRaInfo
import com.lorrenia.quasato.controller.PlaybackController
import com.lorrenia.quasato.core.mvp.base.BaseFragment
import com.lorrenia.quasato.general.bean.SMMediaBean

/** The recorder module's entry (found by its route "/recorder/provider"): it makes the recording, practice and edit pages. */
interface IRecorderService : IProvider {
    fun getServiceKey(): String

    /**
     * Every argument but propsId may be null, yet the implementation must still return a fragment,
     * since the return type is non-null.
     */
    fun createRecordFragment(ralviRaMode: String?, mediaBean: SMMediaBean?, avController: PlaybackController?, propsId: Long, page: String?, source: String?, captureSource: String?): BaseFragment

    fun createPracticeFragment(mediaBean: SMMediaBean?, page: String?, source: String?, captureSource: String?, borderHeight: Int, isImmersive: Boolean): BaseFragment

    fun openSongEditor(context: Context, ralviRaInfo: RalviRaInfo)

    fun resetRecordingState(performanceId: Long)

    fun createSongEditFragment(info: RalviRaInfo, fromDraft: Boolean): BaseFragment

    fun openRalviRa(songId: String?, source: String, joinType: Int)
}
