/*
 * Describes one audio template, covering its identity, covers, download URL, version, block flag,
 * pricing and time-limited offers. It is mapped from JSON by Gson and passed between components as
 * a Parcelable. The parcel constructor and writeToParcel keep the same field order, and nullable
 * list, long and Boolean values travel behind an int 1/0 presence flag. cover43Url and
 * alwaysShowLabel are outside the parcel layout: cover43Url is derived from templateCover43Url,
 * while alwaysShowLabel is false in a parceled copy. The price and free-offer getters read the
 * first price entry and the clock in seconds.
 */
package com.lorrenia.quasato.audio

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.lorrenia.quasato.core.toolkit.ext.isEmptyOrNull

class SMAudioTemplateBean(@SerializedName("id") val templateId: Long = 0,
                          @SerializedName("name") val templateName: String? = null,
                          @SerializedName("template_image_resource") var templateImageResource: Int = 0,
                          @SerializedName("is_local_data") var isLocalData: Boolean = false,
                          @SerializedName("cover") val templateCoverUrl: String? = null,
                          @SerializedName("cover43") val templateCover43Url: String? = null,
                          @SerializedName("tpl_url") val templateDownloadUrl: String? = null,
                          @SerializedName("android_version") val templateVersion: String? = "0",
                          @SerializedName("template_block") var templateBlock: Boolean = false,
                          @SerializedName("price_conf") val priceConf: List<PriceConfBean>? = null,
                          @SerializedName("expire_time") var expireTime: Long? = 0,
                          @SerializedName("free_limited_time") var freeLimitedTime: Long? = 0,
                          @SerializedName("is_new") val isNew: Boolean? = false,
                          @SerializedName("template_label") val templateLabel: String? = ""
) : Parcelable {
    /** The 4:3 cover under the name the template rows read it by. */
    val cover43Url: String? get() = templateCover43Url

    /** The price label shows to every user, not only to Pro users (the JSON key is a guess: no file names it). */
    @SerializedName("always_show_label")
    var alwaysShowLabel: Boolean = false

    fun isAlwaysShowLabel(): Boolean = alwaysShowLabel

    /**
     * Mirrors writeToParcel in order; because the primary constructor runs, alwaysShowLabel keeps
     * its false initializer, and a null string read back sets templateVersion to null rather than
     * its "0" default.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt() != 0,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt() != 0,
        if (parcel.readInt() != 0) {
            // A 1 flag was read, so a count follows and then that many PriceConfBean entries.
            val size = parcel.readInt()
            val list = ArrayList<PriceConfBean>(size)
            for (i in 0 until size) {
                list.add(PriceConfBean.CREATOR.createFromParcel(parcel))
            }
            list
        } else {
            null
        },
        if (parcel.readInt() != 0) {
            parcel.readLong()
        } else {
            null
        },
        if (parcel.readInt() != 0) {
            parcel.readLong()
        } else {
            null
        },
        if (parcel.readInt() != 0) {
            // Read only after a 1 flag, and its own 1/0 int supplies the value, so isNew comes
            // back as null, false or true exactly as it was written.
            parcel.readInt() != 0
        } else
            null,
        parcel.readString()
    ) {
    }

    /**
     * Layout: id, name, image resource, isLocalData as 1/0, three URLs, version, templateBlock as
     * 1/0, priceConf as flag, count and entries, expireTime and freeLimitedTime as flag and long,
     * isNew as flag and 1/0, then templateLabel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(templateId)
        parcel.writeString(templateName)
        parcel.writeInt(templateImageResource)
        parcel.writeInt(if (isLocalData) 1 else 0)
        parcel.writeString(templateCoverUrl)
        parcel.writeString(templateCover43Url)
        parcel.writeString(templateDownloadUrl)
        parcel.writeString(templateVersion)
        parcel.writeInt(if (templateBlock) 1 else 0)
        if (priceConf != null) {
            parcel.writeInt(1)
            parcel.writeInt(priceConf.size)
            for (bean in priceConf) {
                bean.writeToParcel(parcel, flags)
            }
        } else {
            parcel.writeInt(0)
        }
        if (expireTime == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(expireTime!!)
        }
        if (freeLimitedTime == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(freeLimitedTime!!)
        }
        // isNew is a val, so the null check smart-casts it and its value is written without !!.
        if (isNew == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (isNew) 1 else 0)
        }
        parcel.writeString(templateLabel)
    }

    /**
     * 0 when isEmptyOrNull(priceConf) is true, otherwise the first entry's gold price; the
     * trailing ?: 0 also yields 0 if the list is null.
     */
    val goldPrice: Int
        get() = if (isEmptyOrNull(priceConf)) 0 else priceConf?.get(0)?.goldPrice ?: 0

    /**
     * Same rule as goldPrice, applied to the first entry's silver price.
     */
    val silverPrice: Int
        get() = if (isEmptyOrNull(priceConf)) 0 else priceConf?.get(0)?.silverPrice ?: 0


    val isFreeLimited: Boolean
        get() {
            // Seconds since the epoch; with a null freeLimitedTime the limit counts as 0, so the
            // result is false.
            val now = System.currentTimeMillis() / 1000
            return now < (freeLimitedTime ?: 0)
        }

    override fun describeContents(): Int {
        return 0
    }

    companion object TemplateBeanCompanion {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SMAudioTemplateBean> {
            override fun createFromParcel(parcel: Parcel): SMAudioTemplateBean {
                return SMAudioTemplateBean(parcel)
            }

            override fun newArray(size: Int): Array<SMAudioTemplateBean?> {
                return arrayOfNulls(size)
            }
        }
    }


}
