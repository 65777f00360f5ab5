/*
 * A flat popup rule that holds a single scene type and stay time directly instead of a Scene list,
 * along with cooldown, remaining count, pass-through data and priority, and parcels them.
 * writeToParcel and PopupConfigDataCreator share one field order. Each nullable Int gets a 0/1
 * presence flag before its value, while stayTimeSec and remainTimes are non-null and are written
 * without one.
 */
package com.lorrenia.quasato.online.h5custom.strategy

import android.os.Parcel
import android.os.Parcelable
import json.JsonKey

/**
 * remainTimes is the only var, so it is the one field that can change after construction.
 * stayTimeSec is non-null here, unlike in Scene.
 */
data class PopupConfigData(
    //弹框主键
    @JsonKey(value = "popup_key")
    val popupKey: String?,
    //弹窗跳转的连接
    @JsonKey(value = "web_link")
    val webLink: String?,
    // 场景类型
    @JsonKey(value = "scene")
    val sceneType: Int?,
    // 弹窗展示的停留时长
    @JsonKey(value = "stay_time_sec")
    val stayTimeSec: Int,
    //冷却时间
    @JsonKey(value = "cooldown_sec")
    val cooldown: Int?,
    //规则剩余的弹出次数
    @JsonKey(value = "remain_times")
    var remainTimes: Int,
    //透传参数
    @JsonKey(value ="penetrate_data")
    val penetrateData: String?,
    //优先级
    @JsonKey(value = "priority")
    val priority: Int?
):Parcelable{
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(popupKey)
        dest.writeString(webLink)
        // A sceneType of 2 is written as 1, 2, and null as a single 0, so the reader must check
        // the flag before reading a value.
        if(sceneType == null){
            dest.writeInt(0)
        }else{
            dest.writeInt(1)
            dest.writeInt(sceneType)
        }
        dest.writeInt(stayTimeSec)
        if(cooldown == null){
            dest.writeInt(0)
        }else{
            dest.writeInt(1)
            dest.writeInt(cooldown)
        }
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
        val CREATOR: Parcelable.Creator<PopupConfigData> = PopupConfigDataCreator()
    }

    class PopupConfigDataCreator : Parcelable.Creator<PopupConfigData>{
        override fun createFromParcel(parcel: Parcel): PopupConfigData {
            // Reads follow the write order: popupKey, webLink, flagged sceneType, stayTimeSec,
            // flagged cooldown, remainTimes, penetrateData, flagged priority.
            return PopupConfigData(
                parcel.readString(),
                parcel.readString(),
                if(parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readInt(),
                if(parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readInt(),
                parcel.readString(),
                if(parcel.readInt() == 0) null else parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<PopupConfigData?> {
            return arrayOfNulls(size)
        }
    }
}
