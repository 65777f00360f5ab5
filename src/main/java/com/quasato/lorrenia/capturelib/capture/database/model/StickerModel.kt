/*
 * Holds one sticker's style id, optional text, rotation, relative x/y position and x/y scale, and
 * implements Parcelable so it can be written to and rebuilt from a Parcel.
 */
package com.quasato.lorrenia.capturelib.capture.database.model

import android.os.Parcel
import android.os.Parcelable
import he.c_2

data class StickerModel(
    @c_2("sticker_style_id")
    var styleId: Int = 0,
    @c_2("sticker_draw_text")
    var drawText: String? = null,
    @c_2("sticker_rotation")
    var rotation: Float = 0f,
    @c_2("relat_x")
    var relatX: Float = 0f,
    @c_2("relat_y")
    var relatY: Float = 0f,
    @c_2("sticker_scale_x")
    var scaleX: Float = 0f,
    @c_2("sticker_scale_y")
    var scaleY: Float = 0f
) : Parcelable {
    /**
     * Reads the seven values in exactly the order writeToParcel writes them, so changing the order
     * on one side shifts every later value.
     */
    constructor(parcel: Parcel) : this(parcel.readInt(), parcel.readString(), parcel.readFloat(), parcel.readFloat(),
        parcel.readFloat(), parcel.readFloat(), parcel.readFloat())

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(styleId)
        // drawText may be null, and writeString and readString carry a null through unchanged.
        dest.writeString(drawText)
        dest.writeFloat(rotation)
        dest.writeFloat(relatX)
        dest.writeFloat(relatY)
        dest.writeFloat(scaleX)
        dest.writeFloat(scaleY)
    }

    /**
     * Returns 0 because only plain ints, floats and a string are written, with no file
     * descriptors.
     */
    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<StickerModel> {
            override fun createFromParcel(parcel: Parcel) = StickerModel(parcel)

            // The returned array starts with every slot set to null.
            override fun newArray(size: Int) = arrayOfNulls<StickerModel>(size)
        }
    }
}
