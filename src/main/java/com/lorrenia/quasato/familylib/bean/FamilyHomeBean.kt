package com.lorrenia.quasato.familylib.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.lorrenia.quasato.general.bean.FamilyInfoBean

/** A family's home page: the family and the tabs its page shows. */
class FamilyHomeBean {
    @SerializedName("family")
    var family: FamilyInfoBean? = null

    /**
     * One tab of the family home: its key (Moment, Ranking, Activity, Sing, Album, Daily,
     * Introduction), title, the link of a web tab and the time of its newest content.
     */
    class FamilyTab(
        @SerializedName("key") val key: String?,
        @SerializedName("name") val name: String,
        @SerializedName("deeplink") val deeplink: String?,
        @SerializedName("timestamp") val timestamp: Long,
    ) : Parcelable {

        override fun describeContents(): Int = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(key)
            parcel.writeString(name)
            parcel.writeString(deeplink)
            parcel.writeLong(timestamp)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<FamilyTab> {
                override fun createFromParcel(parcel: Parcel): FamilyTab =
                    FamilyTab(parcel.readString(), parcel.readString().orEmpty(), parcel.readString(), parcel.readLong())

                override fun newArray(size: Int): Array<FamilyTab?> = arrayOfNulls(size)
            }
        }
    }

    /** The guide a family shows on first entry; its type is what closing it reports. */
    class FamilyGuide(@SerializedName("type") val type: String? = null)
}
