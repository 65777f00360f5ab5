/*
 * A reward entry with an icon and a description taken from the JSON keys icon and describe,
 * settable only within the class. As a Parcelable its record is a single int marker: writeToParcel
 * writes 1, and RewardCreator reads that int and returns a new instance from the no-arg
 * constructor.
 */
package com.lorrenia.chatlib.familytask

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import json.SerializedName

@Keep
class TaskCardTaskReward:Parcelable {
    @SerializedName("icon")
    var rewardIcon:String?= null
        private set

    @SerializedName("describe")
    var rewardDescribe:String?= null
        private set

    override fun describeContents(): Int {
      return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
       dest.writeInt(1)
    }

    companion object {
        @JvmField val CREATOR = RewardCreator()
    }

    class RewardCreator : Parcelable.Creator<TaskCardTaskReward> {
        override fun createFromParcel(parcel: Parcel): TaskCardTaskReward {
            // Reading the marker is needed even though its value is unused, so the next record in
            // a shared parcel starts at the right position.
            parcel.readInt()
            val reward = TaskCardTaskReward()
            return reward
        }

        override fun newArray(size: Int): Array<TaskCardTaskReward?> {
            return arrayOfNulls(size)
        }
    }
}
