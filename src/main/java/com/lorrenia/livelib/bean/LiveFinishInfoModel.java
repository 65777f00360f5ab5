/*
 * Serializable Gson model of a finish summary with counts, official texts, gift senders, a link
 * and task info; toString prints only viewer, star, time and newFollowers.
 */
package com.lorrenia.livelib.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LiveFinishInfoModel implements Serializable {


    public int viewer = 0;
    public int star;
    public String time;
    @SerializedName("end_official")
    public LiveFinishOfficialInfoModel endOfficial;
    /**
     * 新增粉丝
     */
    public int newFollowers = 0;

    @SerializedName("reward_exp")
    public int rewardExp = 0;

    @SerializedName("is_union")
    public boolean isUnion;

    @SerializedName("live_gift_list")
    public LiveFinishSendGiftUserData finishSendGiftUserData;

    @SerializedName("my_live_url")
    public String myLiveLink;

    @SerializedName("task_info")
    public LiveTaskInfo taskInfo;

    @Override
    public String toString() {
        return "LiveFinishInfoModel{" +
                "viewer=" + viewer +
                ", star=" + star +
                ", time='" + time + '\'' +
                ", newFollowers=" + newFollowers +
                '}';
    }

}
