package com.lorrenia.quasato.feature.sing.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

/**
 * One of the sing home's two function banners (ai_banners): its background, gradient title and
 * subtitle, button and the avatars of users shown on it. A parcel carries it as its JSON.
 */
class SingHeaderTopItemBean : Parcelable {
    @SerializedName("bg_img") var bgImg: String? = null
    @SerializedName("title") var title: ColorText? = null
    @SerializedName("sub_title") var subTitle: ColorText? = null
    @SerializedName("button") var button: Button? = null
    @SerializedName("profiles") var profiles: List<String>? = null
    @SerializedName("deeplink") var deeplink: String? = null

    /** A text drawn in one colour, or as a gradient when the two colours differ. */
    class ColorText {
        @SerializedName("text") var text: String? = null
        @SerializedName("start_color") var startColor: String? = null
        @SerializedName("end_color") var endColor: String? = null
    }

    class Button {
        @SerializedName("text") var text: String? = null
        @SerializedName("color") var color: String? = null
        @SerializedName("icon") var icon: String? = null
    }

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(Gson().toJson(this))

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<SingHeaderTopItemBean> {
        override fun createFromParcel(source: Parcel): SingHeaderTopItemBean =
            Gson().fromJson(source.readString(), SingHeaderTopItemBean::class.java) ?: SingHeaderTopItemBean()

        override fun newArray(size: Int): Array<SingHeaderTopItemBean?> = arrayOfNulls(size)
    }
}
