/*
 * Holds a guide vocal's style, tone and audio file, and can be passed between Android components
 * as a Parcelable. The write and read sides use the same field order. The nullable tone goes in as
 * a presence flag followed by the value. The strings go in directly, so nulls survive the round
 * trip.
 */
package com.quasato.app.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import he.c_2

@Keep
data class GuideVocalTone(
    @c_2("style")
    val style: String?,
    @c_2("tone")
    val tone: Int?,
    @c_2("audio_file")
    val audioFile: String?
) : Parcelable {

    /*
     * 确保tone, audioFile都存在
     */
    fun isValid(): Boolean {
        // Style is not checked, and an empty audioFile counts as missing.
        return tone != null && !audioFile.isNullOrEmpty()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeString(style)
        // Writes 1 and then the value when tone is present, or 0 alone when it is null, so the
        // reader can tell null from a real zero.
        tone?.let {
            writeInt(1)
            writeInt(it)
        } ?: writeInt(0)
        writeString(audioFile)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GuideVocalTone> =
            object : Parcelable.Creator<GuideVocalTone> {
                override fun createFromParcel(parcel: Parcel): GuideVocalTone = with(parcel) {
                    // Reads style, then the flag, and reads tone only when the flag is nonzero,
                    // then audioFile. This must stay in step with writeToParcel, or every later
                    // field shifts.
                    return GuideVocalTone(
                        readString(),
                        if (readInt() == 0) null else readInt(), // tone
                        readString()
                    )
                }

                override fun newArray(size: Int): Array<GuideVocalTone?> = arrayOfNulls(size)
            }

        const val STYLE_LOW = "low"
        const val STYLE_HEIGHT = "height"
    }
}
