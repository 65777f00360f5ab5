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

import he.c_2;

import java.io.Serializable;

public class StarModel implements Serializable {
    @c_2("uid")
    public String uid;
    @c_2("gender")
    public int gender;
    @c_2("nick")
    public String nick;
    @c_2("isVerified")
    public boolean isVerified;

    @c_2("is_vip")
    public boolean isVip;

    @c_2("portrait")
    public String portrait;
    @c_2("starlight")
    public long starlight;
    @c_2("send_gold")
    public long send_gold;
    public long contribution;
    @c_2("user_level")
    public int userLevel;

    @c_2("vip_level")
    public int vipLevel;

    @c_2("vip_level_anim_icon")
    public String vipLevelIcon = null;

    @c_2("vip_level_anim_icon_rtl")
    private String vipLevelIconRtl;

    @Nullable
    @c_2("vip_name_color")
    public String vipNameColor;

    @c_2("is_hide_vip_tag")
    public boolean isHideVipTag = false;

    @c_2("isFollow")
    public boolean isFollow;
    public boolean notInOthersTopFollowers;

    @c_2("level_value")
    public int level_value;

    public String cb_abbr;

    public String sl_abbr;

    public String sg_abbr;

    @c_2("noble_privilege")
    public NobleUserModel nobleUserModel;

    @c_2("is_noble")
    public Boolean isNoble = false;

    @c_2("is_noble_visiable")
    public Boolean isNobleVisiable = false;

    @c_2("portrait_pendant_info")
    public PortraitPendantInfo portraitPendantInfo;

    @c_2("name_high")
    public UserNameColorModel userNameColorModel;

    @c_2("honour_icon")
    @Nullable
    public String honourIcon;

    @c_2("ulevel")
    public int ulevel;

    @c_2("v_info")
    public VerifiedInfoModel verifiedInfoModel;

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


    public int vipNameColor() {
        int defaultColor = Color.parseColor("#ff4572");
        return ColorUtils.parseColor(vipNameColor, defaultColor);
    }
}
