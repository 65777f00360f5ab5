package com.lorrenia.quasato.general.props.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

/** A recording prop (effect) as the server gives it: its id, name, icon, how often it was used, and its package. */
class Props : Parcelable {
    @SerializedName("props_id") var propsId: Long = 0
    @SerializedName("name") var name: String? = null
    @SerializedName("icon_url") var iconUrl: String? = null
    @SerializedName("use_num") var useNum: Long = 0
    /** The prop's package, its version and the SDK filter it needs (0: none), as the props store reads them. */
    @SerializedName("url") var url: String? = null
    @SerializedName("version") var version: String? = null
    @SerializedName("filter_type") var filterType: Int = 0

    /** Parcelled as its JSON (the prop download dialog takes it in its arguments). */
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(Gson().toJson(this))

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Props> {
        override fun createFromParcel(source: Parcel): Props = Gson().fromJson(source.readString(), Props::class.java) ?: Props()

        override fun newArray(size: Int): Array<Props?> = arrayOfNulls(size)
    }
}
