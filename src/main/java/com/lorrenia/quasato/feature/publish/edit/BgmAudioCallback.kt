/*
 * Relays volume slider events to the image publish screen: a committed value is stored, passed to
 * the fragment and flagged as changed in the view model.
 */
package com.lorrenia.quasato.feature.publish.edit

import volume.VolumeChangeListener

class BgmAudioCallback internal constructor(
    private var volume: Int?,
    private val fragment: PublishEditImageFragment
) : VolumeChangeListener {

    override fun onVolumeSet(newVolume: Int) {
        volume = newVolume
        fragment.setBgmVolume(volume)
        fragment.viewModel.setVolumeChanged(true)
    }

    override fun onVolumeStart(progress: Int) {

    }

    /**
     * Values arriving during dragging only update the current background-music model; nothing
     * happens when the publish data or its audio model is null.
     */
    override fun onVolumeChanging(index: Int, newVolume: Int) {
        val publishImageModel = fragment.viewModel.getPublishModelData().value
        val bgmAudioModel = publishImageModel?.bgmAudioModel
        bgmAudioModel?.let { audioModel ->
            audioModel.setVolume(newVolume)
        }
    }
}
