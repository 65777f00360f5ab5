/*
 * Holds a prize-wheel configuration parsed from JSON and passes it between components as a
 * Parcelable. writeToParcel and createFromParcel walk the fields in one fixed order:
 * remainingTimes as a flag plus value, three strings, reward as a flag, a count and inline gifts,
 * and then the winner strings.
 */
package com.lorrenia.quasato.familylib.ui.prize_wheel

import android.os.Parcel
import android.os.Parcelable
import json.SerializedName

class IxtaTroModel(
    @SerializedName("remaining_times")
    var remainingTimes: Int?,
    @SerializedName("title")
    var title: String?,
    @SerializedName("base_url")
    var baseUrl: String?,
    @SerializedName("explain")
    var explain: String?,
    @SerializedName("reward")
    val reward: List<IxtaTroGifts>?,
    @SerializedName("win_list")
    val winList: List<String>?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The field order must match createFromParcel. Gifts are written inline in IxtaTroGifts'
     * own layout, so a change to that class also changes this parcel.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // For example, 3 writes 1 then 3, and null writes only 0.
        if (remainingTimes == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(remainingTimes ?: 0)
        }
        dest.writeString(title)
        dest.writeString(baseUrl)
        dest.writeString(explain)
        // A null reward writes only 0. An empty list writes 1 then 0 and is read back as an empty
        // list, not null.
        if (reward == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(reward.size)
            // Each gift writes its own flags and values straight into this parcel, with no length
            // prefix per gift.
            reward.forEach { it.writeToParcel(dest, flags) }
        }
        // Android writes a null list as a negative length, and createStringArrayList returns null
        // for it.
        dest.writeStringList(winList)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<IxtaTroModel> = object : Parcelable.Creator<IxtaTroModel> {
            override fun createFromParcel(source: Parcel): IxtaTroModel = IxtaTroModel(
                source.readInt().takeIf { it != 0 }?.let { source.readInt() },
                source.readString(),
                source.readString(),
                source.readString(),
                if (source.readInt() != 0) {
                    // Reads exactly the counted number of gifts one after another. This works only
                    // because each gift reads back the same number of values it wrote.
                    List(source.readInt()) { IxtaTroGifts.CREATOR.createFromParcel(source) }
                } else {
                    null
                },
                source.createStringArrayList()
            )

            // Array slots start as null.
            override fun newArray(size: Int): Array<IxtaTroModel?> = arrayOfNulls(size)
        }
    }
}
