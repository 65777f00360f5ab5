/*
 * Describes one user as Gson parses them, with profile, wealth, VIP, noble and decoration fields,
 * and is Serializable so the whole object can be passed on. Four methods derive the VIP display
 * data. Every one except vipNameColor() honours isHideVipTag, returning false, null or 0 when it
 * is set.
 */
package com.lorrenia.live.model;

import android.graphics.Color;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.lorrenia.quasato.core.toolkit.ResourceUtils;
import com.lorrenia.quasato.core.toolkit.ColorUtils;
import com.lorrenia.quasato.user.model.NobleUserModel;
import com.lorrenia.quasato.user.model.PortraitPendantInfo;
import com.lorrenia.quasato.user.model.UserNameColorModel;
import com.lorrenia.quasato.user.model.VerifiedInfoModel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class StarModel implements Serializable {
    @SerializedName("uid")
    public String uid;
    @SerializedName("gender")
    public int gender;
    @SerializedName("nick")
    public String nick;
    @SerializedName("isVerified")
    public boolean isVerified;

    @SerializedName("is_vip")
    public boolean isVip;

    @SerializedName("portrait")
    public String portrait;
    @SerializedName("starlight")
    public long starlight;
    @SerializedName("send_gold")
    public long send_gold;
    public long contribution;
    @SerializedName("user_level")
    public int userLevel;

    @SerializedName("vip_level")
    public int vipLevel;

    @SerializedName("vip_level_anim_icon")
    public String vipLevelIcon = null;

    /**
     * This field is private and is read only through vipLevelIcon(), which returns it instead of
     * vipLevelIcon when ResourceUtils.isRtl() is true.
     */
    @SerializedName("vip_level_anim_icon_rtl")
    private String vipLevelIconRtl;

    @Nullable
    @SerializedName("vip_name_color")
    public String vipNameColor;

    @SerializedName("is_hide_vip_tag")
    public boolean isHideVipTag = false;

    @SerializedName("isFollow")
    public boolean isFollow;
    public boolean notInOthersTopFollowers;

    @SerializedName("level_value")
    public int level_value;

    public String cb_abbr;

    public String sl_abbr;

    public String sg_abbr;

    @SerializedName("noble_privilege")
    public NobleUserModel nobleUserModel;

    /**
     * These flags are boxed Booleans, so a JSON null replaces the false default with null, and any
     * caller that unboxes them must check for null first.
     */
    @SerializedName("is_noble")
    public Boolean isNoble = false;

    @SerializedName("is_noble_visiable")
    public Boolean isNobleVisiable = false;

    @SerializedName("portrait_pendant_info")
    public PortraitPendantInfo portraitPendantInfo;

    @SerializedName("name_high")
    public UserNameColorModel userNameColorModel;

    @SerializedName("honour_icon")
    @Nullable
    public String honourIcon;

    @SerializedName("ulevel")
    public int ulevel;

    @SerializedName("v_info")
    public VerifiedInfoModel verifiedInfoModel;

    /**
     * Returns true only when the user is a VIP by flag or by a level above 0, the tag is not
     * hidden, and a colour string is present. For example, isVip false, vipLevel 2, the tag shown
     * and a colour set give true.
     */
    public Boolean isCanShowVipNameColor() {
        return (isVip || vipLevel > 0) && !isHideVipTag && !TextUtils.isEmpty(vipNameColor);
    }

    @Nullable
    public String vipLevelIcon() {
        if (isHideVipTag)
            return null;
        return ResourceUtils.isRtl() ? vipLevelIconRtl : vipLevelIcon;
    }

    public int vipLevelTag() {
        if (isHideVipTag)
            return 0;
        return vipLevel;
    }


    /**
     * Passes the raw vipNameColor string to ColorUtils.parseColor, with the colour parsed from the
     * hex literal as the fallback. It does not check isHideVipTag, so it returns a colour even
     * when isCanShowVipNameColor is false.
     */
    public int vipNameColor() {
        int defaultColor = Color.parseColor("#ff4572");
        return ColorUtils.parseColor(vipNameColor, defaultColor);
    }
}
