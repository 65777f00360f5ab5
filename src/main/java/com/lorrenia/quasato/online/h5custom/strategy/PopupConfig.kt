/*
 * Describes one popup rule (key, link, trigger scenes, cooldown, remaining count, pass-through
 * data and priority) and parcels it. writeToParcel writes the fields in declaration order, and
 * PopupConfigCreator reads them in that same order, so the two must change together. Each nullable
 * Int and the scene list carries a leading 0/1 presence flag, and each Scene parcels itself.
 * TimingPolicyBean nests a list of these.
 */
package com.lorrenia.quasato.online.h5custom.strategy

import android.os.Parcel
import android.os.Parcelable
import json.JsonKey

/**
 * 弹窗策略
 */
data class PopupConfig(
    @JsonKey(value = "popup_key")
    val popupKey: String?,
    @JsonKey(value = "web_link")
    val webLink: String?,
    @JsonKey(value = "scenes")
    val scenes: List<Scene>?,
    @JsonKey(value = "cooldown_sec")
    val cooldown: Int?,
    @JsonKey(value = "remain_times")
    var remainTimes: Int,
    @JsonKey(value ="penetrate_data")
    val penetrateData: String?,
    @JsonKey(value = "priority")
    val priority: Int?
) : Parcelable{

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(popupKey)
        dest.writeString(webLink)
        if(scenes == null){
            dest.writeInt(0)
        }else{
            dest.writeInt(1)
            dest.writeInt(scenes.size)
            scenes.forEach {
                it.writeToParcel(dest, flags)
            }
        }
        // A null cooldown takes one int (0), and a value takes two, so 30 is written as 1, 30.
        if(cooldown == null){
            dest.writeInt(0)
        }else{
            dest.writeInt(1)
            dest.writeInt(cooldown)
        }
        // remainTimes is non-null, so it is written without a presence flag, and the reader takes
        // it as a plain Int right after the cooldown slot.
        dest.writeInt(remainTimes)
        dest.writeString(penetrateData)
        if(priority == null){
            dest.writeInt(0)
        }else{
            dest.writeInt(1)
            dest.writeInt(priority)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PopupConfig> = PopupConfigCreator()
    }

    class PopupConfigCreator : Parcelable.Creator<PopupConfig>{
        override fun createFromParcel(parcel: Parcel): PopupConfig {
            // Constructor arguments are positional, so each read here matches one write above.
            // Reordering only one side shifts every later field.
            return PopupConfig(
                parcel.readString(),
                parcel.readString(),
                if(parcel.readInt() == 0) null else {
                    val size = parcel.readInt()
                    ArrayList<Scene>(size).apply {
                        for(i in 0 until size){
                            add(Scene.CREATOR.createFromParcel(parcel))
                        }
                    }
                },
                if(parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readInt(),
                parcel.readString(),
                if(parcel.readInt() == 0) null else parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<PopupConfig?> {
            return arrayOfNulls(size)
        }
    }
}
