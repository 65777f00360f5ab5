/*
 * Holds optional camera scene parameters and an optional full-screen value, parcelled with a
 * presence flag before each. The flag is 0 for null; a 1 is followed by the value. With no params
 * and fullScreen 1, the parcel holds the ints 0, 1, 1.
 */
package com.lorrenia.quasato.feature.virtualcharacters.data

import android.os.Parcel
import android.os.Parcelable
import serialization.ConfigKey

data class GameVirtualCharacterCameraParams(
    @ConfigKey("camera_params")
    var params: GameVirtualCharacterSceneParams? = null,
    @ConfigKey("full_screen")
    var fullScreen: Int? = null
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // When present, the nested params write their own fields directly after the 1 flag. The
        // creator must read them right after the flag.
        if (params == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            params?.writeToParcel(out, flags)
        }
        if (fullScreen == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // The null case is handled above. The elvis fallback is there because a mutable
            // property cannot be smart-cast.
            out.writeInt(fullScreen ?: 0)
        }
    }

    class GameVirtualCharacterCameraParamsCreator : Parcelable.Creator<GameVirtualCharacterCameraParams> {
        override fun createFromParcel(parcel: Parcel): GameVirtualCharacterCameraParams {
            return GameVirtualCharacterCameraParams(
                params = if (parcel.readInt() == 0) {
                    null
                } else {
                    GameVirtualCharacterSceneParams.CREATOR.createFromParcel(parcel)
                },
                fullScreen = if (parcel.readInt() == 0) {
                    null
                } else {
                    parcel.readInt()
                }
            )
        }

        override fun newArray(size: Int): Array<GameVirtualCharacterCameraParams?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GameVirtualCharacterCameraParams> =
            GameVirtualCharacterCameraParams.GameVirtualCharacterCameraParamsCreator()
    }
}
