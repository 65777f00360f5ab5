package com.lorrenia.quasato.online.bean;

import androidx.annotation.Keep;
import com.google.gson.annotations.SerializedName;
import com.lorrenia.live.model.FanGroupTailLightInfo;
import com.lorrenia.quasato.onlinelib.R;
import com.lorrenia.quasato.user.model.UserModel;
import java.util.List;

/**
 * One user of a live room's rank list: who, how much they spent, their place on the list and the
 * room they are showing in.
 */
@Keep
public class LiveOnLineRankUserInfo {
    @SerializedName("user_info")
    private UserModel userInfo;
    @SerializedName("spent_amount")
    private long spentAmount;
    @SerializedName("current_ranking")
    private int currentRanking;
    @SerializedName("is_show")
    private Boolean isShow;
    @SerializedName("room_type")
    private String roomType;
    @SerializedName("room_id")
    private String roomId;
    @SerializedName("roles")
    private List<Integer> roles;
    @SerializedName("room_fan_group_tail_light")
    private FanGroupTailLightInfo roomFanGroupTailLight;

    /** Set by the list that shows the row, not by the server. */
    private transient boolean shouldChangeBackground;

    public UserModel getUserInfo() {
        return userInfo;
    }

    public long getSpentAmount() {
        return spentAmount;
    }

    public int getCurrentRanking() {
        return currentRanking;
    }

    public Boolean isShow() {
        return isShow;
    }

    public String getRoomType() {
        return roomType;
    }

    public String getRoomId() {
        return roomId;
    }

    public List<Integer> getRoles() {
        return roles;
    }

    public FanGroupTailLightInfo getRoomFanGroupTailLight() {
        return roomFanGroupTailLight;
    }

    public boolean getShouldChangeBackground() {
        return shouldChangeBackground;
    }

    public void setShouldChangeBackground(boolean shouldChangeBackground) {
        this.shouldChangeBackground = shouldChangeBackground;
    }

    /** The marker of places 1 to 3; null for any other place. */
    public Integer getCurrentRankingRes() {
        switch (currentRanking) {
            case 1:
                return R.drawable.ranking_current_first;
            case 2:
                return R.drawable.ranking_current_second;
            case 3:
                return R.drawable.ranking_current_third;
            default:
                return null;
        }
    }

    /** The avatar badge of places 1 to 3; null for any other place. */
    public Integer getDefaultRankBadge() {
        switch (currentRanking) {
            case 1:
                return R.drawable.rank_badge_first;
            case 2:
                return R.drawable.rank_badge_second;
            case 3:
                return R.drawable.rank_badge_third;
            default:
                return null;
        }
    }
}
