/*
 * Display data for a module tile: icon, optional animation, text, deep and web links, a countdown
 * end time with its format, a red-dot count and extra data. It is mapped from JSON by Gson and
 * made Parcelable by hand. Fields are written and read in one fixed order, and each nullable
 * number is preceded by a 1/0 presence marker.
 */
package com.lorrenia.quasato.ktv.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class AssemblyModuleData(
    // 图片显示
    @SerializedName("icon") val icon: String = "",
    @SerializedName("animation") var animation: String? = null,
    // 文本显示
    @SerializedName("text") var text: String = "",

    // 深链和h5链接
    @SerializedName("deep_link") var deepLink: String?,
    @SerializedName("web_link") var wedLink: String?,

    @SerializedName("end_time") var endTime: Long?,

    // 0-默认按照（00:00:00） 1-按数值（0s）
    @SerializedName("countdown_format") var countdownFormat: Int,

    // 显示红点数字
    @SerializedName("red_dot_number") var redDotNumber: Int?,

    @SerializedName("extra_data") var extra: String? = null

) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AssemblyModuleData> = object : Parcelable.Creator<AssemblyModuleData> {
            override fun createFromParcel(parcel: Parcel): AssemblyModuleData {

                // Arguments are read in exactly the order writeToParcel writes them. Adding or
                // moving a field in one method without the other corrupts every later value.
                return AssemblyModuleData(
                    parcel.readString()!!,
                    parcel.readString() ?: null,
                    parcel.readString()!!,
                    parcel.readString() ?: null,
                    parcel.readString() ?: null,
                    if (parcel.readInt() == 0) null else {
                        parcel.readLong()
                    },
                    parcel.readInt() ?: 0,
                    if (parcel.readInt() == 0) null else {
                        parcel.readInt() ?: null
                    },
                    parcel.readString() ?: null
                )
            }

            override fun newArray(size: Int): Array<AssemblyModuleData?> {
                return arrayOfNulls(size)
            }
        }

        // 0-默认按照 （00:00:00）
//        1-按数值（0s）
        const val COUNTDOWN_FORMAT_DEFAULT = 0
        const val COUNTDOWN_FORMAT_NUMBER = 1
    }

    /**
     * Returns 0 because the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(icon)
        parcel.writeString(animation)

        parcel.writeString(text)
        parcel.writeString(deepLink)
        parcel.writeString(wedLink)
        // Writes marker 1 followed by the value, or only marker 0 when endTime is null.
        endTime?.let { it ->
            parcel.writeInt(1)
            parcel.writeLong(it)
        } ?: flags.also { parcel.writeInt(0) }
        parcel.writeInt(countdownFormat)
        // Writes marker 1 followed by the count, or only marker 0 when redDotNumber is null.
        redDotNumber?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: flags.also { parcel.writeInt(0) }
        parcel.writeString(extra)
    }

}
