package events

/** A song of the my songs list was picked or unpicked in batch mode. */
class SelectedSongsEvent(val songId: String?, val isSelected: Boolean)
