package com.lorrenia.quasato.general.bean.tweet

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

/** The FLP card of a trend feed item (TrendResponseItemModel.fplInfo). A parcel carries it as its JSON. */
class FLPInfo : Parcelable {
    /** "family", "live" or "party". */
    @SerializedName("type") var type: String? = null
    @SerializedName("name") var name: String? = null
    @SerializedName("cover_url") var coverUrl: String? = null
    /** The avatars shown on the card, first three. */
    @SerializedName("photos") var photos: List<String>? = null
    @SerializedName("member_num") var memberNum: Long? = null
    @SerializedName("max_member_num") var maxMemberNum: Long? = null
    @SerializedName("online_num") var onlineNum: Long? = null
    /** Why the card is recommended. */
    @SerializedName("r_reason") var rReason: String? = null
    /** The link a tap opens. */
    @SerializedName("action") var action: String? = null
    /** Whether the card's exposure was reported. */
    @Transient var isShow: Boolean = false

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(Gson().toJson(this))

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<FLPInfo> {
        override fun createFromParcel(source: Parcel): FLPInfo =
            Gson().fromJson(source.readString(), FLPInfo::class.java) ?: FLPInfo()

        override fun newArray(size: Int): Array<FLPInfo?> = arrayOfNulls(size)
    }
}
