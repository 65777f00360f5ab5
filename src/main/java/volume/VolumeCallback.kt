package volume

import li.VolumeSettingsListener

/**
 * The volume panel's listener under the names the image edit page's listener writes: a music volume moved
 * (onVolumeChanged), and on cancel the volumes the panel opened with (onMixVolumeChanged). It is the panel's
 * [VolumeSettingsListener]; a picture post has no voice, so a voice change is not passed on.
 */
interface VolumeCallback : VolumeSettingsListener {
    fun onVolumeChanged(volume: Int)

    fun onVolumeChangeEnded(volume: Int)

    fun onMixVolumeChanged(voiceVolume: Int, musicVolume: Int)

    override fun onVoiceVolumeChanged(volume: Int) {}

    override fun onMusicVolumeChanged(volume: Int) = onVolumeChanged(volume)

    override fun onVolumesCancelled(voiceVolume: Int, musicVolume: Int) = onMixVolumeChanged(voiceVolume, musicVolume)
}
