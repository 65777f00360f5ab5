/*
 * Looks up the stored draft for a recording and hands the recording info parsed from it to the
 * fragment.
 */
package com.lorrenia.recorder.recorderlib.preview.edit

import com.lorrenia.baserecord.model.RalviRaInfo
import com.lorrenia.recorderinterfacelib.model.RalviRaDraftInfo
import ki0.LocalRecordingStore

internal fun initDraftDataCoroutine(ralviRaInfo: RalviRaInfo, fragment: SongEditPublishPreBaseFragment) {
    val draft = LocalRecordingStore.getInstance().findDraft(ralviRaInfo.draftId)
    // With no stored draft the fragment is left untouched; if parsing yields null, setRecordInfo
    // receives null.
    if (draft != null) {
        fragment.setRecordInfo(RalviRaDraftInfo.fromJsonStr(draft.getJsonStr(), draft.getExtraJsonStr(), false)?.ralviRaInfo)
    }
}
