package event

/** A song added to ([isStore]) or removed from the user's stored music, as the music pickers tell it. */
data class SongStoreEvent(val id: String, val isStore: Boolean)
