/*
 * Holds the recording page's smart-effect result: three text fields and an optional list of
 * SmartEffectItemBean, read from JSON and copied through a Parcel. writeToParcel writes the three
 * strings, a presence flag, the list size and then each item's fields. Creator.createFromParcel
 * reads that exact sequence and hands each item to SmartEffectItemBean.CREATOR, so both sides must
 * stay in step.
 */
package com.lorrenia.recorder.recorderlib.preview.bean

import android.os.Parcel
import android.os.Parcelable
import com.lorrenia.quasato.core.mvvm.http.BaseResponse
import json.JsonKey

/**
 * 录音页面智能音效model类
 */
data class SmartEffectModel(
    @JsonKey("timbre_text")
    val timbreText: String? = "",
    @JsonKey("vocal_bpm_text")
    val vocalBpmText: String? = "",
    @JsonKey("pitch_text")
    val pitchText: String? = "",
    @JsonKey("effects")
    val effects: List<SmartEffectItemBean>? = null
) : BaseResponse(), Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(timbreText)
        dest.writeString(vocalBpmText)
        dest.writeString(pitchText)
        // presence flag, then size and items written without per-item flags
        if (effects == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(effects.size)
            for (bean in effects) {
                // Each item adds its six strings with no separator, so the reader uses the size
                // written before them to know how many items to read.
                bean.writeToParcel(dest, flags)
            }
        }
    }

    override fun describeContents() = 0

    class Creator : Parcelable.Creator<SmartEffectModel> {
        override fun createFromParcel(parcel: Parcel): SmartEffectModel {
            val timbreText = parcel.readString()
            val vocalBpmText = parcel.readString()
            val pitchText = parcel.readString()
            val effects: ArrayList<SmartEffectItemBean>?
            if (parcel.readInt() == 0) {
                effects = null
            } else {
                val size = parcel.readInt()
                // For example, two effects are written as 1, 2 and then twelve strings. An empty
                // list is written as 1, 0 and reads back as an empty list, not null.
                effects = ArrayList(size)
                for (i in 0 until size) {
                    effects.add(SmartEffectItemBean.CREATOR.createFromParcel(parcel))
                }
            }
            return SmartEffectModel(timbreText, vocalBpmText, pitchText, effects)
        }

        override fun newArray(size: Int): Array<SmartEffectModel?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SmartEffectModel> = Creator()
    }
}
