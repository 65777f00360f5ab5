package event

/** Posted when the tone setting page closes; [isLaunchingVoiceCheck] tells whether it went on to the voice range check. */
class ToneRangeSettingFinishEvent(val isLaunchingVoiceCheck: Boolean)
