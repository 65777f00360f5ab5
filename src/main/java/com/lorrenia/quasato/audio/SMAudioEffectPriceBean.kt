/*
 * Carries one audio effect's pricing and access data, filled from JSON by Gson through the
 * serialized names and passed between Android components as a Parcelable. The parcel constructor
 * reads fields in exactly the order writeToParcel writes them. Each nullable list, long or object
 * is preceded by an int 1/0 flag, so absent values come back as null. The price helpers read only
 * the first price entry, and the time helpers compare stored values against the current clock in
 * seconds.
 */
package com.lorrenia.quasato.audio

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class SMAudioEffectPriceBean(
    @SerializedName("effect_type")
    val effectType: String,
    @SerializedName("effect_block")
    var effectBlock: Boolean = false,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("cover")
    val cover: String? = null,
    @SerializedName("price_conf")
    val priceConf: List<PriceConfBean>? = null,
    @SerializedName("expire_time")
    var expireTime: Long? = 0,
    @SerializedName("free_limited_time")
    val freeLimitedTime: Long? = 0,
    @SerializedName("effect_path")
    val effectPath: String? = null,
    @SerializedName("effect_not_support_record")
    val effectNotSupportRecord: Boolean = false,
    @SerializedName("effect_parameter")
    val effectParameter: EffectParameter? = null,
    @SerializedName("is_play_fx")
    val isPlayFx: Boolean = false
) : Parcelable {
    /**
     * Reads values in the same order writeToParcel writes them, so changing one side without the
     * other misaligns every later field; effectType is written from a non-null property, so !!
     * expects a string there.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readInt() != 0,
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() != 0) {
            // A 1 flag was read, so a count follows and then that many PriceConfBean entries, e.g.
            // 2 and then two entries.
            val size = parcel.readInt()
            val list = ArrayList<PriceConfBean>(size)
            for (i in 0 until size) {
                list.add(PriceConfBean.CREATOR.createFromParcel(parcel))
            }
            list
        } else {
            // A 0 flag restores priceConf as null rather than an empty list.
            null
        },
        if (parcel.readInt() != 0) {
            parcel.readLong()
        } else {
            // A 0 flag restores expireTime as null, not its default of 0.
            null
        },
        if (parcel.readInt() != 0) {
            parcel.readLong()
        } else {
            null
        },
        parcel.readString(),
        parcel.readInt() != 0,
        if (parcel.readInt() != 0) {
            // Present only after a 1 flag; the nested object reads its own fields from the same
            // parcel position.
            EffectParameter.CREATOR.createFromParcel(parcel)
        } else {
            null
        },
        parcel.readInt() != 0
    )

    /**
     * Layout: effectType, effectBlock as 1/0, name, cover, priceConf as flag, count and entries,
     * expireTime and freeLimitedTime as flag and long, effectPath, effectNotSupportRecord,
     * effectParameter as flag and object, then isPlayFx.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(effectType)
        parcel.writeInt(if (effectBlock) 1 else 0)
        parcel.writeString(name)
        parcel.writeString(cover)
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
            // expireTime is a var, so the compiler cannot smart-cast it after the null check and
            // !! is needed to read it.
            parcel.writeLong(expireTime!!)
        }
        if (freeLimitedTime == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(freeLimitedTime!!)
        }
        parcel.writeString(effectPath)
        parcel.writeInt(if (effectNotSupportRecord) 1 else 0)
        if (effectParameter != null) {
            parcel.writeInt(1)
            effectParameter.writeToParcel(parcel, flags)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeInt(if (isPlayFx) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Returns 0 when there is no price entry, otherwise the first entry's gold price; later
     * entries are ignored.
     */
    fun getEffectGold() = if (priceConf.isNullOrEmpty()) 0 else priceConf[0].goldPrice

    fun getEffectSilver() = if (priceConf.isNullOrEmpty()) 0 else priceConf[0].silverPrice

    // Remaining time in whole days, rounded up
    fun getExpireTimeDay(): Long {
        // Current time in whole seconds, the unit expireTime is compared in.
        val now = System.currentTimeMillis() / 1000
        val sub = (expireTime?:0) - now
        // For 90000 seconds left: 90000 / 86400 is 1 with remainder 3600, giving 2 days; exactly
        // 86400 seconds gives 1; a null expiry counts as 0.
        val divisor = sub / 86400
        val remainder = sub % 86400
        return divisor + (if (remainder==0L) 0 else 1)
    }

    fun isFreeLimited(): Boolean {
        val now = System.currentTimeMillis() / 1000
        // A null limit counts as 0, which any current time has already passed, so the result is
        // false.
        return now < (freeLimitedTime ?: 0)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SMAudioEffectPriceBean> {
            override fun createFromParcel(parcel: Parcel): SMAudioEffectPriceBean {
                return SMAudioEffectPriceBean(parcel)
            }

            override fun newArray(size: Int): Array<SMAudioEffectPriceBean?> {
                return arrayOfNulls(size)
            }
        }
    }
}
