/*
 * Holds reverb and delay settings and turns them into the audio engine's types. audioEffects picks
 * hall or plate reverb from mode, and the AECustomDFReverbParam getter copies the nullable values
 * into a reverb param, using 0 for any missing one. The class is parcelable with a hand-written
 * format in which each nullable number or flag is preceded by an int presence flag, so
 * writeToParcel and ParcelCreator must keep the same field order.
 */
package com.lorrenia.quasato.audio

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.lorrenia.quasato.audio.basic.AudioEffects
import com.lorrenia.quasato.audio.parms.effect.AECustomDFReverbParam

@Keep
data class EffectParameter(
    @he.c_2("mode")
    var mode: String? = "",
    @he.c_2("sustain")
    var sustain: Float? = null,
    @he.c_2("spread")
    var spread: Float? = null,
    @he.c_2("wet")
    var wet: Float? = null,
    @he.c_2("echo")
    var echo: Float? = null,
    @he.c_2("loop")
    var loop: Float? = null,
    @he.c_2("effect_mix")
    var effectMix: Float? = null,
    @he.c_2("bounce")
    var bounce: Int? = null,
    @he.c_2("is_super")
    var isSuper: Boolean? = null
) : Parcelable {

    val audioEffects: AudioEffects
        get() {
            // Only an exact "hall" match gives hall reverb; "plate", null, empty or any other mode
            // falls back to plate reverb.
            return if (mode == EffectParameter.MODE_HALL) {
                AudioEffects.CUSTOM_DF_HALL_REVERB
            } else {
                AudioEffects.CUSTOM_DF_PLATE_REVERB
            }
        }

    /**
     * Only a bounce of 1 counts, so null, 0 or 2 all give false.
     */
    val isBounce: Boolean
        get() = bounce == 1

    /**
     * A fresh param is built on each read, so changes to it don't write back here. Names differ
     * between the two types: sustain drives decay, spread drives width, effectMix drives the delay
     * wet level, echo drives delay time and loop drives feedback. For example, wet 0.4 with a null
     * spread gives reverbWet 0.4 and reverbWidth 0.
     */
    val AECustomDFReverbParam: AECustomDFReverbParam
        get() {
            val reverbParam = AECustomDFReverbParam()
            reverbParam.reverbWet = wet ?: 0f
            reverbParam.reverbWidth = spread ?: 0f
            reverbParam.reverbDecay = sustain ?: 0f
            reverbParam.delayWet = effectMix ?: 0f
            reverbParam.delayTime = echo ?: 0f
            reverbParam.delayFeedback = loop ?: 0f
            reverbParam.isDelayPingPong = isBounce
            return reverbParam
        }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Mode goes first as a plain string, which can carry null by itself, so it needs no flag.
        dest.writeString(this.mode)
        // Each nullable field is written as flag 0 for null, or as flag 1 followed by its value;
        // for example, a sustain of 2.5 becomes int 1 then float 2.5.
        if (this.sustain == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeFloat(this.sustain!!)
        }
        if (this.spread == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeFloat(this.spread!!)
        }
        if (this.wet == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeFloat(this.wet!!)
        }
        if (this.echo == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeFloat(this.echo!!)
        }
        if (this.loop == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeFloat(this.loop!!)
        }
        if (this.effectMix == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeFloat(this.effectMix!!)
        }
        if (this.bounce == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(this.bounce!!)
        }
        if (this.isSuper == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // The Boolean is stored as int 1 or 0 after its flag, so a true isSuper is written as
            // ints 1, 1.
            dest.writeInt(if (this.isSuper!!) 1 else 0)
        }
    }

    class ParcelCreator : android.os.Parcelable.Creator<EffectParameter> {
        override fun createFromParcel(source: android.os.Parcel): EffectParameter? {
            val mode = source.readString()
            // Arguments are evaluated left to right, matching the write order. For each field the
            // flag int is read first, and the value is read only when the flag is non-zero. The
            // last argument turns the stored int back into a Boolean.
            return EffectParameter(mode, if (source.readInt() == 0) null else source.readFloat(), if (source.readInt() == 0) null else source.readFloat(), if (source.readInt() == 0) null else source.readFloat(), if (source.readInt() == 0) null else source.readFloat(), if (source.readInt() == 0) null else source.readFloat(), if (source.readInt() == 0) null else source.readFloat(), if (source.readInt() == 0) null else source.readInt(), if (source.readInt() == 0) null else source.readInt() != 0)
        }

        override fun newArray(size: Int): Array<EffectParameter?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        const val MODE_PLATE = "plate"
        const val MODE_HALL = "hall"

        @JvmField val CREATOR: Parcelable.Creator<EffectParameter> = ParcelCreator()
    }
}
