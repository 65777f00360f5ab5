package com.lorrenia.quasato.online.bean;

import com.google.gson.annotations.SerializedName;
import com.lorrenia.quasato.user.model.UserModel;
import com.lorrenia.quasato.user.model.UserRoomModel;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of a ranking (a live room's contribution rank, the party ranks): its users in order,
 * the cursor of the next page ("callback", empty on the last page), the score kind and the tips.
 */
public class PartyRankingList {

    @SerializedName("callback")
    public String callback;

    @SerializedName("tips")
    public String tips;

    @SerializedName("score_type")
    public int scoreType;

    @SerializedName("list")
    public List<RankUserBean> userList = new ArrayList<>();

    /** A user of the ranking, and the room they are in now, if any. */
    public static class RankUserBean {

        @SerializedName("user")
        public UserModel userInfo;

        @SerializedName("room")
        public UserRoomModel userRoomModel;

        /** The user's score in the ranking (gifts' worth sent or received). */
        @SerializedName("score")
        public long score;
    }
}
