/*
 * Describes a song tab read from JSON under the serialized names and passed between Android
 * components as a Parcelable. writeToParcel and Creator.createFromParcel must read and write the
 * fields in the same order: the presence flag with the optional tabId, then tabName, apiUrl and
 * category.
 */
package com.lorrenia.ktvlib.heartchorus.bean

import android.os.Parcel
import android.os.Parcelable
import json.SerializedName

data class HeartbeatChorusSongTab(
    @SerializedName("tab_id") val tabId: Int? = -1,
    @SerializedName("tab_name") val tabName: String? = null,
    @SerializedName("api_url") val apiUrl: String? = null,
    @SerializedName("category") val category: String? = null
) : Parcelable {

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which Android looks up when it rebuilds this
         * object from a Parcel.
         */
        @JvmField
        @Suppress("unused")
        val CREATOR: Parcelable.Creator<HeartbeatChorusSongTab> = Creator()
    }

    class Creator : Parcelable.Creator<HeartbeatChorusSongTab> {
        // tabId is preceded by a presence flag (0 = null)
        override fun createFromParcel(source: Parcel): HeartbeatChorusSongTab = HeartbeatChorusSongTab(
            if (source.readInt() == 0) null else source.readInt(),
            source.readString(),
            source.readString(),
            source.readString()
        )
        override fun newArray(size: Int): Array<HeartbeatChorusSongTab?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        if (tabId == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(tabId)
        }
        writeString(tabName)
        writeString(apiUrl)
        writeString(category)
    }

    /**
     * Both null and the default -1 give false; only a tabId of 4 gives true.
     */
    fun isOldApi() = tabId == 4
}
