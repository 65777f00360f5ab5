/*
 * Holds four texts that Gson fills from the duet's JSON keys, and sends them between components as
 * a parcel. The fields have no setters, so only Gson or the parcel constructor fill them.
 */
package com.lorrenia.quasato.user.model;

import android.os.Parcel;
import android.os.Parcelable;
import androidx.annotation.Keep;
import com.google.gson.annotations.SerializedName;

/** What a duet shows of a user who joined it as a new member: an icon, a line and the reward text. */
@Keep
public class JoinDuetNewUser implements Parcelable {
    @SerializedName("user_join_icon")
    private String userJoinIcon;
    @SerializedName("user_join_desc")
    private String userJoinDesc;
    @SerializedName("registration_text")
    private String registrationText;
    @SerializedName("join_reward_text")
    private String joinRewardText;

    /**
     * A no-argument constructor from which Gson can build the object and then set the fields by
     * their keys.
     */
    public JoinDuetNewUser() {
    }

    /**
     * Reads the four strings in the order writeToParcel writes them: icon, description,
     * registration text, reward text. Changing one order without the other shifts every field.
     */
    protected JoinDuetNewUser(Parcel in) {
        userJoinIcon = in.readString();
        userJoinDesc = in.readString();
        registrationText = in.readString();
        joinRewardText = in.readString();
    }

    public String getUserJoinIcon() { return userJoinIcon; }
    public String getUserJoinDesc() { return userJoinDesc; }
    public String getRegistrationText() { return registrationText; }
    public String getJoinRewardText() { return joinRewardText; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userJoinIcon);
        dest.writeString(userJoinDesc);
        dest.writeString(registrationText);
        dest.writeString(joinRewardText);
    }

    @Override
    public int describeContents() { return 0; }

    /**
     * The creator that Android calls to rebuild the object; it hands the parcel to the protected
     * constructor.
     */
    public static final Creator<JoinDuetNewUser> CREATOR = new Creator<JoinDuetNewUser>() {
        @Override
        public JoinDuetNewUser createFromParcel(Parcel in) { return new JoinDuetNewUser(in); }

        @Override
        public JoinDuetNewUser[] newArray(int size) { return new JoinDuetNewUser[size]; }
    };
}
