/*
 * Base message content that carries the sender's user info, mention info and an optional
 * Gson-mapped extra. It encodes these to UTF-8 JSON bytes for sending and writes them to a Parcel
 * for in-process transfer. Subclasses override encodeToJsonObject and chain the byte and Parcel
 * constructors, so their own fields follow these shared ones in both formats.
 */
package com.lorrenia.chatlib.bean.message;

import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.google.gson.JsonSyntaxException;
import com.lorrenia.quasato.core.toolkit.Gsons;

import utils.ParcelUtils;
import utils.LogUtils;

import io.rong.imlib.model.MentionedInfo;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc: 基类消息：提供基础的解析转换
 */
public class BaseMessage extends MessageContent {

    /**
     * Extra info of message content.
     */
    private static final String MESSAGE_KEY_EXTRA = "extra";

    /**
     * User Information of message content.
     */
    private static final String MESSAGE_KEY_USER = "user";

    /**
     * Mention info for message
     */
    private static final String MESSAGE_KEY_MENTIONED_INFO = "mentionedInfo";


    /**
     * Stored in JSON as a string holding Gson output, not as a nested object. That is why decoding
     * reads it with getString before Gson parses it.
     */
    @SerializedName(MESSAGE_KEY_EXTRA)
    @Nullable
    public MessageExtra extra;

    /**
     * 构建消息
     */
    protected BaseMessage() {
    }

    /**
     * Rebuilds a plain BaseMessage. Each subclass declares its own CREATOR so that its extra
     * fields are read as well.
     */
    public static final Parcelable.Creator<BaseMessage> CREATOR = new Parcelable.Creator<BaseMessage>() {
        @Override
        public BaseMessage createFromParcel(Parcel source) {
            return new BaseMessage(source);
        }

        @Override
        public BaseMessage[] newArray(int size) {
            return new BaseMessage[size];
        }
    };

    /**
     * 打包 消息
     */
    @Override
    public byte[] encode() {
        // Subclasses extend the JSON through encodeToJsonObject. The method returns null only if
        // UTF-8 encoding is unavailable.
        JSONObject jsonObj = new JSONObject();
        encodeToJsonObject(jsonObj);

        try {
            return jsonObj.toString().getBytes("UTF-8");
        } catch (final UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    // 转换json
    void encodeToJsonObject(JSONObject jsonObj) {
        try {
            // putOpt skips null values, and each part is added only when present, so absent user
            // or mention info leaves no key in the JSON.
            if (null != getJSONUserInfo())
                jsonObj.putOpt(MESSAGE_KEY_USER, getJSONUserInfo());

            if (null != getJsonMentionInfo())
                jsonObj.putOpt(MESSAGE_KEY_MENTIONED_INFO, getJsonMentionInfo());

            if (extra != null) {
                jsonObj.putOpt(MESSAGE_KEY_EXTRA, Gsons.get().toJson(extra));
            }
        } catch (final JSONException e) {
            new StringBuilder().append("JSONException ").append(e.getMessage());
        }
    }

    /**
     * Writes user, then mention, then extra, the order the Parcel constructor reads them in.
     * Subclasses append their fields after these three.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // JSON
        ParcelUtils.writeToParcel(dest, getUserInfo());
        ParcelUtils.writeToParcel(dest, getMentionedInfo());
        // Bean
        ParcelUtils.writeToParcel(dest, extra);
    }

    /**
     * 解包 消息
     */
    public BaseMessage(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (final UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        // A missing key is simply skipped. On a parse failure the error is logged: fields read
        // before the failure keep their values, and later ones stay unset.
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            if (jsonObj.has(MESSAGE_KEY_USER))
                setUserInfo(parseJsonToUserInfo(jsonObj.getJSONObject(MESSAGE_KEY_USER)));
            if (jsonObj.has(MESSAGE_KEY_MENTIONED_INFO))
                setMentionedInfo(parseJsonToMentionInfo(jsonObj.getJSONObject(MESSAGE_KEY_MENTIONED_INFO)));
            if (jsonObj.has(MESSAGE_KEY_EXTRA)) {
                // Parses the string value that encodeToJsonObject wrote through Gson.
                extra = Gsons.get().fromJson(jsonObj.getString(MESSAGE_KEY_EXTRA), MessageExtra.class);
            }
        } catch (final JSONException | JsonSyntaxException e) {
            LogUtils.log("TextMessage", "JSONException " + e.getMessage());
        }
    }

    /**
     * Reads in the same order writeToParcel wrote, which subclass constructors rely on by calling
     * this first.
     */
    protected BaseMessage(Parcel in) {
        // JSON
        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
        setMentionedInfo(ParcelUtils.readFromParcel(in, MentionedInfo.class));
        // Bean
        extra = ParcelUtils.readFromParcel(in, MessageExtra.class);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
