package note;

/** The kind of a song note in the pitch guide; SMSongNote parcels it as its ordinal. */
public enum NoteType {
    NoteTypeDefault
}
