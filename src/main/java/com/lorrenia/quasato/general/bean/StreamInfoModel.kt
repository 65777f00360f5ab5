/*
 * Holds four values keyed by SerializedName and moves them between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor must handle the fields in the same order,
 * two strings and then two booleans through ParcelBooleanUtils, because a parcel stores no field
 * names. The platform rebuilds instances through CREATOR, and isEqualTo compares every field by
 * value.
 */
package com.lorrenia.quasato.general.bean

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.lorrenia.quasato.core.toolkit.ext.ParcelBooleanUtils
import json.SerializedName

/** The parsed `info` of a live's first stream entry: the creator's peer info and RTN flags. */
@Keep
class StreamInfoModel() : Parcelable {
    @SerializedName("creator_peer_info")
    var creatorPeerInfo: String? = null
    @SerializedName("creator_peer_rtn_info")
    var creatorPeerRtnInfo: String? = null
    @SerializedName("creator_rtn")
    var creatorRTN: Boolean = false
    @SerializedName("creator_rtn_push")
    var creatorRTNPush: Boolean = false

    constructor(parcel: Parcel) : this() {
        creatorPeerInfo = parcel.readString()
        creatorPeerRtnInfo = parcel.readString()
        // The booleans are read with the same helper that writeToParcel writes them with, so the
        // two encodings stay matched.
        creatorRTN = ParcelBooleanUtils.readBoolean(parcel)
        creatorRTNPush = ParcelBooleanUtils.readBoolean(parcel)
    }

    /**
     * Returns false for null; otherwise all four fields must match, and two null strings count as
     * equal.
     */
    fun isEqualTo(other: StreamInfoModel?): Boolean = other != null &&
        creatorPeerInfo == other.creatorPeerInfo && creatorPeerRtnInfo == other.creatorPeerRtnInfo &&
        creatorRTN == other.creatorRTN && creatorRTNPush == other.creatorRTNPush

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(creatorPeerInfo)
        parcel.writeString(creatorPeerRtnInfo)
        ParcelBooleanUtils.writeBoolean(parcel, creatorRTN)
        ParcelBooleanUtils.writeBoolean(parcel, creatorRTNPush)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<StreamInfoModel> {
        override fun createFromParcel(parcel: Parcel): StreamInfoModel = StreamInfoModel(parcel)
        override fun newArray(size: Int): Array<StreamInfoModel?> = arrayOfNulls(size)
    }
}
