package com.lorrenia.quasato.general.bean.tweet

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.lorrenia.quasato.user.model.UserModel

/** One couple of the couples' ranking card of a trend feed (TrendResponseItemModel.cpRankLists). A parcel carries it as its JSON. */
class CpRankItemModel : Parcelable {
    /** The couple: the user and the friend paired with them. */
    @SerializedName("user") @JvmField var user: UserModel? = null
    @SerializedName("friend") @JvmField var friend: UserModel? = null

    /** The couple's starlight score, and the page that explains it. */
    @SerializedName("starlight") @JvmField var starlight: Long? = null
    @SerializedName("starlight_url") @JvmField var starlightUrl: String? = null

    /** Set by the card that lists it: the last row hides its bottom line. */
    @Transient @JvmField var hideBottomLine: Boolean = false

    fun setHideBottomLine(hide: Boolean) { hideBottomLine = hide }

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(Gson().toJson(this))

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<CpRankItemModel> {
        override fun createFromParcel(source: Parcel): CpRankItemModel =
            Gson().fromJson(source.readString(), CpRankItemModel::class.java) ?: CpRankItemModel()

        override fun newArray(size: Int): Array<CpRankItemModel?> = arrayOfNulls(size)
    }
}
