/*
 * Describes an emoji shown on a seat, as a JSON message bean that can be parcelled and cloned.
 * writeToParcel writes the seven constructor fields in order, with presence flags before the
 * nullable numbers, and Creator reads them back in that same order. isPlayed and fromUserName are
 * body properties, so they are not parcelled and take no part in the data class equals, hashCode,
 * toString or copy.
 */
package com.lorrenia.quasato.online.bean

import android.os.Parcel
import android.os.Parcelable

import json.SerializedName

data class SeatEmojiMessageBean(
    @SerializedName("emoji_key") var emojiKey: String? = null,
    @SerializedName("emojiId") var emojiId: Int? = null,
    @SerializedName("picIndex") var picIndex: Int? = null,
    @SerializedName("animation_icon") var animatedIcon: String? = null,
    @SerializedName("seatId") var seatId: Int = 0,
    @SerializedName("user_id") var userId: Long? = null,
    @SerializedName("picUrl") var picUrl: String? = null

) : MessageBaseBean(), Parcelable, Cloneable {

    var isPlayed: Boolean = false

    var fromUserName: String? = null
    /**
     * super.clone() makes a shallow field copy through Object.clone; implementing Cloneable lets
     * it succeed, and referenced objects such as strings are shared with the original.
     */
    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any {
        return super.clone()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            // Strings need no flag here because Parcel.writeString records null itself.
            writeString(emojiKey)
            emojiId?.let { writeInt(1); writeInt(it); } ?: writeInt(0)
            picIndex?.let { writeInt(1); writeInt(it); } ?: writeInt(0)
            writeString(animatedIcon)
            // seatId is non-null, so it is written bare without a presence flag.
            writeInt(seatId)
            // The flag is an int but the value is a long: 42 writes 1 then 42L, and null writes
            // only 0.
            userId?.let { writeInt(1); writeLong(it); } ?: writeInt(0)
            writeString(picUrl)
        }
    }

    // Nullable numbers are preceded by a presence flag (0 = null).
    class Creator : Parcelable.Creator<SeatEmojiMessageBean> {
        override fun createFromParcel(parcel: Parcel): SeatEmojiMessageBean {
            // Reads must match the writes in order and width; reading an int where a long was
            // written would misalign every later field.
            return SeatEmojiMessageBean(
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
                parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readLong(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<SeatEmojiMessageBean?> = arrayOfNulls(size)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<SeatEmojiMessageBean> = Creator()
    }
}
