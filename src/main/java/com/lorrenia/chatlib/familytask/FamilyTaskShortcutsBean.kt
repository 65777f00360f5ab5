/*
 * A family task shortcut read from JSON and passed between components as a Parcelable written by
 * hand. writeToParcel writes the fields in constructor order and ShortcutsCreator reads them back
 * in that same order, so adding, removing or reordering a field means changing both together. The
 * reward list goes out as a presence flag, a size and then each element's own parcel record. The
 * JSON key android maps to version, and the key version maps to taskVersion.
 */
package com.lorrenia.chatlib.familytask

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import json.SerializedName

@Keep
 data class FamilyTaskShortcutsBean(@SerializedName("title") val title: String? = null,
                          @SerializedName("text") var desc:  String? = null,
                          @SerializedName("android") val version: String? = null,
                          @SerializedName("source") val source: String? = null,
                          @SerializedName("version") val taskVersion: String? = null,
                          @SerializedName("icon") val icon: String? = null,
                          @SerializedName("task_id") val taskId: Int = -1,
                          @SerializedName("task_deep_link") val deeplink: String? = null,
                          @SerializedName("ad_place") val adPlace: String? = null,
                          @SerializedName("ad_status_des") val adStatusDes: String? = null,
                          @SerializedName("reward_list") val rewardList:List<TaskCardTaskReward>?= null
)
    :Parcelable{


    override fun describeContents(): Int {
        return 0
    }

    /**
     * Field order here is the parcel format; createFromParcel must read in exactly this sequence.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeString(desc)
        dest.writeString(version)
        dest.writeString(source)
        dest.writeString(taskVersion)
        dest.writeString(icon)
        dest.writeInt(taskId)
        dest.writeString(deeplink)
        dest.writeString(adPlace)
        dest.writeString(adStatusDes)

        // A list writes 1, its size, then the elements, so two rewards give 1, 2 and two records;
        // a null list writes only 0. An empty list writes 1 and 0 and reads back as an empty list,
        // not as null.
        rewardList?.let {
            dest.writeInt(1)
            dest.writeInt(it.size)
            it.forEach {bean->
                bean.writeToParcel(dest,flags)
            }
        }?: dest.writeInt(0)


    }


    companion object {
        const val TASK_VERSION_V1 = "v1"
        @JvmField val CREATOR = ShortcutsCreator()
    }

    class ShortcutsCreator : Parcelable.Creator<FamilyTaskShortcutsBean> {
        override fun createFromParcel(parcel: Parcel): FamilyTaskShortcutsBean {
            val title: String? = parcel.readString()
            val desc: String? = parcel.readString()
            val version: String? = parcel.readString()
            val source: String? = parcel.readString()
            // The fifth string written is taskVersion, so this value goes into the taskVersion
            // position of the constructor.
            val versionStr: String? = parcel.readString()
            val icon: String? = parcel.readString()
            val taskId: Int = parcel.readInt()
            val deepLink: String? = parcel.readString()
            val adPlace: String? = parcel.readString()
            val adStatusDes: String? = parcel.readString()
            val hasRewardList = parcel.readInt()

            var rewardList:List<TaskCardTaskReward>?= null
            // Any nonzero flag means a size and elements follow.
            if (hasRewardList != 0) {
                val rewardListSize= parcel.readInt()
                rewardList = ArrayList(rewardListSize)
                for (i in 0 until rewardListSize) {
                    // Each element is rebuilt by TaskCardTaskReward.CREATOR, which consumes
                    // exactly what that class's writeToParcel wrote, keeping the parcel position
                    // aligned.
                    rewardList.add(i, TaskCardTaskReward.CREATOR.createFromParcel(parcel))
                }
            }else{
                rewardList=null
            }

            // Arguments are positional and follow the data class's parameter order.
            val shortcuts=FamilyTaskShortcutsBean(title,desc,version,source,versionStr,icon,taskId,deepLink,adPlace,adStatusDes,rewardList)
            return shortcuts
        }

        override fun newArray(size: Int): Array<FamilyTaskShortcutsBean?> {
            return arrayOfNulls(size)
        }
    }

}
