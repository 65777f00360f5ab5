package recordguide

/** The page behind the recorder's guide voice sheet (`RecordGuideVoiceDialogFragment.setVolumeListener`). */
interface RecordGuideCallback

/** A [RecordGuideCallback] that hears each new guide volume (0 to 100). */
interface GuideVolumeCallback : RecordGuideCallback {
    fun onGuideVolumeChange(volume: Int)
}
