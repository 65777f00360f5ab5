/*
 * Holds a start point and an end point as four nullable floats that default to 0f, and implements
 * Parcelable so an instance can travel in a Bundle or Intent. Writing and reading exchange a
 * single int, so an instance rebuilt from a parcel has only the defaults.
 */
package com.lorrenia.ktvlib.game.bean

import aa.c_2
import android.os.Parcel
import android.os.Parcelable

class GameContentCoordinateBean : Parcelable{
    @c_2("start_x")
    var startX : Float? = 0f
    @c_2("start_y")
    var startY : Float? = 0f
    @c_2("end_x")
    var endX : Float? = 0f
    @c_2("end_y")
    var endY : Float? = 0f

    override fun describeContents(): Int {
        return 0
    }

    // Only a marker is parcelled; the coordinates are not written.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)

    }
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GameContentCoordinateBean> = object :
            Parcelable.Creator<GameContentCoordinateBean> {
            // Reads back the one int written by writeToParcel so the parcel position stays in step
            // with the write side, then returns a new bean whose coordinates are all 0f.
            override fun createFromParcel(parcel: Parcel): GameContentCoordinateBean {
                parcel.readInt();
                return GameContentCoordinateBean()
            }

            override fun newArray(size: Int) = arrayOfNulls<GameContentCoordinateBean>(size)

        }
    }
}
