/*
 * Relays volume callbacks for the image preview fragment: a plain volume change is kept in
 * lastVolume, passed to the fragment, and marks the fragment's view model as edited.
 */
package com.lorrenia.quasato.feature.publish.edit

import com.lorrenia.quasato.model.PublishImageModel
import volume.VolumeCallback

class VolumeChangeListener internal constructor(private var lastVolume: Int?, private val fragment: PublishPreViewImageFragment) : VolumeCallback {
    override fun onVolumeChanged(volume: Int) {
        lastVolume = volume
        PublishPreViewImageFragment.onVolumeChangedStatic(fragment, lastVolume)
        PublishPreViewImageFragment.getViewModelOf(fragment).setEdited(true)
    }

    override fun onVolumeChangeEnded(volume: Int) {
    }

    override fun onMixVolumeChanged(voiceVolume: Int, musicVolume: Int) {
        // Only the music volume is stored, without marking the model edited, and nothing happens
        // when the image model or its bgmAudioModel is null.
        val value = PublishPreViewImageFragment.getViewModelOf(fragment).getImageModelData().value
        if (value != null) {
            value.bgmAudioModel?.volume = musicVolume
        }
    }
}
