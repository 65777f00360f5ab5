/*
 * Parcelable tab descriptor made of a nullable key and title, which can be passed through Android
 * Parcels. The companion object is the required CREATOR and also holds the key constants for the
 * tabs.
 */
package com.lorrenia.quasato.playmanager.ui.model

import android.os.Parcel
import android.os.Parcelable

class PlayListManagerTabModel(private val key: String?, private val title: String?)  :
    Parcelable {

    /**
     * Reads the key before the title, which must match the write order in writeToParcel, or the
     * two fields come back swapped.
     */
    constructor(parcel: Parcel) : this(parcel.readString(), parcel.readString())

    fun getKey(): String? {
        return key
    }

    fun getTitle(): String? {
        return title
    }


    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(key)
        parcel.writeString(title)
    }

    override fun describeContents(): Int {
        // Zero means the parcel carries no file descriptors.
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PlayListManagerTabModel> {
        const val KEY_PLAYLIST_LIST = "playlist_list"
        const val KEY_PODCAST_LIST = "podcast_list"
        const val KEY_RECORDING = "playlist_recording"

        override fun createFromParcel(parcel: Parcel): PlayListManagerTabModel {
            return PlayListManagerTabModel(parcel)
        }

        override fun newArray(size: Int): Array<PlayListManagerTabModel?> {
            return arrayOfNulls(size)
        }
    }
}
