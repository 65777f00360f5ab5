package com.lorrenia.livelib.videofileplay.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lorrenia.livelib.videofileplay.ui.adapter.LiveVideoPlayPathComponent
import com.lorrenia.quasato.core.toolkit.App
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

/**
 * The video files a live can stream instead of the camera: those in the app's "live_video" folder
 * (external files). The list posted is null when the folder cannot be read.
 */
class LiveVideoFilePathViewModel : ViewModel() {

    val pathList = MutableLiveData<MutableList<LiveVideoPlayPathComponent.Model>?>()

    fun loadPathList() {
        viewModelScope.launch {
            pathList.value = withContext(Dispatchers.IO) { readPaths() }
        }
    }

    private fun readPaths(): MutableList<LiveVideoPlayPathComponent.Model>? {
        val folder = videoFolder() ?: return null
        val files = folder.listFiles() ?: return null
        return files.filter { it.isFile && it.extension.lowercase() in VIDEO_EXTENSIONS }
            .sortedBy { it.name }
            .map { LiveVideoPlayPathComponent.Model(it.name, it.absolutePath) }
            .toMutableList()
    }

    companion object {
        private val VIDEO_EXTENSIONS = setOf("mp4", "flv", "mkv", "mov", "3gp")

        /** Where the videos to stream are put; made when missing. */
        @JvmStatic
        fun videoFolder(): File? =
            App.INSTANCE.getExternalFilesDir("live_video")?.also { it.mkdirs() }
    }
}
