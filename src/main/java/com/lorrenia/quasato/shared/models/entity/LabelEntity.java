/*
 * Wraps a list of LabelBean labels, stored in the list field from SubListEntity, so it can be
 * handed between components as a Parcel. Writing uses writeTypedList and reading uses
 * LabelBean.CREATOR, keeping the item order.
 */
package com.lorrenia.quasato.shared.models.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorrenia.quasato.shared.models.bean.LabelBean;

public class LabelEntity extends SubListEntity<LabelBean> {

    public LabelEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.list);
    }

    protected LabelEntity(Parcel in) {
        // A null list written above is read back as null.
        this.list = in.createTypedArrayList(LabelBean.CREATOR);
    }

    public static final Parcelable.Creator<LabelEntity> CREATOR = new Parcelable.Creator<LabelEntity>() {
        @Override
        public LabelEntity createFromParcel(Parcel source) {
            return new LabelEntity(source);
        }

        @Override
        public LabelEntity[] newArray(int size) {
            return new LabelEntity[size];
        }
    };
}
