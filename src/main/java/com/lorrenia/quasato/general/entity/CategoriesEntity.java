/*
 * Wraps a list of LabelBean items so it can be written to and rebuilt from a Parcel. The layout is
 * a single typed list, written by writeToParcel and read back by the protected constructor that
 * CREATOR calls.
 */
package com.lorrenia.quasato.general.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorrenia.quasato.shared.models.entity.SubListEntity;

import com.lorrenia.quasato.shared.models.bean.LabelBean;

public class CategoriesEntity extends SubListEntity<LabelBean> {
    /**
     * Zero, because the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public CategoriesEntity() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(list);
    }

    protected CategoriesEntity(Parcel in) {
        this.list = in.createTypedArrayList(LabelBean.CREATOR);
    }

    public static final Parcelable.Creator<CategoriesEntity> CREATOR = new Parcelable.Creator<CategoriesEntity>() {
        @Override
        public CategoriesEntity createFromParcel(Parcel source) {
            return new CategoriesEntity(source);
        }

        @Override
        public CategoriesEntity[] newArray(int size) {
            return new CategoriesEntity[size];
        }
    };
}
