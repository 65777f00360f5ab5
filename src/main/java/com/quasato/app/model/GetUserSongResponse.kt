package com.quasato.app.model

import com.google.gson.annotations.SerializedName

/** A body of the API and its callers (ApiService); Gson reads and writes it. */
class GetUserSongResponse {
    /** The song's pitch file (none: the song has no score). */
    @SerializedName("midi_info")
    var midi_info: MidiInfo? = null
}
