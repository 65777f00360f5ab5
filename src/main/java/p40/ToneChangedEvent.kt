package p40

/** Posted by the tone setting page when the user keeps a tone for the song: semitones from the original key (0 keeps it). */
class ToneChangedEvent(val tone: Int)
