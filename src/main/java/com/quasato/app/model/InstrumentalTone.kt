/*
 * Describes an instrumental track by tone, patch and audio file, and carries it through a Parcel.
 * Each nullable Int goes in as a 0/1 presence flag, with the value written only after a 1. The
 * string is written directly. createFromParcel reads the fields back in the order writeToParcel
 * writes them.
 */
package com.quasato.app.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import he.c_2

@Keep
data class InstrumentalTone(
    @c_2("tone")
    val tone: Int?,
    @c_2("patch")
    val patch: Int?,
    @c_2("audio_file")
    val audioFile: String?
) : Parcelable {

    val instrumentalFileName: Unit
        get() {
        }

    /*
     * 确保tone, audioFile都存在
     */
    fun isValid(): Boolean {
        // Patch is ignored here, so a track with a null patch can still be valid.
        return tone != null && !audioFile.isNullOrEmpty()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        // For tone 5, this writes 1 then 5. For a null tone, it writes just 0.
        tone?.let {
            writeInt(1)
            writeInt(it)
        } ?: writeInt(0)

        // Patch uses the same flag scheme and must come after tone to match the reader.
        patch?.let {
            writeInt(1)
            writeInt(it)
        } ?: writeInt(0)

        writeString(audioFile)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<InstrumentalTone> =
            object : Parcelable.Creator<InstrumentalTone> {
                override fun createFromParcel(parcel: Parcel): InstrumentalTone = with(parcel) {
                    // Each readInt() flag is read first, and the value is read only when the flag
                    // is nonzero. Swapping the tone and patch lines would mix up the two values.
                    return InstrumentalTone(
                        if (readInt() == 0) null else readInt(), // tone
                        if (readInt() == 0) null else readInt(), // patch
                        readString()
                    )
                }

                override fun newArray(size: Int): Array<InstrumentalTone?> = arrayOfNulls(size)
            }
    }
}
