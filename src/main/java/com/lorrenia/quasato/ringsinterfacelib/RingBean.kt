/*
 * Carries the official ring settings (audio URL, optional duration and whether the official ring
 * is in use) under Gson field names, and passes them between Android components as a Parcelable
 * through CREATOR.
 */
package com.lorrenia.quasato.ringsinterfacelib

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class RingBean(@SerializedName("official_ring_audio_url")
                                    val officialRingAudioUrl: String?,
                                    @SerializedName("official_audio_duration")
                                    val officialAudioDuration: Int?,
                                    @SerializedName("is_use_official")
                                    val isUseOfficial: Boolean) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes the URL, then the duration, then the use flag; createFromParcel must read them back
     * in this same order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(officialRingAudioUrl)
        // A leading flag marks whether the duration is present
        if (officialAudioDuration == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(officialAudioDuration)
        }
        // The Boolean travels as an Int, 1 for true and 0 for false.
        dest.writeInt(if (isUseOfficial) 1 else 0)
    }

    class RingBeanCreator :Parcelable.Creator<RingBean>{
        /**
         * Arguments are read left to right. A duration of 30 arrives as 1, 30 and is rebuilt as
         * 30, while a lone 0 gives null and the next Int becomes the use flag.
         */
        override fun createFromParcel(dest: Parcel): RingBean {
            return RingBean(
                    dest.readString(),
                    if (dest.readInt() == 0) null else dest.readInt(), dest.readInt() != 0)
        }

        override fun newArray(size: Int): Array<RingBean?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RingBean> = RingBeanCreator()
    }

}
