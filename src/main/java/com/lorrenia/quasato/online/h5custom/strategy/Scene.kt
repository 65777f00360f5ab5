/*
 * Pairs an optional scene type with an optional stay time and parcels them for the scene lists
 * inside the popup entities. Each field is written as 0 for null, or as 1 followed by the value.
 * SceneCreator reads both back in the same order.
 */
package com.lorrenia.quasato.online.h5custom.strategy

import android.os.Parcel
import android.os.Parcelable
import json.JsonKey

/**
 * 场景
 */
data class Scene(
//** 场景类型
@JsonKey(value = "scene")
val sceneType: Int?,
//弹窗展示的停留时长
@JsonKey(value = "stay_time_sec")
val stayTimeSec: Int?

): Parcelable{
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Scene> = SceneCreator()
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Scene writes no header of its own because the enclosing entity writes the count, so one
     * Scene takes two to four ints.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        if(sceneType == null){
          dest.writeInt(0)
        }else{
            dest.writeInt(1)
            dest.writeInt(sceneType)
        }
        if(stayTimeSec == null){
            dest.writeInt(0)
        }else{
            dest.writeInt(1)
            dest.writeInt(stayTimeSec)
        }
    }

    class SceneCreator : Parcelable.Creator<Scene>{
        override fun createFromParcel(parcel: Parcel): Scene {
            return Scene(
                if(parcel.readInt() == 0) null else parcel.readInt(),
                if(parcel.readInt() == 0) null else parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<Scene?> {
            return arrayOfNulls(size)
        }
    }
}
