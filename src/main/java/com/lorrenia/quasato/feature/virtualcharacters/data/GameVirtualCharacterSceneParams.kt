package com.lorrenia.quasato.feature.virtualcharacters.data

import android.os.Parcel
import android.os.Parcelable

/**
 * The scene's camera settings inside GameVirtualCharacterCameraParams ("camera_params"); it is
 * written inline into the enclosing parcel and read back with [CREATOR].
 */
class GameVirtualCharacterSceneParams : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GameVirtualCharacterSceneParams> =
            object : Parcelable.Creator<GameVirtualCharacterSceneParams> {
                override fun createFromParcel(parcel: Parcel) = GameVirtualCharacterSceneParams()
                override fun newArray(size: Int): Array<GameVirtualCharacterSceneParams?> = arrayOfNulls(size)
            }
    }
}
