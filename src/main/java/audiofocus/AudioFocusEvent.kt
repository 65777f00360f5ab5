package audiofocus

/** A change of the app's audio focus, with AudioManager's AUDIOFOCUS_* code. */
data class AudioFocusEvent(val focusChange: Int)
