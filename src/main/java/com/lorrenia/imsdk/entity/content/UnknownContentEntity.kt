/*
 * Content entity with no payload. Every constructor builds the same empty object, and encode
 * always yields an empty ByteString. Parceling writes a single int, and the nested creator reads
 * that int back and returns a fresh instance, so a Parcelable round trip restores an equal empty
 * entity.
 */
package com.lorrenia.imsdk.entity.content

import android.os.Parcel
import android.os.Parcelable
import com.google.protobuf.ByteString

class UnknownContentEntity : AbstractContentEntity {

    constructor()

    /**
     * The given bytes are ignored; nothing is stored.
     */
    constructor(bytes: ByteArray) : this()

    constructor(bytes: ByteString) : this()

    override fun encode(): ByteString {
        return ByteString.EMPTY
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UnknownContentEntity> = UnknownContentEntityCreator()
    }

    class UnknownContentEntityCreator : Parcelable.Creator<UnknownContentEntity> {
        override fun createFromParcel(source: Parcel): UnknownContentEntity {
            source.readInt()
            return UnknownContentEntity()
        }

        override fun newArray(size: Int): Array<UnknownContentEntity?> {
            return arrayOfNulls(size)
        }
    }
}
