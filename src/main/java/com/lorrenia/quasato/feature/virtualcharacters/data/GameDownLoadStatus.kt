/*
 * Carries a game download flag and progress value. Both use ConfigKey names for serialization and
 * can be passed through an Android Parcel. writeToParcel and the creator must use the same field
 * order.
 */
package com.lorrenia.quasato.feature.virtualcharacters.data

import android.os.Parcel
import android.os.Parcelable
import serialization.ConfigKey

data class GameDownLoadStatus(
    @ConfigKey("is_downLoader")
    var isDownLoaded: Boolean = false,

    @ConfigKey("process")
    var process: Float = 0F
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The boolean is stored as 1 or 0. On reading, any nonzero int becomes true.
        out.writeInt(if (isDownLoaded) 1 else 0)
        out.writeFloat(this.process)
    }

    class GameDownLoadStatusCreator : Parcelable.Creator<GameDownLoadStatus> {
        override fun createFromParcel(parcel: Parcel): GameDownLoadStatus {
            return GameDownLoadStatus(
                isDownLoaded = parcel.readInt() != 0,
                process = parcel.readFloat()
            )
        }

        override fun newArray(size: Int): Array<GameDownLoadStatus?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GameDownLoadStatus> =
            GameDownLoadStatus.GameDownLoadStatusCreator()
    }
}
