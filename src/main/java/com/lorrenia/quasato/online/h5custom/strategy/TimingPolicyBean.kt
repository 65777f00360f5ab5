/*
 * Holds an optional list of PopupConfig rules and parcels it. A null list is written as a 0 flag.
 * Otherwise the list is written as 1, the count, then each PopupConfig in turn, and
 * TimingPolicyBeanCreator reads that many entries back through PopupConfig.CREATOR.
 */
package com.lorrenia.quasato.online.h5custom.strategy

import android.os.Parcel
import android.os.Parcelable
import json.JsonKey

/**
 * 定时策略主体
 */
data class TimingPolicyBean(
    @JsonKey(value = "popup_config")
    val popupConfig: List<PopupConfig>?
):Parcelable{
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // An empty list differs from null: it is written as 1, 0 and reads back as an empty list
        // rather than null.
        if(popupConfig == null){
           dest.writeInt(0)
        }else{
            dest.writeInt(1)
            dest.writeInt(popupConfig.size)
            popupConfig.forEach {
                it.writeToParcel(dest, flags)
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TimingPolicyBean> = TimingPolicyBeanCreator()
    }

    class TimingPolicyBeanCreator : Parcelable.Creator<TimingPolicyBean>{
        override fun createFromParcel(parcel: Parcel): TimingPolicyBean {
           return TimingPolicyBean(
               if(parcel.readInt() == 0) null else {
                   val size = parcel.readInt()
                   ArrayList<PopupConfig>(size).apply {
                       for(i in 0 until size){
                           add(PopupConfig.CREATOR.createFromParcel(parcel))
                       }
                   }
               })
        }

        override fun newArray(size: Int): Array<TimingPolicyBean?> {
            return arrayOfNulls(size)
        }
    }
}
