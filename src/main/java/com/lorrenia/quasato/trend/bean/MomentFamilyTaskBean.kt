package com.lorrenia.quasato.trend.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

/**
 * A body of the API and its callers (ApiService); Gson reads and writes it: the family moments'
 * task card, with its title, type and task.
 */
class MomentFamilyTaskBean : Parcelable {
    @SerializedName("task_card_title")
    var taskCardTitle: String? = null

    @SerializedName("task_card_type")
    var taskCardType: String? = null

    @SerializedName("task_data")
    var taskData: TaskData? = null

    /** The task: its key and name, status (0 to do, 1 done, 2 reward taken), link, rewards and who did it. */
    class TaskData {
        @SerializedName("task_key")
        var mTaskKey: String? = null

        @SerializedName("task_name")
        var mTaskName: String? = null

        @SerializedName("task_status")
        var mTaskStatus: Int = 0

        @SerializedName("task_deeplink_text")
        var mTaskDeepLinkText: String? = null

        @SerializedName("task_deeplink_url")
        var mTaskDeepLinkUrl: String? = null

        @SerializedName("multiple_num")
        var mMultipleNum: Int = 0

        @SerializedName("task_reward")
        var mTaskReward: List<Reward>? = null

        @SerializedName("task_completed")
        var mTaskCompleted: Completed? = null
    }

    /** One reward of the task: its icon and how many. */
    class Reward {
        @SerializedName("icon")
        var mRewardIcon: String? = null

        @SerializedName("num")
        var mRewardNum: String? = null
    }

    /** How far the family got: the progress text and the avatars of members who did the task. */
    class Completed {
        @SerializedName("progress")
        var mProgress: String? = null

        @SerializedName("user_image_icon_list")
        var mUserImageIconList: List<String>? = null
    }

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(Gson().toJson(this))

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<MomentFamilyTaskBean> {
        override fun createFromParcel(source: Parcel): MomentFamilyTaskBean =
            Gson().fromJson(source.readString(), MomentFamilyTaskBean::class.java) ?: MomentFamilyTaskBean()

        override fun newArray(size: Int): Array<MomentFamilyTaskBean?> = arrayOfNulls(size)
    }
}