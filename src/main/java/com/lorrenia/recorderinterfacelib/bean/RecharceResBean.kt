/*
 * Holds a response's code, message and effect type, plus a template id and two expiry times, and
 * converts them to and from a Parcel. writeToParcel writes the six values in a fixed order, and
 * Creator reads them back in that order to rebuild the object.
 */
package com.lorrenia.recorderinterfacelib.bean

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.lorrenia.quasato.core.mvvm.http.BaseResponse
import he.c_2

@Keep
data class RecharceResBean constructor(
    @c_2("code")
    val code: Int = 0,
    @c_2("message")
    val message: String = "",
    @c_2("effect_type")
    val effectType: String? = null,
    @c_2("effect_expire_time")
    var effectExpireTime: Long = 0,
    @c_2("tpl_id")
    val templateId: Long = 0,
    @c_2("tpl_expire_time")
    var templateExpireTime: Long = 0,
) : BaseResponse(), Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // This write order is the parcel layout; createFromParcel must read int, string, string,
        // long, long, long in exactly this sequence.
        dest.writeInt(code)
        dest.writeString(message)
        dest.writeString(effectType)
        // The two expiry times are var properties, so whatever values they hold when the object is
        // written are the ones parcelled.
        dest.writeLong(effectExpireTime)
        dest.writeLong(templateId)
        dest.writeLong(templateExpireTime)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<RecharceResBean> {
        override fun createFromParcel(parcel: Parcel): RecharceResBean {
            // message is a non-null property, so the !! on its read holds for parcels written by
            // writeToParcel; effectType is read without !! because it may be null.
            return RecharceResBean(
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString(),
                parcel.readLong(),
                parcel.readLong(),
                parcel.readLong()
            )
        }

        override fun newArray(size: Int): Array<RecharceResBean?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RecharceResBean> = Creator()
    }


}
