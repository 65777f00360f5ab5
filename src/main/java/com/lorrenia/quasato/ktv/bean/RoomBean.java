package com.lorrenia.quasato.ktv.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.lorrenia.quasato.online.smgateway.bean.UserInfo;
import com.lorrenia.quasato.shared.models.online.GatewayBean;
import com.lorrenia.quasato.shared.models.online.StreamInfoBean;
import com.lorrenia.quasato.user.model.AdvanceUserModel;
import com.lorrenia.quasato.user.model.UserModel;

import java.util.List;

/**
 * A party room as the room lists and the gateway's join reply give it.
 */
public class RoomBean implements Parcelable {

    @SerializedName("id")
    public long id;
    @SerializedName("name")
    public String name;
    @SerializedName("cover_image")
    public String coverImage;
    @SerializedName("room_mode")
    public int roomMode;
    @SerializedName("room_type")
    public int roomType;
    @SerializedName("sub_room_mode")
    public int subRoomMode;
    @SerializedName("index")
    public int index;
    /** How long a song may be sung before the room cuts it, in ms (0: no cut); the room settings' sing cut time. */
    @SerializedName("cut_sing_time")
    public long cutSingTime;
    /** Whether the room limits the background music (the multi-voice menu's drawer keeps its BGM entry off; key a guess). */
    @SerializedName("bgm_limit")
    public boolean bgmLimit;
    @SerializedName("online_count")
    public int onlineCount;
    /** How many users are in the room's song queue (its list row shows it; key a guess). */
    @SerializedName("singer_count")
    public int singerCount;
    /** The room's guardian (a room list row's changes 4 to 6 carry it; key a guess). */
    @SerializedName("guardian")
    public GuardianBean guardian;
    /** The room's party task and where its dialog's Go leads (TASKID, LEVEL and ROOMID filled in; keys a guess). */
    @SerializedName("task")
    public RoomTaskBean task;
    @SerializedName("task_redirect_url")
    public String taskRedirectUrl;
    @SerializedName("group")
    public int group;
    @SerializedName("chat_stream_type")
    public int chatStreamType;
    @SerializedName("creator_id")
    public long creatorId;
    @SerializedName("creator_name")
    public String creatorName;
    @SerializedName("creator_profile_image")
    public String creatorProfileImage;
    @SerializedName("owner")
    public RoomUserModel owner;
    @SerializedName("level")
    public int level;
    @SerializedName("level_image")
    public String levelImage;
    /** The room's props centre, which the my-rooms page's search icon opens (the privilege dialog bean's key). */
    @SerializedName("room_props_link")
    public String roomPropsLink;
    /** The frame drawn over the room's cover in a search result. */
    @SerializedName("border_image")
    public String borderImage;
    /** Whether a list has shown this room yet (not sent). */
    public transient boolean isShowed;
    @SerializedName("level_step_image_url")
    public String levelStepImageUrl;
    @SerializedName("exp")
    public RoomExpBean exp;
    @SerializedName("co_owners")
    public List<RoomUserModel> coOwners;
    @SerializedName("admins")
    public List<RoomUserModel> admins;
    @SerializedName("broads")
    public List<RoomUserModel> broads;
    @SerializedName("bg_img")
    public String bgImg;
    /** The room's photo album (the KTV page plays it while no one sings). */
    @SerializedName("albums")
    public List<com.lorrenia.quasato.shared.models.UserAlbum.UserAlbumPhoto> albums;
    /** The recommendation info of the feed card the room was shown in (its logs carry it). */
    @SerializedName("r_info")
    public String rInfo;
    @SerializedName("announcement")
    public String announcement;
    @SerializedName("welcome_message")
    public String welcomeMessage;
    @SerializedName("is_official")
    public boolean isOfficial;
    @SerializedName("season_pk_anim")
    public KtvRoomPkAnimBean seasonPkAnim;
    @SerializedName("gateway")
    public GatewayBean gateway;
    @SerializedName("stream_info")
    public List<StreamInfoBean> streams;

    public RoomBean() {
    }

    protected RoomBean(Parcel in) {
        id = in.readLong();
        name = in.readString();
        coverImage = in.readString();
        roomMode = in.readInt();
        subRoomMode = in.readInt();
        index = in.readInt();
        onlineCount = in.readInt();
        group = in.readInt();
        chatStreamType = in.readInt();
        creatorId = in.readLong();
        creatorName = in.readString();
        creatorProfileImage = in.readString();
        owner = in.readParcelable(RoomUserModel.class.getClassLoader());
        level = in.readInt();
        levelImage = in.readString();
        bgImg = in.readString();
        announcement = in.readString();
        welcomeMessage = in.readString();
        isOfficial = in.readByte() != 0;
        rInfo = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(coverImage);
        dest.writeInt(roomMode);
        dest.writeInt(subRoomMode);
        dest.writeInt(index);
        dest.writeInt(onlineCount);
        dest.writeInt(group);
        dest.writeInt(chatStreamType);
        dest.writeLong(creatorId);
        dest.writeString(creatorName);
        dest.writeString(creatorProfileImage);
        dest.writeParcelable(owner, flags);
        dest.writeInt(level);
        dest.writeString(levelImage);
        dest.writeString(bgImg);
        dest.writeString(announcement);
        dest.writeString(welcomeMessage);
        dest.writeByte((byte) (isOfficial ? 1 : 0));
        dest.writeString(rInfo);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RoomBean> CREATOR = new Creator<RoomBean>() {
        @Override
        public RoomBean createFromParcel(Parcel in) {
            return new RoomBean(in);
        }

        @Override
        public RoomBean[] newArray(int size) {
            return new RoomBean[size];
        }
    };

    /** The user card's model of a gateway user. */
    public static RoomUserModel buildUserBeanByUserInfo(UserInfo info) {
        RoomUserModel model = new RoomUserModel();
        model.userID = String.valueOf(info.uid);
        model.stageName = info.nickName;
        model.avatar = info.profile_image;
        model.userLevel = info.level;
        model.vipLevel = info.vipLevel;
        model.isVip = info.isVip;
        model.vipNameColor = info.vipNameColor;
        model.isFollowed = info.isFollowed;
        return model;
    }

    /** A user as a room sees it: the profile and the user's roles in the room. */
    public static class RoomUserModel extends AdvanceUserModel {
        public boolean isHost;
        public boolean isAdmin;
        public boolean isCoOwner;
        public boolean isBroad;
        public boolean isInvited;
        public boolean isCanAgreeJoin;
        public boolean isCanWithoutReview;

        public RoomUserModel() {
        }

        protected RoomUserModel(Parcel in) {
            super(in);
            isHost = in.readByte() != 0;
            isAdmin = in.readByte() != 0;
            isCoOwner = in.readByte() != 0;
            isBroad = in.readByte() != 0;
            isInvited = in.readByte() != 0;
            isCanAgreeJoin = in.readByte() != 0;
            isCanWithoutReview = in.readByte() != 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeByte((byte) (isHost ? 1 : 0));
            dest.writeByte((byte) (isAdmin ? 1 : 0));
            dest.writeByte((byte) (isCoOwner ? 1 : 0));
            dest.writeByte((byte) (isBroad ? 1 : 0));
            dest.writeByte((byte) (isInvited ? 1 : 0));
            dest.writeByte((byte) (isCanAgreeJoin ? 1 : 0));
            dest.writeByte((byte) (isCanWithoutReview ? 1 : 0));
        }

        public static final Parcelable.Creator<RoomUserModel> CREATOR = new Parcelable.Creator<RoomUserModel>() {
            @Override
            public RoomUserModel createFromParcel(Parcel in) {
                return new RoomUserModel(in);
            }

            @Override
            public RoomUserModel[] newArray(int size) {
                return new RoomUserModel[size];
            }
        };
    }
}
