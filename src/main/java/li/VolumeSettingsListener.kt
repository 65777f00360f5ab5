package li

/** The capture's volume dialog's listener: each track's volume as it is moved, and both when the dialog is left. */
interface VolumeSettingsListener {
    fun onVoiceVolumeChanged(volume: Int)

    fun onMusicVolumeChanged(volume: Int)

    fun onVolumesCancelled(voiceVolume: Int, musicVolume: Int)
}
