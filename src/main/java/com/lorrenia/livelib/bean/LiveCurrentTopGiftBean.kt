/*
 * Extends UserModel with a list of role ids, a gold total and a current rank, and parcels these
 * three after the superclass fields in a fixed order.
 */
package com.lorrenia.livelib.bean

import serialization.ConfigKey

import android.os.Parcel
import android.os.Parcelable

import com.lorrenia.quasato.user.model.UserModel

class LiveCurrentTopGiftBean : UserModel {

    companion object CREATOR : Parcelable.Creator<LiveCurrentTopGiftBean> {
        override fun createFromParcel(parcel: Parcel): LiveCurrentTopGiftBean {
            return LiveCurrentTopGiftBean(parcel)
        }

        override fun newArray(size: Int): Array<LiveCurrentTopGiftBean?> {
            return arrayOfNulls(size)
        }
    }

    @ConfigKey("roles")
    val roles = arrayListOf<Int>()

    @ConfigKey("gold")
    var gold: Long = 0

    @ConfigKey("current_rank")
    var currentRank = 0

    constructor() : super()

    constructor(parcel: Parcel) : super(parcel) {
        // readList appends into the roles list, which starts out empty, so the list ends up with
        // exactly the written entries.
        parcel.readList(this.roles, Int::class.java.classLoader)
        gold = parcel.readLong()
        currentRank = parcel.readInt()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        // The write order (roles, gold, currentRank) must match the read order in the Parcel
        // constructor.
        parcel.writeList(roles)
        parcel.writeLong(gold)
        parcel.writeInt(currentRank)
    }
}
