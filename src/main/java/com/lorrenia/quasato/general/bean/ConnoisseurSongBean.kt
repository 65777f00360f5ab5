/*
 * Sends a connoisseur song and its hot rank through a parcel: the song as a nested parcelable,
 * then the rank behind a presence flag, which createFromParcel reads back in the same order.
 */
package com.lorrenia.quasato.general.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/** A song of the family's connoisseur songs (titled or in the vote), with its rank on the hot list. */
class ConnoisseurSongBean(
    @SerializedName("song") var song: SongBean? = null,
    @SerializedName("hot_rank") var hotRank: Int? = null,
) : Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeParcelable(song, flags)
        // Rank 5 writes 1 then 5, while a null rank writes a lone 0, so the reader takes no second
        // int.
        hotRank?.let {
            out.writeInt(1)
            out.writeInt(it)
        } ?: out.writeInt(0)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<ConnoisseurSongBean> {
        override fun createFromParcel(parcel: Parcel): ConnoisseurSongBean = ConnoisseurSongBean(
            parcel.readParcelable(SongBean::class.java.classLoader),
            parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() }
        )

        override fun newArray(size: Int): Array<ConnoisseurSongBean?> = arrayOfNulls(size)
    }
}
