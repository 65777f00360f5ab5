/*
 * Holds the data for displaying a gained medal and makes it Parcelable so it can be passed inside
 * a Parcel. The CREATOR rebuilds an instance by reading values in the same sequence that
 * writeToParcel writes them.
 */
package com.lorrenia.quasato.user.model

import android.os.Parcel
import android.os.Parcelable
import he.c_2
import kotlin.jvm.JvmField

data class MedalGainModel(
    @c_2("upper_title") var title: String? = null,
    @c_2("medal_text") var medalText: String? = null,
    @c_2("medal_img") var medalImg: String? = null,
    @c_2("medal_id") var medalId: Int = 0,
    @c_2("deeplink") var deeplink: String? = null,
    @c_2("button_text") var buttonText: String? = null,
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order here defines the Parcel layout, and createFromParcel reads five strings and
     * one int back in exactly this sequence. Adding or reordering a field needs the same change in
     * both places.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeString(medalText)
        dest.writeString(medalImg)
        dest.writeInt(medalId)
        dest.writeString(deeplink)
        dest.writeString(buttonText)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MedalGainModel> = object : Parcelable.Creator<MedalGainModel> {
            override fun createFromParcel(source: Parcel): MedalGainModel {
                return MedalGainModel(source.readString(), source.readString(), source.readString(), source
                        .readInt(), source.readString(), source.readString());
            }

            // Returns an array of the requested size with every slot null, as the Creator contract
            // expects.
            override fun newArray(size: Int): Array<MedalGainModel?> {
                return arrayOfNulls(size)
            }
        }
    }


}
