package com.lorrenia.quasato.online.smgateway.bean;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lorrenia.quasato.general.bean.UserInfoExtraBean;
import com.lorrenia.quasato.online.bean.BaseChatStyleMsg;
import com.lorrenia.quasato.user.model.UserIdCard;
import com.lorrenia.quasato.user.model.BaseUserModel;
import com.lorrenia.quasato.user.model.UserModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A user as the room gateway and its beans see one: id, name, avatar, levels, room roles and the
 * decorations carried in the JSON "extra" (extraBean).
 */
public class UserInfo implements Parcelable {
    /** Avatars of the users seen so far, by uid: where only a uid is known, its avatar comes from here. */
    private static final Map<Long, String> AVATARS = new ConcurrentHashMap<>();
    private static final Gson GSON = new Gson();

    public long uid;
    public String nickName;
    public String profile_image;
    public int gender;
    public int level;
    public int vipLevel;
    public boolean isVip;
    /** The user hides the VIP tag beside the name. */
    public boolean isHideVipTag;
    public int vip_type;
    public int verifiedType;
    public String vipNameColor;
    public String extra;
    /** The user's noble level, family, new singer mark and invite check, as a room chat's user (RoomChatUserInfo) carries them. */
    public long nobleLevel;
    public long familyId;
    public boolean isNewSinger;
    public boolean isCheckInvite;
    public UserInfoExtraBean extraBean = new UserInfoExtraBean();
    public List<Integer> roles = new ArrayList<>();
    /** The user's id card (a badge beside the name), from the user's profile. */
    public UserIdCard idCard;
    public long spentAmount;
    public long liveId;
    public int applyState;
    public boolean isFollowed;
    /** The user is a live room's anchor (a PK side's), as a profile opened from the room marks it. */
    public boolean isAnchor;
    /** 1 when the current user follows this user, else 0 (as the live call's tiles set it). */
    public int followState;
    /** The style of the banner that shows the user entering a live room's chat. */
    public BaseChatStyleMsg chatEnterStyleMsg;
    /** The user's gift-sending level, for the tail light beside the name in a live chat. */
    public com.lorrenia.quasato.user.model.SendGiftLevelInfo sendGiftLevel;
    /** The current user's relation to this user in a room's online list: 0 none, 1 following, 2 friends. */
    public int relation;
    /** The user is on one of the room's seats (the online list marks it). */
    public boolean isUserOnSeat;
    /** The online list has logged its invite button's showing for this user. */
    public boolean isLoggedInOnlineList;
    /** The row shows the user's VIP background. */
    public boolean showVipBaseColor;

    public UserInfo() {
    }

    public UserInfo(long uid, String nickName) {
        this.uid = uid;
        this.nickName = nickName;
    }

    protected UserInfo(Parcel in) {
        uid = in.readLong();
        nickName = in.readString();
        profile_image = in.readString();
        gender = in.readInt();
        level = in.readInt();
        vipLevel = in.readInt();
        isVip = in.readByte() != 0;
        vip_type = in.readInt();
        verifiedType = in.readInt();
        vipNameColor = in.readString();
        setExtra(in.readString());
        in.readList(roles, Integer.class.getClassLoader());
        spentAmount = in.readLong();
        liveId = in.readLong();
        applyState = in.readInt();
        isFollowed = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(uid);
        dest.writeString(nickName);
        dest.writeString(profile_image);
        dest.writeInt(gender);
        dest.writeInt(level);
        dest.writeInt(vipLevel);
        dest.writeByte((byte) (isVip ? 1 : 0));
        dest.writeInt(vip_type);
        dest.writeInt(verifiedType);
        dest.writeString(vipNameColor);
        dest.writeString(extra);
        dest.writeList(roles);
        dest.writeLong(spentAmount);
        dest.writeLong(liveId);
        dest.writeInt(applyState);
        dest.writeByte((byte) (isFollowed ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel in) {
            return new UserInfo(in);
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };

    /** Copies a gateway user, its extra JSON into extraBean too. */
    public UserInfo parseProto(com.lorrenia.quasato.online.proto.UserInfo pb) {
        if (pb == null) return this;
        uid = pb.getUid();
        nickName = pb.getNickName();
        profile_image = pb.getProfileImage();
        gender = pb.getGender();
        level = pb.getLevel();
        vipLevel = pb.getVipLevel();
        isVip = pb.getIsVip();
        vip_type = pb.getVipType();
        verifiedType = pb.getVerifiedType();
        roles = new ArrayList<>(pb.getRolesList());
        setExtra(pb.getExtra());
        rememberAvatar(uid, profile_image);
        return this;
    }

    /** As parseProto, for the users that notifies carry with their decorations. */
    public UserInfo parseExtraProto(com.lorrenia.quasato.online.proto.UserInfo pb) {
        return parseProto(pb);
    }

    /** Reads extraBean from the extra JSON that came with the user (parsing JSON sets only extra). */
    public void convertCommonData() {
        setExtra(extra);
    }

    /** Sets the extra JSON and reads extraBean from it; an empty or broken one leaves an empty bean. */
    public void setExtra(String extra) {
        this.extra = extra;
        UserInfoExtraBean bean = null;
        if (!TextUtils.isEmpty(extra)) {
            try {
                bean = GSON.fromJson(extra, UserInfoExtraBean.class);
            } catch (JsonSyntaxException ignored) {
            }
        }
        extraBean = bean == null ? new UserInfoExtraBean() : bean;
    }

    public int getVerifiedType() {
        return verifiedType;
    }

    public List<Integer> getRoles() {
        return roles == null ? new ArrayList<>() : roles;
    }

    /** The room roles last given to this user (never null). */
    public List<Integer> getRolesFromCache() {
        return getRoles();
    }

    /** The icon of the user's VIP level tail light, from the user's extra info. */
    public String getVipLevelIcon() {
        return extraBean == null ? null : extraBean.vipLevelIcon;
    }

    public String getUserAvatar() {
        return TextUtils.isEmpty(profile_image) ? getUserProfileByUID(uid) : profile_image;
    }

    public String getAvatars() {
        return getUserAvatar();
    }

    public String getUserNameSafe() {
        return nickName == null ? "" : nickName;
    }

    /** The name cut to 10 characters, with an ellipsis when it was longer. */
    public String getShortNickName() {
        String name = getUserNameSafe();
        return name.length() > 10 ? name.substring(0, 10) + "…" : name;
    }

    public boolean isCanShowVipNameColor() {
        return (isVip || vipLevel > 0) && parseColor(vipNameColor) != null;
    }

    /** A Pro user's name shows in the Pro colour that the extra JSON gives. */
    public boolean isCanShowProNameColor() {
        return extraBean != null && extraBean.isPro && parseColor(extraBean.proNameColor) != null;
    }

    public int proNameColor() {
        Integer color = extraBean == null ? null : parseColor(extraBean.proNameColor);
        return color == null ? Color.BLACK : color;
    }

    public int vipNameColor() {
        Integer color = parseColor(vipNameColor);
        return color == null ? Color.BLACK : color;
    }

    public UserModel transformToUserModel() {
        UserModel model = new UserModel();
        model.userID = String.valueOf(uid);
        model.stageName = nickName;
        model.avatar = profile_image;
        model.gender = gender;
        model.userLevel = level;
        model.vipLevel = vipLevel;
        model.isVip = isVip;
        model.vipNameColor = vipNameColor;
        model.isFollowed = isFollowed;
        model.idCard = idCard;
        if (extraBean != null) {
            model.honourIcon = extraBean.honourIcon;
            model.verifiedInfo = extraBean.verifiedInfo;
            model.portraitPendantInfo = extraBean.portraitPendantInfo;
        }
        return model;
    }

    /** The gateway user of an app user; null for none. */
    public static UserInfo parseFromUserModel(BaseUserModel model) {
        if (model == null) return null;
        UserInfo info = new UserInfo();
        try {
            info.uid = model.userID == null ? 0L : Long.parseLong(model.userID);
        } catch (NumberFormatException e) {
            info.uid = 0L;
        }
        info.nickName = model.stageName;
        info.profile_image = model.avatar;
        info.gender = model.gender;
        info.level = model.userLevel;
        info.vipLevel = model.vipLevel;
        info.isVip = model.isVip;
        info.vipNameColor = model.vipNameColor;
        info.isFollowed = model.isFollowed;
        info.idCard = model.idCard;
        info.extraBean.honourIcon = model.honourIcon;
        info.extraBean.verifiedInfo = model.verifiedInfo;
        info.extraBean.portraitPendantInfo = model.portraitPendantInfo;
        rememberAvatar(info.uid, info.profile_image);
        return info;
    }

    public static UserModel parseFromUserInfo(UserInfo info) {
        return info == null ? null : info.transformToUserModel();
    }

    /** The avatar last seen for this uid, or "" when none was. */
    public static String getUserProfileByUID(long uid) {
        String avatar = AVATARS.get(uid);
        return avatar == null ? "" : avatar;
    }

    /** The user's own avatar, else (when allowed) the one last seen for its uid. */
    public static String getUserProfileImageLocal(UserInfo info, boolean byUid) {
        if (info == null) return "";
        if (!TextUtils.isEmpty(info.profile_image)) return info.profile_image;
        return byUid ? getUserProfileByUID(info.uid) : "";
    }

    private static void rememberAvatar(long uid, String avatar) {
        if (uid != 0L && !TextUtils.isEmpty(avatar)) AVATARS.put(uid, avatar);
    }

    private static Integer parseColor(String color) {
        if (TextUtils.isEmpty(color)) return null;
        try {
            return Color.parseColor(color.startsWith("#") ? color : "#" + color);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    @Override
    public String toString() {
        return "UserInfo{uid=" + uid + ", nickName='" + nickName + "', roles=" + roles + '}';
    }
}
