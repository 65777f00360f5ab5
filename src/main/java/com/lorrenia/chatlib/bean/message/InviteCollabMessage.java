/*
 * Chat message carrying an invitation to a joint recording, with owner and recording details
 * copied from a ChatRecordingBean. obtain fills the fields and picks the description text. The
 * fields then travel as top-level JSON keys beside BaseMessage's user, mention and extra keys, and
 * in a Parcel after BaseMessage's part.
 */
package com.lorrenia.chatlib.bean.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorrenia.chatlib.R;
import com.lorrenia.quasato.shared.models.bean.ChatRecordingBean;
import com.lorrenia.quasato.core.toolkit.ResourceUtils;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

import com.lorrenia.quasato.user.UserManager;

import util.UserIdUtils;

/**
 * @desc: 邀请合唱消息 对应 ChatRecordingBean
 */
public class InviteCollabMessage extends BaseMessage {

    /**
     * 发起邀请的用户ID
     */
    public String ownerId;
    /**
     * 发起邀请的用户头像
     */
    public String ownerAvatar;
    /**
     * 发起邀请的用户名字
     */
    public String ownerName;
    /**
     * 发起邀请的认证状态
     */
    public boolean ownerIsVerified;
    /**
     * 录音封面
     */
    public String recordingCover;
    /**
     * 录音歌名
     */
    public String recordingName;
    /**
     * 录音描述
     */
    public String recordingDesc;
    /**
     * 录音ID
     */
    public String recordingId;

    public InviteCollabMessage() {
    }

    /**
     * With a signed-in user, the description is formatted with that user's stage name. It uses
     * chat_recording_desc when the owner id equals the id UserIdUtils.toUserId derives from
     * userId, and chat_invite_collab_desc otherwise. With no current user, the bean's shareDesc is
     * used unchanged. The comparison dereferences ownerId, so bean.userId must not be null while a
     * user is signed in.
     */
    public static InviteCollabMessage obtain(ChatRecordingBean bean, String userId) {
        InviteCollabMessage message = new InviteCollabMessage();
        message.ownerId = bean.userId;
        message.ownerAvatar = bean.avatar;
        message.ownerName = bean.stageName;
        message.ownerIsVerified = bean.isVerified;
        message.recordingCover = bean.coverUrl;
        message.recordingName = bean.songName;
        UserManager userManager = UserManager.INSTANCE;
        if (userManager.getCurrentUser() != null) {
            if (message.ownerId.equals(UserIdUtils.toUserId(userId))) {
                message.recordingDesc = ResourceUtils.getString(R.string.chat_recording_desc, userManager.getCurrentUser().stageName);
            } else {
                message.recordingDesc = ResourceUtils.getString(R.string.chat_invite_collab_desc, userManager.getCurrentUser().stageName);
            }
        } else {
            message.recordingDesc = bean.shareDesc;
        }
        message.recordingId = bean.recordingId;
        return message;
    }

    /**
     * Convert json
     */
    @Override
    void encodeToJsonObject(JSONObject jsonObj) {
        super.encodeToJsonObject(jsonObj);

        // On Android's JSONObject, a null value passed to put removes the key. Null fields are
        // therefore left out and decode back to null through optString's null fallback.
        try {
            jsonObj
                .put("ownerId", ownerId)
                .put("ownerAvatar", ownerAvatar)
                .put("ownerName", ownerName)
                .put("ownerIsVerified", ownerIsVerified)
                .put("recordingCover", recordingCover)
                .put("recordingName", recordingName)
                .put("recordingDesc", recordingDesc)
                .put("recordingId", recordingId);
        } catch (final JSONException e) {
            new StringBuilder().append("JSONException ").append(e.getMessage());
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Appends after BaseMessage's part in this exact order, which the Parcel constructor
        // repeats. The boolean goes in as one byte, 1 or 0.
        super.writeToParcel(dest, flags);
        dest.writeString(this.ownerId);
        dest.writeString(this.ownerAvatar);
        dest.writeString(this.ownerName);
        dest.writeByte(this.ownerIsVerified ? (byte) 1 : (byte) 0);
        dest.writeString(this.recordingCover);
        dest.writeString(this.recordingName);
        dest.writeString(this.recordingDesc);
        dest.writeString(this.recordingId);
    }

    /**
     * Construct with data
     */
    public InviteCollabMessage(byte[] data) {
        // super parses the shared keys from the same bytes. This constructor then decodes the
        // bytes a second time for its own keys.
        super(data);

        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (final UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            ownerId = jsonObj.optString("ownerId", null);
            ownerAvatar = jsonObj.optString("ownerAvatar", null);
            ownerName = jsonObj.optString("ownerName", null);
            // A missing flag reads as false.
            ownerIsVerified = jsonObj.optBoolean("ownerIsVerified", false);
            recordingCover = jsonObj.optString("recordingCover", null);
            recordingName = jsonObj.optString("recordingName", null);
            recordingDesc = jsonObj.optString("recordingDesc", null);
            recordingId = jsonObj.optString("recordingId", null);
        } catch (final JSONException e) {
            new StringBuilder().append("JSONException ").append(e.getMessage());
        }
    }

    /**
     * super must read first because its part comes first in the Parcel. Any change to the field
     * order must be made here and in writeToParcel together.
     */
    protected InviteCollabMessage(Parcel in) {
        super(in);
        this.ownerId = in.readString();
        this.ownerAvatar = in.readString();
        this.ownerName = in.readString();
        this.ownerIsVerified = in.readByte() != 0;
        this.recordingCover = in.readString();
        this.recordingName = in.readString();
        this.recordingDesc = in.readString();
        this.recordingId = in.readString();
    }

    /**
     * Shadows BaseMessage.CREATOR, so unparceling yields an InviteCollabMessage with all its
     * fields.
     */
    public static final Parcelable.Creator<InviteCollabMessage> CREATOR = new Parcelable.Creator<InviteCollabMessage>() {
        @Override
        public InviteCollabMessage createFromParcel(Parcel source) {
            return new InviteCollabMessage(source);
        }

        @Override
        public InviteCollabMessage[] newArray(int size) {
            return new InviteCollabMessage[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
