/*
 * A read-only view of the gift-sending level that Gson fills from its JSON keys. If a key is
 * missing, the int fields stay 0, the boolean stays false and the strings stay null.
 */
package com.lorrenia.quasato.user.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/** The user's gift-sending level: the level and its icon, the experience towards the next, and its page. */
@Keep
public class SendGiftLevelInfo {
    @SerializedName("level")
    private int level;
    @SerializedName("level_icon_v2")
    private String levelIconV2;
    @SerializedName("cur_exp")
    private int curExp;
    @SerializedName("need_exp")
    private int needExp;
    /**
     * Gson sets this field by its key and does not use the getter, so the isMaxLevel() name has no
     * effect on reading.
     */
    @SerializedName("is_max_level")
    private boolean isMaxLevel;
    @SerializedName("max_level_desc")
    private String maxLevelDesc;
    @SerializedName("deeplink")
    private String deeplink;

    public int getLevel() {
        return level;
    }

    public String getLevelIconV2() {
        return levelIconV2;
    }

    public int getCurExp() {
        return curExp;
    }

    public int getNeedExp() {
        return needExp;
    }

    public boolean isMaxLevel() {
        return isMaxLevel;
    }

    public String getMaxLevelDesc() {
        return maxLevelDesc;
    }

    public String getDeeplink() {
        return deeplink;
    }
}
