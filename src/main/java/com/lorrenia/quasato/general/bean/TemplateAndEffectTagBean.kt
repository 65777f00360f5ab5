/*
 * A tag holding its text, deep link, template id and effect type, all nullable, which is read from
 * JSON and passed through Parcels. writeToParcel writes the four strings in constructor order, and
 * Creator reads them back in that same order straight into the constructor. Adding or reordering a
 * field therefore means changing both sides.
 */
package com.lorrenia.quasato.general.bean

import android.os.Parcel
import android.os.Parcelable
import json.SerializedName

/**
 * 模版和动效的标签
 * */
data class TemplateAndEffectTagBean(
    @SerializedName("text")
    val tagName: String?,
    @SerializedName("deeplink")
    val deepLink: String?,
    @SerializedName("template_id")
    val templateId: String?,
    @SerializedName("effect_type")
    val effectType: String?,
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(tagName)
            writeString(deepLink)
            writeString(templateId)
            writeString(effectType)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TemplateAndEffectTagBean> = Creator()
    }

    class Creator : Parcelable.Creator<TemplateAndEffectTagBean> {
        override fun createFromParcel(parcel: Parcel): TemplateAndEffectTagBean {
            return with(parcel) {
                TemplateAndEffectTagBean(
                    readString(),
                    readString(),
                    readString(),
                    readString()
                )
            }
        }

        override fun newArray(size: Int): Array<TemplateAndEffectTagBean?> {
            return arrayOfNulls(size)
        }
    }
}
