/*
 * Holds the icon, deep link and keepsake resource of an intimate relationship as nullable strings.
 * An instance is built either from the Intimate proto through parseProto or from a Parcel through
 * the creator. Parcel reads and writes follow one fixed field order, so both sides must change
 * together.
 */
package com.lorrenia.quasato.online.smgateway.bean

import android.os.Parcel
import android.os.Parcelable
import com.lorrenia.quasato.online.proto.Intimate
import he.c_2

/**
 * 亲密关系
 */
data class IntimateInfo(

    @c_2("icon")
    var icon: String? = null,
    /**
     * 跳转链接
     */
    @c_2("deep_link")
    var deepLink: String? = null,
    /**
     * 纪念品资源
     */
    @c_2("keepsakes_resource")
    var keepsakesResource: String? = null,

    ) : Parcelable {

    /**
     * Reads icon, deepLink and keepsakesResource in the same order writeToParcel writes them;
     * reordering either side would swap the values.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(icon)
        parcel.writeString(deepLink)
        parcel.writeString(keepsakesResource)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<IntimateInfo> = object : Parcelable.Creator<IntimateInfo> {
            override fun createFromParcel(parcel: Parcel) = IntimateInfo(parcel)
            override fun newArray(size: Int): Array<IntimateInfo?> = arrayOfNulls(size)
        }

        /**
         * Copies the three proto fields one for one, with no defaults or checks, into a new
         * instance.
         */
        fun parseProto(item: Intimate): IntimateInfo = IntimateInfo(
            icon = item.icon,
            deepLink = item.deepLink,
            keepsakesResource = item.keepsakesResource
        )
    }
}
