package com.lorrenia.shoplib.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.lorrenia.quasato.core.toolkit.App
import com.lorrenia.quasato.player.MediaPlayerCore

/**
 * The shop's sound previews (song effects, recordings): one player for the activity, whether a
 * preview plays or is on, and whether the preview's action button shows and works. The player
 * pauses with the goods page that holds it.
 */
class ShopActionViewModel : ViewModel() {

    val player: MediaPlayerCore by lazy { MediaPlayerCore(App.INSTANCE) }

    val playStateLiveData = MutableLiveData<Boolean>()
    val previewingLiveData = MutableLiveData<Boolean>()
    val effectPreviewLiveData = MutableLiveData<Boolean>()
    val recordingPreviewLiveData = MutableLiveData<Boolean>()
    val actionVisibleLiveData = MutableLiveData<Boolean>()
    val actionEnabledLiveData = MutableLiveData<Boolean>()

    private var pausedPlaying = false

    fun setPlaying(playing: Boolean) {
        playStateLiveData.value = playing
    }

    fun setPreviewing(previewing: Boolean) {
        previewingLiveData.value = previewing
    }

    fun setEffectPreview(on: Boolean) {
        effectPreviewLiveData.value = on
        if (!on) setPlaying(false)
    }

    fun setRecordingPreview(on: Boolean) {
        recordingPreviewLiveData.value = on
        if (!on) setPlaying(false)
    }

    fun setActionVisible(visible: Boolean) {
        actionVisibleLiveData.value = visible
    }

    fun setActionEnabled(enabled: Boolean) {
        actionEnabledLiveData.value = enabled
    }

    /** The page holding the previews goes: a playing preview stops until it comes back. */
    fun onPause() {
        pausedPlaying = playStateLiveData.value == true
        if (pausedPlaying) setPlaying(false)
    }

    fun onResume() {
        if (pausedPlaying) setPlaying(true)
        pausedPlaying = false
    }

    override fun onCleared() {
        player.release()
        super.onCleared()
    }
}
