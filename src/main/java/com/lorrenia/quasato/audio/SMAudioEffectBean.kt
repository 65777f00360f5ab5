package com.lorrenia.quasato.audio

import android.os.Parcel
import android.os.Parcelable

/** An audio effect a recording can be sung or mixed with: its id, its type name and its display name. */
class SMAudioEffectBean(var effectId: Int = 0, var effectType: String = "", var name: String? = null) : Parcelable {
    /** The parameters the singer set for this effect; they are kept per effect, under [effectKey]. */
    var effectParams: EffectParameter? = null

    val effectKey: String
        get() = effectType

    /** A built-in effect's icon (a drawable); the server's effects show [iconUrl]. */
    var icon: Int = 0
    var iconUrl: String? = null

    /** Built into the engine: nothing to download. */
    var isBuiltIn: Boolean = false

    /** Where a server effect's file is fetched from, and where it is kept once fetched. */
    var url: String? = null
    var filePath: String? = null

    /** Whether the effect panels list it. */
    var isVisible: Boolean? = true

    /** The engine's effect for this one: the super effect's reverb (hall or plate) as its panel picks it. */
    var audioEffects: com.lorrenia.quasato.audio.basic.AudioEffects? = null

    /** Its price as the server last gave it (the effect list's badge). */
    var priceBean: SMAudioEffectPriceBean? = null

    /** Carried as an extra to the pages that play a recording with it (the cut page). */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(effectId)
        parcel.writeString(effectType)
        parcel.writeString(name)
        parcel.writeParcelable(effectParams, flags)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<SMAudioEffectBean> {
        override fun createFromParcel(parcel: Parcel): SMAudioEffectBean =
            SMAudioEffectBean(parcel.readInt(), parcel.readString() ?: "", parcel.readString()).apply {
                effectParams = parcel.readParcelable(EffectParameter::class.java.classLoader)
            }

        override fun newArray(size: Int): Array<SMAudioEffectBean?> = arrayOfNulls(size)
    }
}
