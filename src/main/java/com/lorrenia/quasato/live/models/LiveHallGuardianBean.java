/*
 * Carries a list of guardian entries plus three integer counters in plain public fields, can be
 * rebuilt from an Android Parcel, and lets each guardian be turned into a UserModel. The outer
 * bean parcels its list through the nested type's CREATOR, so the two Parcelable halves must stay
 * in step. In each class the Parcel constructor reads fields in exactly the order writeToParcel
 * writes them. Adding or reordering a field on one side only shifts every later read.
 */
package com.lorrenia.quasato.live.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorrenia.quasato.user.model.VerifiedInfoModel;

import java.util.ArrayList;
import java.util.List;

public class LiveHallGuardianBean implements Parcelable {

    /**
     * Written with writeTypedList and read back with createTypedArrayList(Angles.CREATOR), so
     * after unparcelling it is a new list of new Angles objects.
     */
    public List<Angles> angels;
    public int increment;
    public int current;
    public int discount;

    public LiveHallGuardianBean() {
    }

    @Override public int describeContents() { return 0; }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.angels);
        dest.writeInt(this.increment);
        dest.writeInt(this.current);
        dest.writeInt(this.discount);
    }

    protected LiveHallGuardianBean(Parcel in) {
        this.angels = in.createTypedArrayList(Angles.CREATOR);
        this.increment = in.readInt();
        this.current = in.readInt();
        this.discount = in.readInt();
    }

    public static final Creator<LiveHallGuardianBean> CREATOR = new Creator<LiveHallGuardianBean>() {
        @Override public LiveHallGuardianBean createFromParcel(Parcel source) {return new LiveHallGuardianBean(source);}

        @Override public LiveHallGuardianBean[] newArray(int size) {return new LiveHallGuardianBean[size];}
    };

    public static class Angles implements Parcelable{

        public List<Integer> roles;
        public String id;
        public String stage_name;
        public String profile_image;
        public boolean is_verified;
        public boolean is_vip;
        public long duration;
        public VerifiedInfoModel verifiedInfo;
        public String price;

        public Angles() {
        }

        /** Whether the current user follows the guardian (not parcelled). */
        @com.google.gson.annotations.SerializedName("is_following")
        public boolean isFollowed;

        /** The guardian's id and user as the rank pages read them. */
        public String getUserID() {
            return id;
        }

        /**
         * Builds a new UserModel from id, name, avatar, VIP flag, verification info and follow
         * state; duration, price and is_verified are not carried over.
         */
        public com.lorrenia.quasato.user.model.UserModel toUserModel() {
            com.lorrenia.quasato.user.model.UserModel user = new com.lorrenia.quasato.user.model.UserModel();
            user.userID = id;
            user.stageName = stage_name;
            user.avatar = profile_image;
            user.isVip = is_vip;
            user.verifiedInfo = verifiedInfo;
            user.isFollowed = isFollowed;
            // roles is assigned only when present, so a null list leaves whatever the UserModel
            // constructor set.
            if (roles != null) user.roles = roles;
            return user;
        }

        @Override public int describeContents() { return 0; }

        /**
         * The order is id, stage_name, profile_image, is_vip, is_verified, verifiedInfo, roles,
         * price, duration, which is not the declaration order; each boolean goes out as one byte,
         * 1 or 0.
         */
        @Override public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.id);
            dest.writeString(this.stage_name);
            dest.writeString(this.profile_image);
            dest.writeByte(this.is_vip ? (byte) 1 : (byte) 0);
            dest.writeByte(this.is_verified ? (byte) 1 : (byte) 0);
            dest.writeParcelable(this.verifiedInfo, flags);
            dest.writeList(this.roles);
            dest.writeString(this.price);
            dest.writeLong(this.duration);
        }

        protected Angles(Parcel in) {
            this.id = in.readString();
            this.stage_name = in.readString();
            this.profile_image = in.readString();
            this.is_vip = in.readByte() != 0;
            this.is_verified = in.readByte() != 0;
            this.verifiedInfo = in.readParcelable(VerifiedInfoModel.class.getClassLoader());
            // readList fills an existing list rather than returning one, so a fresh ArrayList is
            // made first; roles is therefore never null after unparcelling.
            this.roles = new ArrayList<Integer>();
            in.readList(this.roles, Integer.class.getClassLoader());
            this.price = in.readString();
            this.duration = in.readLong();
        }

        public static final Creator<Angles> CREATOR = new Creator<Angles>() {
            @Override public Angles createFromParcel(Parcel source) {return new Angles(source);}

            @Override public Angles[] newArray(int size) {return new Angles[size];}
        };
    }
}
