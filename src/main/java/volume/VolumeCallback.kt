package volume

import li.VolumeSettingsListener

/**
 * The volume panel's listener under the names the image edit page's listener writes: a music volume moved is a
 * change (onVolumeChanged) and the music volume kept (onMixVolumeChanged, no voice), and a cancel hands back the
 * panel's volumes the same way. It is the panel's [VolumeSettingsListener]; a picture post has no voice.
 */
interface VolumeCallback : VolumeSettingsListener {
    fun onVolumeChanged(volume: Int)

    fun onVolumeChangeEnded(volume: Int)

    fun onMixVolumeChanged(voiceVolume: Int, musicVolume: Int)

    override fun onVoiceVolumeChanged(volume: Int) {}

    override fun onMusicVolumeChanged(volume: Int) {
        onVolumeChanged(volume)
        onMixVolumeChanged(0, volume)
    }

    override fun onVolumesCancelled(voiceVolume: Int, musicVolume: Int) = onMixVolumeChanged(voiceVolume, musicVolume)
}
