/*
 * Holds two optional records, horse and userHorse, and makes them parcelable. Each nested record
 * is written with an int marker in front of it, 0 for absent and 1 for present. CREATOR reads the
 * marker first and only then decodes a UserHorseData. The nested class writes its eight strings
 * and one int in a fixed order that its own CREATOR reads back in the same order.
 */
package com.lorrenia.quasato.online

import android.os.Parcel
import android.os.Parcelable

import he.c_2

class UserHorseBean(
        @c_2("horse") @JvmField var horse: UserHorseData? = null,
        @c_2("user_horse") @JvmField var userHorse: UserHorseData? = null
) : Parcelable {

    /**
     * Each field is written as a presence marker, followed by the record's own fields only when
     * the marker is 1. The reader relies on this to know whether to decode the record.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (horse == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            horse?.writeToParcel(parcel, flags)
        }
        if (userHorse == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            userHorse?.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Every string field is nullable, so writeString and readString round-trip null values. The
     * fields need no markers of their own.
     */
    class UserHorseData(
            @c_2("id") @JvmField var id: String?,
            @c_2("user_id") @JvmField var userId: String?,
            @c_2("horse_id") @JvmField var horseId: String?,
            @c_2("is_used") @JvmField var isUsed: String?,
            @c_2("start_time") @JvmField var startTime: String?,
            @c_2("end_time") @JvmField var endTime: String?,
            @c_2("nick") @JvmField var nick: String? = null,
            @c_2("portrait") @JvmField var portrait: String? = null,
            @c_2("in_cd") val inCd: Int
    ) : Parcelable {

        /**
         * True only when inCd equals 1; 0 and any other value count as not in the cold period.
         */
        fun isInColdTime(): Boolean {
            return inCd == HORSE_COLD_VALUE
        }

        /**
         * The write order must mirror the constructor argument order used in createFromParcel, or
         * the fields arrive shifted.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(id)
            parcel.writeString(userId)
            parcel.writeString(horseId)
            parcel.writeString(isUsed)
            parcel.writeString(startTime)
            parcel.writeString(endTime)
            parcel.writeString(nick)
            parcel.writeString(portrait)
            parcel.writeInt(inCd)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<UserHorseData> {
            override fun createFromParcel(parcel: Parcel): UserHorseData {
                return UserHorseData(
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readInt())
            }

            override fun newArray(size: Int): Array<UserHorseData?> {
                return arrayOfNulls(size)
            }

            private const val HORSE_COLD_VALUE = 1
        }

    }

    companion object CREATOR : Parcelable.Creator<UserHorseBean> {
        override fun createFromParcel(parcel: Parcel): UserHorseBean {
            // Kotlin evaluates arguments left to right, so horse's marker and data are read before
            // userHorse's. The two conditions are written differently, but both treat a marker of
            // 0 as null and any other value as present.
            return UserHorseBean(
                    if (parcel.readInt() == 0) {
                        null
                    } else {
                        UserHorseData.CREATOR.createFromParcel(parcel)
                    }
                    ,
                    if (parcel.readInt() != 0) {
                        UserHorseData.CREATOR.createFromParcel(parcel)
                    } else {
                        null
                    }
            )
        }

        override fun newArray(size: Int): Array<UserHorseBean?> {
            return arrayOfNulls(size)
        }
    }
}
