package com.lorrenia.livelib.bean;

import he.c_2;

import java.io.Serializable;

/**
 * Serializable. Every non-transient field type must be Serializable too, or writing this throws
 * NotSerializableException.
 */
public class LiveFinishInfoModel implements Serializable {


    public int viewer = 0;
    public int star;
    public String time;
    @c_2("end_official")
    public LiveFinishOfficialInfoModel endOfficial;
    /**
     * 新增粉丝
     */
    public int newFollowers = 0;

    @c_2("reward_exp")
    public int rewardExp = 0;

    @c_2("is_union")
    public boolean isUnion;

    @c_2("live_gift_list")
    public LiveFinishSendGiftUserData finishSendGiftUserData;

    @c_2("my_live_url")
    public String myLiveLink;

    @c_2("task_info")
    public LiveTaskInfo taskInfo;

    @Override
    public String toString() {
        // Only viewer, star, time and newFollowers appear in toString.
        return "LiveFinishInfoModel{" +
                "viewer=" + viewer +
                ", star=" + star +
                ", time='" + time + '\'' +
                ", newFollowers=" + newFollowers +
                '}';
    }

}
