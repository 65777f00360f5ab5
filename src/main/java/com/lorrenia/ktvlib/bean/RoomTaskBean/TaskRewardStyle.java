/*
 * Holds a room task reward's subtitle, amount text and icon URL, filled from JSON by Gson through
 * the serialized names and passed between Android components as a Parcelable. The parcel
 * constructor and writeToParcel must handle the three strings in the same order, and CREATOR
 * rebuilds each instance through that constructor.
 */
package com.lorrenia.ktvlib.bean.RoomTaskBean;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.SerializedName;

/** How a room task's reward is shown: its subtitle, the amount and the reward's icon. */
public class TaskRewardStyle implements Parcelable {
    @SerializedName("sub_title")
    public String subTitle;
    @SerializedName("reward_text")
    public String rewardText;
    @SerializedName("reward_icon_url")
    public String rewardIconUrl;

    public TaskRewardStyle() {
    }

    /**
     * Reads in the order writeToParcel writes: subtitle, reward text, icon URL. Reordering either
     * side would silently swap the fields.
     */
    protected TaskRewardStyle(Parcel in) {
        subTitle = in.readString();
        rewardText = in.readString();
        rewardIconUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(subTitle);
        dest.writeString(rewardText);
        dest.writeString(rewardIconUrl);
    }

    @Override
    public int describeContents() {
        // Zero because no file descriptors are written into the parcel.
        return 0;
    }

    public static final Creator<TaskRewardStyle> CREATOR = new Creator<TaskRewardStyle>() {
        @Override
        public TaskRewardStyle createFromParcel(Parcel in) {
            return new TaskRewardStyle(in);
        }

        @Override
        public TaskRewardStyle[] newArray(int size) {
            return new TaskRewardStyle[size];
        }
    };
}
