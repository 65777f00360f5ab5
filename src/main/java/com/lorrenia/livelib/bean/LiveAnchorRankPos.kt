/*
 * Data class for an anchor's rank position, a jump target and a flag for showing detail, keyed by
 * ConfigKey names. It implements Parcelable by hand: writeToParcel emits rankPos, jumpTarget, then
 * the flag, and the Parcel constructor reads them back in that order using the readBool and
 * writeBool extensions.
 */
package com.lorrenia.livelib.bean

import json.ConfigKey
import android.os.Parcel
import android.os.Parcelable
import com.lorrenia.quasato.core.toolkit.ext.readBool
import com.lorrenia.quasato.core.toolkit.ext.writeBool

data class LiveAnchorRankPos(@ConfigKey("rank_pos") var rankPos: String?,
                             @ConfigKey("jump_target") var jumpTarget: String?,
                             @ConfigKey("is_show_detail_pos") var isShowDetailPos:Boolean): Parcelable {
    companion object CREATOR : Parcelable.Creator<LiveAnchorRankPos> {
        override fun createFromParcel(parcel: Parcel): LiveAnchorRankPos {
            return LiveAnchorRankPos(parcel)
        }

        override fun newArray(size: Int): Array<LiveAnchorRankPos?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Either string may come back null, since readString can return null; the nullable constructor
     * types accept that.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readBool()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(rankPos)
        parcel.writeString(jumpTarget)
        parcel.writeBool(isShowDetailPos)
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }
}
