/*
 * Carries the parameters a world box is opened with: scene, box id, room id, anchor id and whether
 * the user is the owner. It can be read from JSON by Gson and passed as a Parcelable. Scene
 * defaults to SCENE_TYPE_KTV and the ids default to 0, yet a null id is still parcelled.
 */
package com.lorrenia.quasato.online.feature.worldbox.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class OnlineWorldBoxInitData(
    @SerializedName("scene")
    var scene:Int = SCENE_TYPE_KTV,                         // 场景值
    @SerializedName("box_id")
    var boxId:Long?=0,                          // 盲盒id
    @SerializedName("room_id")
    var roomId:Long?=0,                         // 房间id
    @SerializedName("anchor_user_id")
    var anchorUserId:Long? = 0,                 // 房主id
    @SerializedName("is_owner")
    var isOwner:Boolean = false,                 // 是否房主
):Parcelable{
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(scene)
        // Each nullable id is written as 0 alone for null, or 1 followed by the long.
        // createFromParcel reads them back in the same order: scene, boxId, roomId, anchorUserId.
        if(boxId == null){
            dest.writeInt(0)
        }else{
            dest.writeInt(1)
            dest.writeLong(boxId!!)
        }
        if(roomId == null){
            dest.writeInt(0)
        }else{
            dest.writeInt(1)
            dest.writeLong(roomId!!)
        }
        if(anchorUserId == null){
            dest.writeInt(0)
        }else{
            dest.writeInt(1)
            dest.writeLong(anchorUserId!!)
        }
        // The Boolean is stored as int 1 or 0 and read back as true for any non-zero value.
        dest.writeInt(if(isOwner)1 else 0)
    }

    class Creator:Parcelable.Creator<OnlineWorldBoxInitData>{
        override fun createFromParcel(parcel: Parcel): OnlineWorldBoxInitData {
            return OnlineWorldBoxInitData(
                parcel.readInt(),
                if(parcel.readInt()==0) null else parcel.readLong(),
                if(parcel.readInt()==0) null else parcel.readLong(),
                if(parcel.readInt()==0) null else parcel.readLong(),
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<OnlineWorldBoxInitData?> = arrayOfNulls(size)

    }

    companion object {

        /**
         * Values for scene.
         */
        const val SCENE_TYPE_KTV = 0
        const val SCENE_TYPE_LIVE = 1

        @JvmField
        val CREATOR: Parcelable.Creator<OnlineWorldBoxInitData> = Creator()
    }
}
