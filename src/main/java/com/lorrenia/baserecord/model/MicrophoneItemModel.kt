/*
 * Describes a microphone entry that Gson fills from JSON and that is passed between Android
 * components as a Parcelable. writeToParcel and createFromParcel must use the same field order and
 * the same presence-flag scheme for the nullable numbers and the Boolean, because Parcel has no
 * field names and no null slot for primitives. @Keep stops shrinking tools from removing or
 * renaming the class, so the Gson names still map.
 */
package com.lorrenia.baserecord.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class MicrophoneItemModel(
    @JvmField
    @SerializedName("model")
    val model: String?,
    @JvmField
    @SerializedName("name")
    val name: String?,
    @JvmField
    @SerializedName("icon")
    val iconUrl: String?,
    @JvmField
    @SerializedName("phone_model")
    val phoneModel: Long?,
    @JvmField
    @SerializedName("voice_volume")
    val voiceVolume: Int?,
    @JvmField
    @SerializedName("accomp_volume")
    val musicVolume: Int?,
    @JvmField
    @SerializedName("system_volume_increased")
    val systemVolumeIncreased: Int?,
    @JvmField
    @SerializedName("delay_time")
    val delayTime: Long?,
    @JvmField
    @SerializedName("is_sm_micro")
    val isSTMicrophone: Boolean?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Strings are written directly because Parcel can encode null strings. Each nullable number is
     * preceded by an int flag: 0 means null and nothing follows, and 1 is followed by the value.
     * For example, a null phoneModel and a voiceVolume of 80 write 0, then 1 and 80.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.model)
        dest.writeString(this.name)
        dest.writeString(this.iconUrl)
        if (this.phoneModel == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(this.phoneModel)
        }
        if (this.voiceVolume == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(this.voiceVolume)
        }
        if (this.musicVolume == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(this.musicVolume)
        }
        if (this.systemVolumeIncreased == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(this.systemVolumeIncreased)
        }
        if (this.delayTime == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(this.delayTime)
        }
        if (this.isSTMicrophone == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // After its presence flag, the Boolean is stored as int 1 or 0, so true writes 1, 1
            // and false writes 1, 0.
            dest.writeInt(if (this.isSTMicrophone) 1 else 0)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MicrophoneItemModel> = object : Parcelable.Creator<MicrophoneItemModel> {
            override fun createFromParcel(parcel: Parcel): MicrophoneItemModel {
                // Constructor arguments are evaluated left to right, so each readInt flag is read
                // just before its value, in the same order as the writes. A flag of 0 gives null
                // and skips reading the value.
                val model = MicrophoneItemModel (
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        if (parcel.readInt() == 0) null else parcel.readLong(),
                        if (parcel.readInt() == 0) null else parcel.readInt(),
                        if (parcel.readInt() == 0) null else parcel.readInt(),
                        if (parcel.readInt() == 0) null else parcel.readInt(),
                        if (parcel.readInt() == 0) null else parcel.readLong(),
                        if (parcel.readInt() == 0) null else parcel.readInt() != 0)
                return model
            }

            override fun newArray(size: Int): Array<MicrophoneItemModel?> {
                return arrayOfNulls(size)
            }
        }
    }

}
