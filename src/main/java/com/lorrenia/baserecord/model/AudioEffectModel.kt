/*
 * Bundles an audio effect choice, its optional AEParam parameters and an effect type string so the
 * model can travel in a Parcel. writeToParcel and the Parcel constructor must keep the same field
 * order.
 */
package com.lorrenia.baserecord.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.lorrenia.baserecord.general.utils.AudioEffectManager
import com.lorrenia.quasato.audio.basic.AudioEffects
import com.lorrenia.quasato.audio.parms.effect.AEParam
import he.c_2

@Keep
class AudioEffectModel(
        @c_2("effectType")
        var effectEnum: AudioEffects = AudioEffects.NONE,
        @c_2("effectParams")
        var effectParams: AEParam? = null,
        @c_2("effectType_str")
        var effectType: String = AudioEffectManager.DEFAULT_EFFECT_TYPE
) : Parcelable {
    /**
     * Null reads fall back to AudioEffects.NONE and the default effect type, so only effectParams
     * can end up null.
     */
    constructor(parcel: Parcel) : this(
            parcel.readParcelable(AudioEffects::class.java.classLoader) ?: AudioEffects.NONE,
            parcel.readParcelable(AEParam::class.java.classLoader),
            parcel.readString() ?: AudioEffectManager.DEFAULT_EFFECT_TYPE
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(effectEnum, flags)
        parcel.writeParcelable(effectParams, flags)
        parcel.writeString(effectType)
    }

    /**
     * Android looks up this CREATOR to rebuild instances from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<AudioEffectModel> {
        override fun createFromParcel(parcel: Parcel): AudioEffectModel {
            return AudioEffectModel(parcel)
        }

        override fun newArray(size: Int): Array<AudioEffectModel?> {
            return arrayOfNulls(size)
        }
    }

}
