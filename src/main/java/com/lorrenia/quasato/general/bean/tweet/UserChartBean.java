/*
 * Adds a list of users to the parent chart's Parcel form. Gson fills the list from either the
 * "user_list" or the "friend_list" JSON key.
 */
package com.lorrenia.quasato.general.bean.tweet;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.lorrenia.quasato.user.model.UserModel;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserChartBean extends ChartBean implements Parcelable {

    @Keep
    public UserChartBean() {
    }

    @SerializedName("country_code") public String countryCode;
    @SerializedName("country_name") public String countryName;

    @SerializedName(value = "user_list", alternate = "friend_list")
    public List<UserModel> users;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent's fields are written first and the list after them. The Parcel constructor
        // reads them in the same order through super(in).
        super.writeToParcel(dest, flags);
        dest.writeTypedList(this.users);
    }

    protected UserChartBean(Parcel in) {
        super(in);
        // A null list written by writeTypedList is read back as null, not as an empty list, so
        // callers must still check for null.
        this.users = in.createTypedArrayList(UserModel.CREATOR);
    }

    public static final Creator<UserChartBean> CREATOR = new Creator<UserChartBean>() {
        @Override
        public UserChartBean createFromParcel(Parcel source) {
            return new UserChartBean(source);
        }

        @Override
        public UserChartBean[] newArray(int size) {
            return new UserChartBean[size];
        }
    };
}
