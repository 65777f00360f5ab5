/*
 * Models one room card in a live or KTV party list, read from JSON with Gson and passed through
 * Parcels. type separates KTV cards (type 0) from the rest, and labelType is compared with the
 * LABEL_TYPE constants. The nested live, KTV and UI-info models and the mode, reason and label
 * strings come from JSON only. The parcel carries just twelve scalar fields, written and read in
 * the same order.
 */
package com.lorrenia.quasato.general.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

public class LivePartyItem implements Parcelable {
    /**
     * Values compared against labelType. A server value outside 0 to 2 matches none of them.
     */
    public static final int LABEL_TYPE_NONE = 0;
    public static final int LABEL_TYPE_HOT = 1;
    public static final int LABEL_TYPE_FAMILY = 2;

    /**
     * Has no annotation, so Gson fills it only from an isShowLoading key; otherwise it stays
     * false. It is carried in the parcel.
     */
    public boolean isShowLoading = false;

    @Keep
    public long id;
    @SerializedName("room_name")
    public String roomName;
    @SerializedName("cover_img_url")
    public String ktvImage;
    @SerializedName("stage_name")
    public String stageName;
    @SerializedName("profile_image")
    public String profileImage;
    @SerializedName("type")
    public int type;
    @SerializedName("url")
    public String url;
    @SerializedName("room_id")
    public long roomId;
    @SerializedName("desc")
    public String desc;
    @SerializedName("label_type")
    public int labelType;
    @SerializedName("r_info")
    public String rInfo;

    /**
     * 直播卡片统一模型
     */
    @SerializedName("live_data")
    public LiveModel liveModel;
    /**
     * KTV卡片统一模型
     */
    @SerializedName("ktv_data")
    public KtvModel ktvData;

    @SerializedName("room_card_ui_info")
    @Nullable
    public RoomCardUiInfo roomUiInfo;

    @SerializedName("mode_text")
    @Nullable
    public String modeText;

    @SerializedName("mode_color")
    @Nullable
    public String modeColor;

    @SerializedName("mode_name")
    @Nullable
    public String modeName;
    /**
     * 运营推荐的理由
     */
    @SerializedName("op_recommend_reason")
    @Nullable
    public String opRecommendReason;

    /**
     * 普通推荐理由
     */
    @SerializedName("suggest_reason")
    @Nullable
    public String suggestReason;

    @SerializedName(value = "label_name")
    @Nullable
    public String labelName;

    /** The item's place in the list it is shown in (set when it is bound). */
    public int index;

    /**
     * Protected, so outside this package only subclasses and reflection, as Gson uses, can create
     * instances.
     */
    protected LivePartyItem() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Any type other than 0, including values the server adds later, counts as not KTV.
     */
    public boolean isKtv(){
        return this.type == 0;
    }

    /**
     * Writes twelve fields. isShowLoading goes as a 1 or 0 byte between desc and labelType, and
     * the Parcel constructor must read in exactly this order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.roomName);
        dest.writeString(this.ktvImage);
        dest.writeString(this.stageName);
        dest.writeString(this.profileImage);
        dest.writeInt(this.type);
        dest.writeString(this.url);
        dest.writeLong(this.roomId);
        dest.writeString(this.desc);
        dest.writeByte((byte) (this.isShowLoading ? 1 : 0));
        dest.writeInt(this.labelType);
        dest.writeString(this.rInfo);
    }

    /**
     * Mirrors writeToParcel field for field. liveModel, ktvData, roomUiInfo, the mode, reason and
     * label strings, and index are not read, so they stay null or 0 in the rebuilt item.
     */
    protected LivePartyItem(Parcel in) {
        this.id = in.readLong();
        this.roomName = in.readString();
        this.ktvImage = in.readString();
        this.stageName = in.readString();
        this.profileImage = in.readString();
        this.type = in.readInt();
        this.url = in.readString();
        this.roomId = in.readLong();
        this.desc = in.readString();
        this.isShowLoading = in.readByte() != 0;
        this.labelType = in.readInt();
        this.rInfo = in.readString();
    }

    public static final Parcelable.Creator<LivePartyItem> CREATOR = new Parcelable.Creator<LivePartyItem>() {
        @Override
        public LivePartyItem createFromParcel(Parcel source) {
            return new LivePartyItem(source);
        }

        @Override
        public LivePartyItem[] newArray(int size) {
            return new LivePartyItem[size];
        }
    };

    /**
     * Optional display hints for the card, all kept as strings.
     */
    public static class RoomCardUiInfo {
        @SerializedName("avatar_border_color")
        @Nullable
        public String avatarBorderColor;
        @SerializedName("room_type_icon")
        @Nullable
        public String roomTypeIcon;
        @SerializedName("room_type")
        @Nullable
        public String roomType;
    }

    public static class KtvModel {
        @SerializedName("name")
        public String name;
        @SerializedName("cover")
        public String cover;
    }
}
