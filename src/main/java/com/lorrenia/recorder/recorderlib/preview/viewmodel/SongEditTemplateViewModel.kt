package com.lorrenia.recorder.recorderlib.preview.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** The publish page's template state, shared (activity-scoped) with its template page: the list loaded, the pick asked again, a failed apply, a bought template's end. */
class SongEditTemplateViewModel : ViewModel() {
    /** Whether the list only refreshed, and the template to start on (0 for a draft's). */
    private val templateLoaded = MutableLiveData<Pair<Boolean, Long?>>()
    /** The template the list is to mark picked, by id. */
    private val selectedTemplateId = MutableLiveData<Long>()
    /** The template page's list has been laid out. */
    private val templateListLoaded = MutableLiveData<Boolean>()
    /** Asks the template page to pick again: the given `SMAudioTemplateShowBean`, or (null) the one it holds picked. */
    private val templateApplied = MutableLiveData<Any?>()
    /** A template failed to apply: the list falls back to the default template alone. */
    private val applyFailed = MutableLiveData<Boolean>()
    /** The template's id and the time its purchase ends (s). */
    private val templateExpireTime = MutableLiveData<Pair<Long, Long>>()

    fun getTemplateLoaded() = templateLoaded
    fun getSelectedTemplateId() = selectedTemplateId
    fun getTemplateListLoaded() = templateListLoaded
    fun getTemplateApplied() = templateApplied
    fun getApplyFailed() = applyFailed
    fun getTemplateExpireTime() = templateExpireTime
}
