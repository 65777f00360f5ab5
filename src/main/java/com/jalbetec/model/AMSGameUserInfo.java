/*
 * Plain model of a game player, holding the user id, display name and avatar URL, with a full
 * constructor, an empty constructor and toString through ToStringMap.
 */
package com.jalbetec.model;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import util.ToStringMap;

@Keep
public class AMSGameUserInfo {
    /** 用户 ID */
    public String userID;
    /** 用户名称 */
    public String userName;
    /** 用户头像 URL */
    public String avatar;

    public AMSGameUserInfo(String userID, String userName, String avatar) {
        this.userID = userID;
        this.userName = userName;
        this.avatar = avatar;
    }

    /**
     * Leaves all three fields null.
     */
    public AMSGameUserInfo() {
    }

    @NonNull
    @Override
    public String toString() {
        ToStringMap map = new ToStringMap();
        map.put("userID", userID);
        map.put("userName", userName);
        map.put("avatar", avatar);
        return map.toString();
    }
}
