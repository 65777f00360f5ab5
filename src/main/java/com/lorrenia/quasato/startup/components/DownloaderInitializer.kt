/*
 * Starts DownloadManager with the context from AppContextHolder rather than the create parameter;
 * waitOnMainThread returns true, unlike most initializers here.
 */
package com.lorrenia.quasato.startup.components

import android.content.Context
import com.lorrenia.quasato.core.toolkit.AppContextHolder
import com.lorrenia.startup.AppInitializer
import downloader.DownloadManager

class DownloaderInitializer : AppInitializer<Unit>() {
    override fun waitOnMainThread(): Boolean = true

    override fun callCreateOnMainThread(): Boolean = false

    override fun create(context: Context) {
        DownloadManager.start(AppContextHolder.get())
    }
}
