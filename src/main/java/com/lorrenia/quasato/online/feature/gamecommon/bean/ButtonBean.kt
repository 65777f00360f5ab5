/*
 * Describes a configurable button: its label, text colour, gradient background colours, jump
 * target and action name. Gson fills it from JSON through the serialized names. It also implements
 * Parcelable by hand so it can travel in a Bundle or Intent. CREATOR rebuilds it from a Parcel by
 * passing the values to the constructor in the same order writeToParcel writes them.
 */
package com.lorrenia.quasato.online.feature.gamecommon.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ButtonBean(
        @SerializedName("text") var btnText: String? = null,//按钮文案
        @SerializedName("button_text_color") var btnTextColor: String? = null,//按钮文字色值
        @SerializedName("button_color") var btnBgColorList: MutableList<String>? = null,//按钮颜色渐变色
        @SerializedName("url") var deeplink: String? = null,//跳转地址
        @SerializedName("action") val action: String?=null//按钮action
) : Parcelable {

    /**
     * Returns 0 because the bean holds no file descriptors.
     */
    override fun describeContents() = 0

    /**
     * The write order must match the read order in createFromParcel exactly. A new field has to be
     * added at the same position in both.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(btnText)
        writeString(btnTextColor)
        // A null list is written as a -1 length, so createStringArrayList reads it back as null
        // rather than as an empty list.
        writeStringList(btnBgColorList)
        writeString(deeplink)
        writeString(action)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ButtonBean> = object : Parcelable.Creator<ButtonBean> {
            override fun createFromParcel(parcel: Parcel): ButtonBean = ButtonBean(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.createStringArrayList(),
                    parcel.readString(),
                    parcel.readString()
            )
            override fun newArray(size: Int): Array<ButtonBean?> = arrayOfNulls(size)
        }
    }
}
