package com.lorrenia.live.model;

import com.google.gson.annotations.SerializedName;

/** What the receiver of a gift is to the sender; the intimacy is sent along with the gift. */
public class GiftReceiveInfo {
    @SerializedName("intimacy_user_info")
    private IntimacyUserInfo intimacyUserInfo;

    public IntimacyUserInfo getIntimacyUserInfo() {
        return intimacyUserInfo;
    }

    public void setIntimacyUserInfo(IntimacyUserInfo intimacyUserInfo) {
        this.intimacyUserInfo = intimacyUserInfo;
    }

    public static class IntimacyUserInfo {
        @SerializedName("relation_ship")
        public int relationShip;
        @SerializedName("intimacy_level")
        public int intimacyLevel;
    }
}
