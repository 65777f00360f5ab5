package com.lorrenia.quasato.online.smgateway.bean.roompk

import android.os.Parcel
import com.lorrenia.quasato.core.toolkit.Gsons
import com.lorrenia.quasato.online.smgateway.bean.multichat.SeatItem
import kotlinx.parcelize.Parceler

/** Writes a seat (not Parcelable) as its JSON, the form the server sends it in. */
object SeatItemParceler : Parceler<SeatItem> {
    override fun create(parcel: Parcel): SeatItem = Gsons.gson.fromJson(parcel.readString(), SeatItem::class.java)

    override fun SeatItem.write(parcel: Parcel, flags: Int) = parcel.writeString(Gsons.gson.toJson(this))
}
