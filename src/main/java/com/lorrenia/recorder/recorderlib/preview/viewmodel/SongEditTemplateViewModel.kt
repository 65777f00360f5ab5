package com.lorrenia.recorder.recorderlib.preview.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.lorrenia.quasato.audio.SMAudioTemplateBean

/** The publish page's template state, shared (activity-scoped) with its template page: the list loaded, the one picked and applied. */
class SongEditTemplateViewModel : ViewModel() {
    /** Whether the list only refreshed, and the template to start on (0 for a draft's). */
    private val templateLoaded = MutableLiveData<Pair<Boolean, Long?>>()
    private val templateSelected = MutableLiveData<SMAudioTemplateBean?>()
    private val templateApplied = MutableLiveData<Any?>()
    private val applyFailed = MutableLiveData<Boolean>()
    /** The template's id and the time its purchase ends (s). */
    private val templateExpireTime = MutableLiveData<Pair<Long, Long>>()

    fun getTemplateLoaded() = templateLoaded
    fun getTemplateSelected() = templateSelected
    fun getTemplateApplied() = templateApplied
    fun getApplyFailed() = applyFailed
    fun getTemplateExpireTime() = templateExpireTime
}
