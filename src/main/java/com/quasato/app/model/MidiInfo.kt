package com.quasato.app.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/** A song's pitch (MIDI) file: where it is and its version, as the song's API body gives it (`midi_info`). */
@Parcelize
class MidiInfo(
    @SerializedName("url") var url: String? = null,
    @SerializedName("version") var version: Long = 0L,
) : Parcelable
