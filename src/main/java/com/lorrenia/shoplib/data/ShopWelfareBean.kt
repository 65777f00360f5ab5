/*
 * Describes one welfare entry decoded by Gson, in which several properties use a JSON key that
 * differs from their name: name comes from title, desc from describe, background from bg and
 * buttonText from button_name. It is parceled so it can pass between components. The fields are
 * written in constructor order and read back in that order, with the optional BlessingBag last
 * after a presence flag.
 */
package com.lorrenia.shoplib.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ShopWelfareBean(
    @SerializedName("id") private val id: String? = null,
    @SerializedName("state") private val state: Int = 0,
    @SerializedName("type") private val type: String? = null,
    @SerializedName("title") val name: String? = null,
    @SerializedName("describe") val desc: String? = null,
    @SerializedName("icon") val icon: String? = null,
    @SerializedName("bg") val background: String? = null,
    @SerializedName("button_name") val buttonText: String? = null,
    @SerializedName("button") val buttonBackground: String? = null,
    @SerializedName("luck_bag_dialog") val welfareDialog: BlessingBag? = null

) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The private id, state and type are parceled too, with state as an int between the id and
        // type strings.
        dest.writeString(id)
        dest.writeInt(state)
        dest.writeString(type)
        dest.writeString(name)
        dest.writeString(desc)
        dest.writeString(icon)
        dest.writeString(background)
        dest.writeString(buttonText)
        dest.writeString(buttonBackground)
        // 0 marks a null dialog. 1 is followed by the BlessingBag's own parcel data, which the
        // reader hands to BlessingBag.CREATOR.
        if (welfareDialog == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            welfareDialog.writeToParcel(dest, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ShopWelfareBean> {
        override fun createFromParcel(parcel: Parcel): ShopWelfareBean {
            return ShopWelfareBean(
                parcel.readString(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else BlessingBag.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<ShopWelfareBean?> {
            return arrayOfNulls(size)
        }
    }
}
