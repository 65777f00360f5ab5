/*
 * Makes a list of BannerBean items parcelable, so it can be put into a Bundle or Intent. CREATOR
 * hands each Parcel to the protected constructor, which restores the list that writeToParcel
 * stored.
 */
package com.lorrenia.quasato.general.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorrenia.quasato.shared.models.entity.SubListEntity;

import com.lorrenia.quasato.general.bean.BannerBean;

public class BannerEntity extends SubListEntity<BannerBean> {
    @Override
    public int describeContents() {
        return 0;
    }

    public BannerEntity() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(list);
    }

    /**
     * Uses BannerBean.CREATOR for each element. Any field added here must also be written in
     * writeToParcel, in the same order.
     */
    protected BannerEntity(Parcel in) {
        this.list = in.createTypedArrayList(BannerBean.CREATOR);
    }

    public static final Parcelable.Creator<BannerEntity> CREATOR = new Parcelable.Creator<BannerEntity>() {
        @Override
        public BannerEntity createFromParcel(Parcel source) {
            return new BannerEntity(source);
        }

        @Override
        public BannerEntity[] newArray(int size) {
            return new BannerEntity[size];
        }
    };
}
