/*
 * Holds a user's profile, relationship, VIP, Pro, noble and verification fields under the server's
 * keys, and parcels them field by field. The Parcel constructor must read in exactly the order
 * writeToParcel writes; nullable object lists go through readList and writeList, which put a
 * presence flag in front of each list. Badge getters work in chains: getVipLevelValue feeds
 * vipLevelTag, which decides whether the VIP icon and name colour are used, and isProAndSwitch
 * does the same for Pro. parseColor turns the server's colour strings into ints or null. Static
 * helpers that accept a null user read pendant, verification and content-grade data, and Creator
 * forwards to them.
 */
package com.lorrenia.quasato.user.model;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import androidx.annotation.Keep;
import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;
import java.util.List;

/**
 * A user as the server sends it with content, lists and profiles (UserModel is the same user under
 * its fuller name). Subclasses read their own fields after this class's in the parcel, in the order
 * writeToParcel writes them.
 */
@Keep
public class BaseUserModel implements Parcelable {
    @SerializedName("id")
    public String userID;
    @SerializedName("sid")
    public String sid;
    @SerializedName("super_sid")
    public String superSid;
    @SerializedName("name")
    public String name;
    @SerializedName("stage_name")
    public String stageName;
    @SerializedName("full_name")
    public String fullName;
    @SerializedName("profile_image")
    public String avatar;
    @SerializedName("cover_image")
    public String coverImage;
    @SerializedName("background_image")
    public String backgroundImage;
    /**
     * Starts at 3. Gson builds through the public no-arg constructor, so a reply without "gender"
     * keeps 3, and the parcel carries the value unchanged.
     */
    @SerializedName("gender")
    public int gender = 3;
    @SerializedName("signature")
    public String signature;
    @SerializedName("age")
    public String age;
    @SerializedName("hometown")
    public String hometown;
    @SerializedName("marital_status")
    public int maritalStatus;
    @SerializedName("is_following")
    public boolean isFollowed;
    @SerializedName("is_friend")
    public boolean isFriend;
    /** The user follows the current user (a fan). */
    @SerializedName("is_fans")
    public boolean isFans;
    @SerializedName("is_blocked")
    public boolean isBlocked;
    /**
     * Defaults to true, so a reply without "is_public" counts as public.
     */
    @SerializedName("is_public")
    public boolean isPublic = true;
    @SerializedName("is_tourist")
    public boolean tourist;
    @SerializedName("online_status")
    public int onLineStatus;
    /** Where tapping the user's online status leads (the room or page the user is in). */
    @SerializedName("online_deeplink")
    public String onlineDeeplink;
    @SerializedName("followers")
    public int followerCount;
    @SerializedName("followees")
    public int followeeCount;
    @SerializedName("recordings")
    public int recordingCount;
    @SerializedName("user_level")
    public int userLevel;
    @SerializedName("vip_level")
    public int vipLevel;
    @SerializedName("is_vip")
    public boolean isVip;
    @SerializedName("is_hide_vip_tag")
    public boolean isHideVipTag;
    @SerializedName("vip_name_color")
    public String vipNameColor;
    @SerializedName("vip_level_icon")
    public String vipLevelIcon;
    @SerializedName("is_pro")
    public boolean isPro;
    /**
     * Defaults to true, so if the server omits "pro_switch", isProAndSwitch depends only on isPro.
     */
    @SerializedName("pro_switch")
    public boolean proSwitch = true;
    @SerializedName("pro_icon")
    public String proIcon;
    @SerializedName("pro_name_color")
    public String proNameColor;
    @SerializedName("is_noble")
    public boolean isNoble;
    @SerializedName("is_noble_visible")
    public boolean isNobleVisiable = true;
    @SerializedName("intimacy_desc")
    public String intimacyDesc;
    @SerializedName("honour_icon")
    public String honourIcon;
    @SerializedName("verified_info")
    public VerifiedInfoModel verifiedInfo;
    @SerializedName("verified_info_list")
    public List<VerifiedInfoModel> verifiedInfoList;
    @SerializedName("achievement_info")
    public AchievementInfoModel achievementInfo;
    @SerializedName("honour_info_list")
    public List<HonourInfoModel> honourInfoList;
    @SerializedName("portrait_pendant_info")
    public PortraitPendantInfo portraitPendantInfo;
    /**
     * Starts as an empty object so a newly built user always has one; the parcel constructor
     * replaces it with whatever was written.
     */
    @SerializedName("user_name_color")
    public UserNameColorModel userNameColorModel = new UserNameColorModel();
    @SerializedName("noble_info")
    public NobleUserModel nobleUserModel;
    @SerializedName("join_duet_new_user")
    public JoinDuetNewUser joinDuetNewUser;
    @SerializedName("user_tags")
    public List<String> userTags;
    @SerializedName("career")
    public List<CareerInfoModel> career;
    @SerializedName("education")
    public List<EducationInfoModel> education;
    /**
     * Also exposed as getCardInfo and setCardInfo, which read and replace this same field.
     */
    @SerializedName("id_card")
    public UserIdCard idCard = new UserIdCard();

    public BaseUserModel() {
    }

    /**
     * Every read must match the write in writeToParcel at the same position; adding a field to
     * only one side shifts every read after it. The class loader from BaseUserModel is used to
     * restore the nested parcelables and lists.
     */
    protected BaseUserModel(Parcel in) {
        ClassLoader loader = BaseUserModel.class.getClassLoader();
        userID = in.readString();
        sid = in.readString();
        superSid = in.readString();
        name = in.readString();
        stageName = in.readString();
        fullName = in.readString();
        avatar = in.readString();
        coverImage = in.readString();
        backgroundImage = in.readString();
        gender = in.readInt();
        signature = in.readString();
        age = in.readString();
        hometown = in.readString();
        maritalStatus = in.readInt();
        // Booleans travel as one byte each, and any nonzero byte reads back as true.
        isFollowed = in.readByte() != 0;
        isFriend = in.readByte() != 0;
        isFans = in.readByte() != 0;
        isBlocked = in.readByte() != 0;
        isPublic = in.readByte() != 0;
        tourist = in.readByte() != 0;
        onLineStatus = in.readInt();
        onlineDeeplink = in.readString();
        followerCount = in.readInt();
        followeeCount = in.readInt();
        recordingCount = in.readInt();
        userLevel = in.readInt();
        vipLevel = in.readInt();
        isVip = in.readByte() != 0;
        isHideVipTag = in.readByte() != 0;
        vipNameColor = in.readString();
        vipLevelIcon = in.readString();
        isPro = in.readByte() != 0;
        proSwitch = in.readByte() != 0;
        proIcon = in.readString();
        proNameColor = in.readString();
        isNoble = in.readByte() != 0;
        isNobleVisiable = in.readByte() != 0;
        intimacyDesc = in.readString();
        honourIcon = in.readString();
        verifiedInfo = in.readParcelable(loader);
        verifiedInfoList = readList(in, loader);
        achievementInfo = in.readParcelable(loader);
        honourInfoList = readList(in, loader);
        portraitPendantInfo = in.readParcelable(loader);
        userNameColorModel = in.readParcelable(loader);
        nobleUserModel = in.readParcelable(loader);
        joinDuetNewUser = in.readParcelable(loader);
        // createStringArrayList returns null when writeStringList wrote null, so a null userTags
        // stays null while an empty list stays empty.
        userTags = in.createStringArrayList();
        career = readList(in, loader);
        education = readList(in, loader);
        idCard = in.readParcelable(loader);
    }

    /**
     * Reads a list framed by writeList: a leading 0 means the list was null.
     */
    @SuppressWarnings("unchecked")
    private static <T> List<T> readList(Parcel in, ClassLoader loader) {
        // Without this flag a null list and an empty list would both come back as empty; with it,
        // null comes back as null.
        if (in.readInt() == 0) return null;
        List<T> list = new ArrayList<>();
        in.readList(list, loader);
        return list;
    }

    /**
     * Writes 1 and then the list, or only 0 for null. Each call must be paired with a readList at
     * the same position in the constructor.
     */
    private static void writeList(Parcel dest, List<?> list) {
        dest.writeInt(list == null ? 0 : 1);
        if (list != null) dest.writeList(list);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userID);
        dest.writeString(sid);
        dest.writeString(superSid);
        dest.writeString(name);
        dest.writeString(stageName);
        dest.writeString(fullName);
        dest.writeString(avatar);
        dest.writeString(coverImage);
        dest.writeString(backgroundImage);
        dest.writeInt(gender);
        dest.writeString(signature);
        dest.writeString(age);
        dest.writeString(hometown);
        dest.writeInt(maritalStatus);
        dest.writeByte((byte) (isFollowed ? 1 : 0));
        dest.writeByte((byte) (isFriend ? 1 : 0));
        dest.writeByte((byte) (isFans ? 1 : 0));
        dest.writeByte((byte) (isBlocked ? 1 : 0));
        dest.writeByte((byte) (isPublic ? 1 : 0));
        dest.writeByte((byte) (tourist ? 1 : 0));
        dest.writeInt(onLineStatus);
        dest.writeString(onlineDeeplink);
        dest.writeInt(followerCount);
        dest.writeInt(followeeCount);
        dest.writeInt(recordingCount);
        dest.writeInt(userLevel);
        dest.writeInt(vipLevel);
        dest.writeByte((byte) (isVip ? 1 : 0));
        dest.writeByte((byte) (isHideVipTag ? 1 : 0));
        dest.writeString(vipNameColor);
        dest.writeString(vipLevelIcon);
        dest.writeByte((byte) (isPro ? 1 : 0));
        dest.writeByte((byte) (proSwitch ? 1 : 0));
        dest.writeString(proIcon);
        dest.writeString(proNameColor);
        dest.writeByte((byte) (isNoble ? 1 : 0));
        dest.writeByte((byte) (isNobleVisiable ? 1 : 0));
        dest.writeString(intimacyDesc);
        dest.writeString(honourIcon);
        // writeParcelable writes a null marker for a null value, and readParcelable turns that
        // marker back into null.
        dest.writeParcelable(verifiedInfo, flags);
        writeList(dest, verifiedInfoList);
        dest.writeParcelable(achievementInfo, flags);
        writeList(dest, honourInfoList);
        dest.writeParcelable(portraitPendantInfo, flags);
        dest.writeParcelable(userNameColorModel, flags);
        dest.writeParcelable(nobleUserModel, flags);
        dest.writeParcelable(joinDuetNewUser, flags);
        dest.writeStringList(userTags);
        writeList(dest, career);
        writeList(dest, education);
        dest.writeParcelable(idCard, flags);
    }

    /** The avatar under the server's name for it (profile_image). */
    public String getProfileImage() {
        return avatar;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** The id card under the name the live models copy it by. */
    public UserIdCard getCardInfo() {
        return idCard;
    }

    public void setCardInfo(UserIdCard cardInfo) {
        idCard = cardInfo;
    }

    /** The VIP level, 0 when the user is not a VIP. */
    public int getVipLevelValue() {
        // If isVip is true, the level is raised to at least 1: isVip true with vipLevel 0 gives 1.
        // If isVip is false, vipLevel is returned unchanged: vipLevel 3 gives 3.
        return isVip ? Math.max(vipLevel, 1) : vipLevel;
    }

    /** The level shown on the VIP tag: 0 (no tag) when the user hides it or is no VIP. */
    public int vipLevelTag() {
        // isHideVipTag overrides everything: with it set, the result is 0 even for vipLevel 5.
        return isHideVipTag ? 0 : getVipLevelValue();
    }

    public String getVipLevelIcon() {
        // The icon is returned only while the tag shows, so a hidden tag also hides the icon.
        return vipLevelTag() > 0 ? vipLevelIcon : null;
    }

    /** A VIP with a visible tag and a name colour gets the name drawn in that colour. */
    public boolean isCanShowVipNameColor() {
        // True only if the tag shows and the colour string parses.
        return vipLevelTag() > 0 && parseColor(vipNameColor) != null;
    }

    /**
     * Falls back to Color.BLACK if the string is empty or does not parse. This does not check the
     * VIP tag, so callers gate it with isCanShowVipNameColor.
     */
    public int vipNameColor() {
        Integer color = parseColor(vipNameColor);
        return color == null ? Color.BLACK : color;
    }

    /** A Pro user who has not switched the Pro badge off. */
    public boolean isProAndSwitch() {
        return isPro && proSwitch;
    }

    public String getProIcon() {
        // Null unless the user is Pro and proSwitch is on.
        return isProAndSwitch() ? proIcon : null;
    }

    /**
     * Follows the Pro rule that isCanShowVipNameColor follows for VIP: Pro with the switch on,
     * plus a colour that parses.
     */
    public boolean isCanShorProNameColor() {
        return isProAndSwitch() && parseColor(proNameColor) != null;
    }

    /**
     * Falls back to Color.BLACK just as vipNameColor does, without checking the Pro state.
     */
    public int proNameColor() {
        Integer color = parseColor(proNameColor);
        return color == null ? Color.BLACK : color;
    }

    /** A blue "V": a verification badge of type 1 or more. */
    public boolean isBlueVerify() {
        // verifiedType is an Integer, so the null check comes before the comparison to avoid
        // unboxing null. A type of 0 or below gives false.
        return verifiedInfo != null && verifiedInfo.verifiedType != null && verifiedInfo.verifiedType > 0;
    }

    /**
     * Adds "#" when it is missing: "ff8800" is parsed as "#ff8800". Empty or null input returns
     * null, and a string Color.parseColor rejects (it throws IllegalArgumentException) also
     * returns null.
     */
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
        // Prints only the id, stage name and avatar.
        return "BaseUserModel(userID=" + userID + ", stageName=" + stageName + ", avatar=" + avatar + ")";
    }

    /** The avatar frame's type, null when the user has none. */
    public static Integer getPendantType(BaseUserModel user) {
        // Null if the user or the pendant is missing; a pendant's own type may also be null.
        return user == null || user.portraitPendantInfo == null ? null : user.portraitPendantInfo.type;
    }

    public static String getPendantUrl(BaseUserModel user) {
        return user == null || user.portraitPendantInfo == null ? null : user.portraitPendantInfo.url;
    }

    /** The animated frame's small or big image, null when the frame has none. */
    public static String getPendantWebpUrl(BaseUserModel user, boolean small) {
        // small true picks smallRes, false picks bigRes. A missing user, pendant or webpRes gives
        // null.
        if (user == null || user.portraitPendantInfo == null || user.portraitPendantInfo.webpRes == null) return null;
        return small ? user.portraitPendantInfo.webpRes.smallRes : user.portraitPendantInfo.webpRes.bigRes;
    }

    /** The verification badge's type, -1 when the user has none. */
    public static int getVerifiedType(BaseUserModel user) {
        // A null user, a null verifiedInfo and a null verifiedType all give -1.
        Integer type = user == null || user.verifiedInfo == null ? null : user.verifiedInfo.verifiedType;
        return type == null ? -1 : type;
    }

    /** How a piece of content's grade (a number, or its text) is logged: "1" for adult content (grade above 0), else "0". */
    public static String getAdultContentLogType(Object grade) {
        // A number is truncated with intValue first: 2.7 gives 2, so "1", and 0.5 gives 0, so "0".
        // Text is trimmed and parsed: " 3 " gives "1", while "abc", a negative number and null all
        // give "0".
        if (grade instanceof Number) return ((Number) grade).intValue() > 0 ? "1" : "0";
        if (grade != null) {
            try {
                return Integer.parseInt(grade.toString().trim()) > 0 ? "1" : "0";
            } catch (NumberFormatException e) {
                return "0";
            }
        }
        return "0";
    }

    /** The parcel creator, which also answers the helpers above for callers that reach them through it. */
    public static final class Creator implements Parcelable.Creator<BaseUserModel> {
        @Override
        public BaseUserModel createFromParcel(Parcel in) {
            // This always builds a BaseUserModel, never a subclass.
            return new BaseUserModel(in);
        }

        @Override
        public BaseUserModel[] newArray(int size) {
            return new BaseUserModel[size];
        }

        /**
         * Each method forwards to the static helper of the same name and behaves the same way.
         */
        public Integer getPendantType(BaseUserModel user) { return BaseUserModel.getPendantType(user); }
        public String getPendantUrl(BaseUserModel user) { return BaseUserModel.getPendantUrl(user); }
        public String getPendantWebpUrl(BaseUserModel user, boolean small) { return BaseUserModel.getPendantWebpUrl(user, small); }
        public int getVerifiedType(BaseUserModel user) { return BaseUserModel.getVerifiedType(user); }
        public String getAdultContentLogType(Object grade) { return BaseUserModel.getAdultContentLogType(grade); }
    }

    /**
     * Android looks up a Parcelable's creator through the static CREATOR field. Because the field
     * is typed as Creator, callers can also reach the forwarding helpers as BaseUserModel.CREATOR.
     */
    public static final Creator CREATOR = new Creator();
}
