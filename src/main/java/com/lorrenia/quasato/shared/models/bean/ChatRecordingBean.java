/*
 * Holds one user's recording as shared in a chat, with the sender's profile data and the song and
 * picture it refers to, and moves it between Android components as a Parcel. A Parcel carries no
 * field names, so writeToParcel and the Parcel constructor must list the same fields in the same
 * order and types. CREATOR is what the platform calls to rebuild an instance.
 */
package com.lorrenia.quasato.shared.models.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorrenia.quasato.user.model.VerifiedInfoModel;

public class ChatRecordingBean implements Parcelable {
    public String  userId;
    public String  avatar;
    public String  stageName;
    public boolean isVerified;
    public VerifiedInfoModel verifiedInfoModel;

    public String recordingUrl;

    public String coverUrl;

    public int recordingType;

    public String recordingId;

    public String songId;
    public String songName;

    public String pictureId;

    // Kept in memory only, not written to the parcel
    public transient Object recording;

    public String inviteId;
    public String shareDesc;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userId);
        dest.writeString(this.avatar);
        dest.writeString(this.stageName);
        // The boolean travels as an int, 1 for true and 0 for false, and the reader treats only 1
        // as true.
        dest.writeInt(this.isVerified ? 1 : 0);
        // A null model is written as a null marker and read back as null.
        dest.writeParcelable(this.verifiedInfoModel, flags);
        dest.writeString(this.recordingUrl);
        dest.writeString(this.coverUrl);
        // songName is written before songId, unlike the field order, and the constructor reads
        // them in this same order, so the two must change together.
        dest.writeString(this.songName);
        dest.writeString(this.songId);
        dest.writeString(this.shareDesc);
        dest.writeString(this.recordingId);
        dest.writeInt(this.recordingType);
        dest.writeString(this.pictureId);
        dest.writeString(this.inviteId);
    }

    public ChatRecordingBean() {
    }

    /**
     * Reads the values back in the order writeToParcel wrote them; recording is never read, so it
     * stays null on a rebuilt instance.
     */
    protected ChatRecordingBean(Parcel in) {
        this.userId = in.readString();
        this.avatar = in.readString();
        this.stageName = in.readString();
        this.isVerified = in.readInt() == 1;
        // The class loader of VerifiedInfoModel lets the Parcel find the nested object's class
        // when unparceling.
        this.verifiedInfoModel = in.readParcelable(VerifiedInfoModel.class.getClassLoader());
        this.recordingUrl = in.readString();
        this.coverUrl = in.readString();
        this.songName = in.readString();
        this.songId = in.readString();
        this.shareDesc = in.readString();
        this.recordingId = in.readString();
        this.recordingType = in.readInt();
        this.pictureId = in.readString();
        this.inviteId = in.readString();
    }

    public static final Parcelable.Creator<ChatRecordingBean> CREATOR = new Parcelable.Creator<ChatRecordingBean>() {
        @Override
        public ChatRecordingBean createFromParcel(Parcel source) {
            return new ChatRecordingBean(source);
        }

        @Override
        public ChatRecordingBean[] newArray(int size) {
            return new ChatRecordingBean[size];
        }
    };
}
