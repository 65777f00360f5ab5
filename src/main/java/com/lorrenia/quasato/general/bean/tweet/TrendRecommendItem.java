/*
 * Holds one recommended-follow user card. Gson fills it from the JSON keys in the @SerializedName
 * annotations, or fromUserBean converts it from a RecommendFriendItem, and it moves between
 * Android components as a Parcelable. The Parcel constructor reads fields in exactly the order
 * writeToParcel writes them, so the two must be changed together. vipLevelIcon() and vipLevelTag()
 * apply isHideVipTag, returning null or 0 instead of the stored values.
 */
package com.lorrenia.quasato.general.bean.tweet;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.lorrenia.quasato.core.toolkit.ResourceUtils;
import com.lorrenia.quasato.user.model.Family;
import com.lorrenia.quasato.user.model.PortraitPendantInfo;
import com.lorrenia.quasato.user.model.RecommendFriendItem;
import com.lorrenia.quasato.user.model.VerifiedInfoModel;

import com.google.gson.annotations.SerializedName;

/**
 * 推荐关注
 */
public class TrendRecommendItem implements Parcelable {

    @Keep
    public long id;
    @SerializedName("user_level")
    public int userLevel = 0;
    @SerializedName("vip_level")
    public int vipLevel = 0;
    @SerializedName("vip_level_anim_icon")
    public String vipLevelIcon = null;
    /**
     * Right-to-left variant of the animated VIP icon, chosen over vipLevelIcon by the
     * vipLevelIcon() accessor.
     */
    @SerializedName("vip_level_anim_icon_rtl")
    public String vipLevelIconRtl = null;
    @SerializedName("is_hide_vip_tag")
    public boolean isHideVipTag = false;
    @SerializedName("stage_name")
    public String stageName;
    @SerializedName("profile_image")
    public String profileImage;
    @SerializedName("is_verified")
    public boolean isVerified;
    @SerializedName("v_info")
    public VerifiedInfoModel verifiedInfoModel;
    @SerializedName("desc")
    public String desc;
    @SerializedName("is_follow")
    public boolean isFollow;
    @SerializedName("recommend_reason")
    public String reason;
    @SerializedName("container_sub_type")
    public String recommendSource;
    @SerializedName("family")
    public Family family;
    @SerializedName("r_info")
    public String rInfo;

    @SerializedName("portrait_pendant_info")
    public PortraitPendantInfo portraitInfo;
    @Nullable
    @SerializedName("honour_icon")
    public String honourIcon;
    /**
     * Local view state with no JSON key, written to the Parcel so it survives a round trip.
     */
    public boolean isShowed = false;
    // 正在关注中的标志
    public boolean doingFollow = false;

    public TrendRecommendItem() {
    }

    /**
     * Parcel values carry no field names, so a reordered or missing read shifts every later value.
     * Booleans arrive as one byte, and any non-zero byte means true.
     */
    protected TrendRecommendItem(Parcel in) {
        id = in.readLong();
        userLevel = in.readInt();
        vipLevel = in.readInt();
        isHideVipTag = in.readByte() != 0;
        stageName = in.readString();
        profileImage = in.readString();
        isVerified = in.readByte() != 0;
        verifiedInfoModel = in.readParcelable(VerifiedInfoModel.class.getClassLoader());
        desc = in.readString();
        isFollow = in.readByte() != 0;
        reason = in.readString();
        recommendSource = in.readString();
        family = in.readParcelable(Family.class.getClassLoader());
        rInfo = in.readString();
        portraitInfo = in.readParcelable(PortraitPendantInfo.class.getClassLoader());
        honourIcon = in.readString();
        isShowed = in.readByte() != 0;
        doingFollow = in.readByte() != 0;
        vipLevelIconRtl = in.readString();
        vipLevelIcon = in.readString();
    }

    public static final Creator<TrendRecommendItem> CREATOR = new Creator<TrendRecommendItem>() {
        @Override
        public TrendRecommendItem createFromParcel(Parcel in) {
            return new TrendRecommendItem(in);
        }

        @Override
        public TrendRecommendItem[] newArray(int size) {
            return new TrendRecommendItem[size];
        }
    };

    /**
     * Only the shared profile fields are copied. userLevel, vipLevel, isHideVipTag, desc,
     * recommendSource and both VIP icons keep their defaults (0, false, null). verifiedInfoModel,
     * family and portraitInfo are assigned by reference, so both objects point at the same
     * instances. Long.parseLong throws NumberFormatException when the source id is null or not a
     * decimal long: "123" gives 123, but "abc" throws.
     */
    public static TrendRecommendItem fromUserBean(RecommendFriendItem recommendFriendItem) {
        TrendRecommendItem trendRecommendItem = new TrendRecommendItem();
        trendRecommendItem.id = Long.parseLong(recommendFriendItem.id);
        trendRecommendItem.stageName = recommendFriendItem.name;
        trendRecommendItem.profileImage = recommendFriendItem.avatar;
        trendRecommendItem.isVerified = recommendFriendItem.isVerified;
        trendRecommendItem.verifiedInfoModel = recommendFriendItem.verifiedInfoModel;
        trendRecommendItem.portraitInfo = recommendFriendItem.portraitPendantInfo;
        trendRecommendItem.honourIcon = recommendFriendItem.honourIcon;
        trendRecommendItem.isFollow = recommendFriendItem.isFollow;
        trendRecommendItem.reason = recommendFriendItem.reason;
        trendRecommendItem.family = recommendFriendItem.family;
        trendRecommendItem.rInfo = recommendFriendItem.rInfo;
        return trendRecommendItem;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Returns null whenever isHideVipTag is set. Otherwise it returns vipLevelIconRtl when
     * ResourceUtils.isRtl() is true and vipLevelIcon when it is false, and either string may
     * itself be null.
     */
    @Nullable
    public String vipLevelIcon() {
        if (isHideVipTag) return null;
        return ResourceUtils.isRtl() ? vipLevelIconRtl : vipLevelIcon;
    }

    /**
     * Example: vipLevel 5 with isHideVipTag true gives 0, and with it false gives 5, so a hidden
     * tag reads the same as level 0.
     */
    public int vipLevelTag() {
        if (isHideVipTag) return 0;
        return vipLevel;
    }

    /**
     * Each write must stay at the same position as its read in the Parcel constructor. The two VIP
     * icon strings go last, RTL first.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeInt(userLevel);
        dest.writeInt(vipLevel);
        dest.writeByte((byte) (isHideVipTag ? 1 : 0));
        dest.writeString(stageName);
        dest.writeString(profileImage);
        dest.writeByte((byte) (isVerified ? 1 : 0));
        dest.writeParcelable(verifiedInfoModel, flags);
        dest.writeString(desc);
        dest.writeByte((byte) (isFollow ? 1 : 0));
        dest.writeString(reason);
        dest.writeString(recommendSource);
        dest.writeParcelable(family, flags);
        dest.writeString(rInfo);
        dest.writeParcelable(portraitInfo, flags);
        dest.writeString(honourIcon);
        dest.writeByte((byte) (isShowed ? 1 : 0));
        dest.writeByte((byte) (doingFollow ? 1 : 0));
        dest.writeString(vipLevelIconRtl);
        dest.writeString(vipLevelIcon);
    }
}
