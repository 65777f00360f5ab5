package com.lorrenia.recorder.recorderlib.view

import com.lorrenia.quasato.general.bean.Recordings

/** What the recommended duet list asks of its host: a duet picked to join, Create duet, and whether the list is empty. */
interface DuetInteraction {
    fun onRecordingSelected(bean: Recordings)

    fun onCreateDuetClick()

    fun setEmptyState(empty: Boolean)
}
