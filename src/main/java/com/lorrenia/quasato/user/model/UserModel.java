package com.lorrenia.quasato.user.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * A user as the server sends it with content, lists and profiles: BaseUserModel's fields under the
 * name most of the code uses. Subclasses (RelationshipUserModel, AdvanceUserModel, LiveUserModel)
 * read their own fields after these in the parcel, in the order writeToParcel writes them.
 */
@Keep
public class UserModel extends BaseUserModel {
    /** Whether the user must confirm their age before using the app (children's protection). */
    @SerializedName("need_age_verify")
    public boolean isNeedAgeVerify;

    /** Whether the user hides their friendships (not parcelled). */
    @SerializedName("is_intimacy_hide")
    public boolean isIntimacyHide;

    /** Whether the current user may chat with this user (set once an invite's chat is opened; not parcelled). */
    public boolean isChatEnable;

    /** How far the user is, as the server words it for showing (a recommendation card's). */
    @SerializedName("use_location_distance")
    public String useLocationDistance;
    /** Why the server recommends this user (a recommended users list). */
    @SerializedName("recommend_reason")
    public String recommendReason;

    /** The family the user belongs to (a post's author carries it too); AdvanceUserModel parcels it. */
    @SerializedName("family")
    public Family family;

    /** The room the user is in now, when the list gives it. */
    @SerializedName("room")
    public UserRoomModel room;
    /** The keys of the live rooms' exclusive settings that the user holds (a rank row's exclusive tag). */
    @SerializedName("room_exclusive")
    public java.util.List<String> roomExclusive;

    public UserRoomModel getRoom() {
        return room;
    }

    /** The user's roles in the room a list comes from (a live's rank; not parcelled). */
    @SerializedName("roles")
    public java.util.List<Integer> roles = new java.util.ArrayList<>();

    public java.util.List<Integer> getRoles() {
        return roles;
    }

    /** The user's role in their family, as the family moments feed last reported it. */
    @SerializedName("family_role_id")
    private Integer familyRoleId;

    public Integer getFamilyRoleId() {
        return familyRoleId;
    }

    public void setFamilyRoleId(Integer familyRoleId) {
        this.familyRoleId = familyRoleId;
    }

    /** The avatar ([#avatar]) under the name the post pages read. */
    public String getAvatars() {
        return avatar;
    }

    /**
     * The starlight the user has. It is UserModel's, not the base's: the live call's users (LiveConnectUserModel, on
     * the base) keep their own starlight under the same JSON key, and Gson takes no key twice in one class.
     */
    @SerializedName("starlight")
    public long starlight;

    public UserModel() {
    }

    protected UserModel(Parcel in) {
        super(in);
        starlight = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(starlight);
    }

    public static final Parcelable.Creator<UserModel> CREATOR = new Parcelable.Creator<UserModel>() {
        @Override
        public UserModel createFromParcel(Parcel in) {
            return new UserModel(in);
        }

        @Override
        public UserModel[] newArray(int size) {
            return new UserModel[size];
        }
    };
}
