/*
 * Parcels a list of LabelBean categories held in the list field inherited from SubListEntity.
 * writeTypedList writes a count and then each LabelBean, and the Parcel constructor rebuilds the
 * same sequence through LabelBean.CREATOR.
 */
package com.lorrenia.quasato.shared.models.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorrenia.quasato.shared.models.bean.LabelBean;

public class CategoriesEntity extends SubListEntity<LabelBean> {

    public CategoriesEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.list);
    }

    protected CategoriesEntity(Parcel in) {
        // The element CREATOR must match the type written above; for a null list this returns
        // null.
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
