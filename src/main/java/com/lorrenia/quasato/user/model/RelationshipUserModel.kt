package com.lorrenia.quasato.user.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import he.c_2

/**
 * A user with the current user's relation to it. The parcel constructor reads after super, in
 * writeToParcel's order.
 */
@Keep
open class RelationshipUserModel : UserModel {
    /** 0 none, 1 the current user follows, 2 follows the current user, 3 both (friends). */
    @c_2("relationship")
    @JvmField var relationship: Int = 0
    @c_2("is_follower")
    @JvmField var isFollower: Boolean = false

    constructor() : super()

    constructor(parcel: Parcel) : super(parcel) {
        relationship = parcel.readInt()
        isFollower = parcel.readByte() != 0.toByte()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeInt(relationship)
        parcel.writeByte(if (isFollower) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<RelationshipUserModel> {
        override fun createFromParcel(parcel: Parcel): RelationshipUserModel = RelationshipUserModel(parcel)
        override fun newArray(size: Int): Array<RelationshipUserModel?> = arrayOfNulls(size)
    }
}
