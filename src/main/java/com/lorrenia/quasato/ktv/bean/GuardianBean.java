package com.lorrenia.quasato.ktv.bean;

import android.os.Parcel;
import android.os.Parcelable;
import com.lorrenia.quasato.user.model.UserModel;

/** A room's guardian, and the user model its beans carry. */
public class GuardianBean {

    /** A guardian's user as the room APIs send it. */
    public static class UserBean extends UserModel {
        public UserBean() {
        }

        protected UserBean(Parcel in) {
            super(in);
        }

        public static final Parcelable.Creator<UserBean> CREATOR = new Parcelable.Creator<UserBean>() {
            @Override
            public UserBean createFromParcel(Parcel in) {
                return new UserBean(in);
            }

            @Override
            public UserBean[] newArray(int size) {
                return new UserBean[size];
            }
        };
    }
}
