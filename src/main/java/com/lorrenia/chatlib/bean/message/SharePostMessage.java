/*
 * Chat message sharing a recording, with the same owner and recording fields and the same JSON and
 * Parcel layout as InviteCollabMessage. obtain copies the bean and keeps its shareDesc as the
 * description. It fills in a generated description only when that text is empty and a user is
 * signed in.
 */
package com.lorrenia.chatlib.bean.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorrenia.chatlib.R;
import com.lorrenia.quasato.shared.models.bean.ChatRecordingBean;
import com.lorrenia.quasato.core.toolkit.ResourceUtils;

import java.io.UnsupportedEncodingException;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import com.lorrenia.quasato.user.UserManager;

import util.UserIdUtils;

/**
 * @desc: 录音作品分享消息
 */
public class SharePostMessage extends BaseMessage {

    /**
     * 录音作者的用户ID
     */
    public String ownerId;
    /**
     * 录音作者的用户头像
     */
    public String ownerAvatar;
    /**
     * 录音作者的用户名字
     */
    public String ownerName;
    /**
     * 录音作者的认证状态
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

    public SharePostMessage() {
    }

    /**
     * recordingDesc starts as shareDesc. It is rewritten only when a current user exists and
     * shareDesc is the empty string, so a null shareDesc stays null. Example: with shareDesc ""
     * and a signed-in user who owns the recording, and whose derived id matches inviteId, the text
     * becomes chat_share_post_desc with that user's stage name.
     */
    public static SharePostMessage obtain(ChatRecordingBean recordingMessage, String userID) {
        SharePostMessage message = new SharePostMessage();
        message.ownerId = recordingMessage.userId;
        message.ownerAvatar = recordingMessage.avatar;
        message.ownerName = recordingMessage.stageName;
        message.ownerIsVerified = recordingMessage.isVerified;
        message.recordingCover = recordingMessage.coverUrl;
        message.recordingName = recordingMessage.songName;
        message.recordingDesc = recordingMessage.shareDesc;
        message.recordingId = recordingMessage.recordingId;
        UserManager userManager = UserManager.INSTANCE;
        if (userManager.getCurrentUser() != null) {
            if (message.recordingDesc != null && message.recordingDesc.isEmpty()) {
                // Both conditions must hold for chat_share_post_desc: the id derived from userID
                // equals inviteId, and the current user is the recording's owner. Otherwise
                // chat_recording_desc is used. Objects.equals accepts nulls, but toUserId's result
                // is dereferenced, so it must be non-null.
                if (UserIdUtils.toUserId(userID).equals(recordingMessage.inviteId) && Objects.equals(userManager.getCurrentUser().userID, recordingMessage.userId)) {
                    message.recordingDesc = ResourceUtils.getString(R.string.chat_share_post_desc, userManager.getCurrentUser().stageName);
                } else {
                    message.recordingDesc = ResourceUtils.getString(R.string.chat_recording_desc, userManager.getCurrentUser().stageName);
                }
            }
        }
        return message;
    }

    /**
     * Convert json
     */
    @Override
    void encodeToJsonObject(JSONObject jsonObj) {
        super.encodeToJsonObject(jsonObj);

        // A null field is dropped from the JSON, because Android's JSONObject removes the key when
        // put receives null.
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
        // Field order here must match the Parcel constructor below. It follows BaseMessage's user,
        // mention and extra entries.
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
    public SharePostMessage(byte[] data) {
        // The same bytes are decoded twice: once by super for the shared keys, and once here for
        // this class's keys.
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
            ownerIsVerified = jsonObj.optBoolean("ownerIsVerified", false);
            recordingCover = jsonObj.optString("recordingCover", null);
            recordingName = jsonObj.optString("recordingName", null);
            // An absent key gives null, so a description left out at encode time decodes as null,
            // not as an empty string.
            recordingDesc = jsonObj.optString("recordingDesc", null);
            recordingId = jsonObj.optString("recordingId", null);
        } catch (final JSONException e) {
            new StringBuilder().append("JSONException ").append(e.getMessage());
        }
    }

    /**
     * Reads after super, in the order writeToParcel wrote, with the verified flag restored from a
     * nonzero byte.
     */
    protected SharePostMessage(Parcel in) {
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
     * Shadows BaseMessage.CREATOR, so unparceling yields a SharePostMessage rather than a bare
     * BaseMessage.
     */
    public static final Parcelable.Creator<SharePostMessage> CREATOR = new Parcelable.Creator<SharePostMessage>() {
        @Override
        public SharePostMessage createFromParcel(Parcel source) {
            return new SharePostMessage(source);
        }

        @Override
        public SharePostMessage[] newArray(int size) {
            return new SharePostMessage[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
