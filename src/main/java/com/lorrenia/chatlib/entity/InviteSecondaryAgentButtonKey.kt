/*
 * Describes one entry of the body's buttons list, mapped from JSON by Gson and parcelled as three
 * strings followed by the optional agreementConfirm. The nullable Boolean is stored as two ints, a
 * presence flag and then 1 or 0. createFromParcel reads everything back in the same order.
 */
package com.lorrenia.chatlib.entity

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class InviteSecondaryAgentButtonKey(
    @SerializedName("text")
    val text: String? = null,
    @SerializedName("key")
    val key: String? = null,
    @SerializedName("font_color")
    val fontColor: String? = null,
    @SerializedName("agreement_confirm")
    val agreementConfirm: Boolean? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(text)
        parcel.writeString(key)
        parcel.writeString(fontColor)
        if (agreementConfirm == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // Example: false writes 1, 0, while null writes a single 0 with no second int, so the
            // reader must check the first int before reading another.
            parcel.writeInt(if (agreementConfirm) 1 else 0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<InviteSecondaryAgentButtonKey> {
        override fun createFromParcel(parcel: Parcel): InviteSecondaryAgentButtonKey {
            return InviteSecondaryAgentButtonKey(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt().let { if (it == 0) null else parcel.readInt() != 0 }
            )
        }

        override fun newArray(size: Int): Array<InviteSecondaryAgentButtonKey?> {
            return arrayOfNulls(size)
        }
    }
}
