package recordeffect

import com.lorrenia.quasato.audio.SMAudioEffectBean

/**
 * The page behind a recording effect panel (`BaseRecordEffectDialogFragment.setDenoiseListener`):
 * it is asked whether an effect may be picked and told what the singer changes there.
 */
interface EffectAvailabilityListener {
    /** Whether [effect] can be picked now. */
    fun isEffectAvailable(effect: SMAudioEffectBean?): Boolean = true

    /** Whether the voice switch may change while the effect of [effectType] is on. */
    fun isEffectTypeAllowed(effectType: String?): Boolean = true

    /** Whether a paid effect may be unlocked for this user. */
    fun isEffectAllowed(effect: SMAudioEffectBean?): Boolean

    fun onEffectSelected(effect: SMAudioEffectBean?)

    /** A volume of [volumeType] (1 music, 2 voice, 3 guide) while it is dragged, and where a drag stopped. */
    fun onVolumeAdjusted(volumeType: Int, volume: Int)

    fun onVolumeChanged(volumeType: Int, volume: Int)

    /** A custom effect's level (0 reverb, 1 room size). */
    fun onVolumeProgress(volumeType: Int, volumeValue: Int)

    /** The voice (ear-back) switch. */
    fun onSwitchChanged(isOpen: Boolean)

    /** The guide switch; [isPressed] when the singer tapped it. */
    fun onEffectPanelToggle(isOpen: Boolean, isPressed: Boolean)

    fun onMonitorChanged(isOpen: Boolean)

    fun onDenoiseLevelChanged(noiseLevel: Int)

    fun onPitchShift(pitch: Int)

    /** The recording device (microphone model) picked. */
    fun onSessionIdChanged(id: String)
}
