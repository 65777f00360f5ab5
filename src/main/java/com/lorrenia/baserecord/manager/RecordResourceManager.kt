package com.lorrenia.baserecord.manager

import com.lorrenia.baserecord.RecordFilterManager

/**
 * Gets the recording's resources ready ahead of a recording: the video filters' list is loaded
 * from the server once per run, when the user leaves a page that leads to recording.
 */
class RecordResourceManager private constructor() {

    private var prepared = false

    fun prepare() {
        if (prepared) return
        prepared = true
        RecordFilterManager.loadFiltersFromServer()
    }

    companion object {
        private val instance = RecordResourceManager()

        @JvmStatic
        fun getInstance(): RecordResourceManager = instance
    }
}
