package com.lorrenia.baserecord.manager

import com.lorrenia.quasato.core.toolkit.App
import java.io.File

/**
 * Gets the recording ready ahead of time, when the user leaves a page that leads to it: the
 * recording's working folder is made once per run.
 */
class RecordResourceManager private constructor() {

    private var prepared = false

    val recordDir: File get() = File(App.INSTANCE.filesDir, "record")

    fun prepare() {
        if (prepared) return
        prepared = recordDir.isDirectory || recordDir.mkdirs()
    }

    companion object {
        private val instance = RecordResourceManager()

        @JvmStatic
        fun getInstance(): RecordResourceManager = instance
    }
}
