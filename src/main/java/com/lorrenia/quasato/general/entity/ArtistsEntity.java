/*
 * Carries a list of LabelBean items across a Parcel: writeToParcel writes the list as one typed
 * list, and CREATOR rebuilds an instance through the protected Parcel constructor, which reads
 * that list back.
 */
package com.lorrenia.quasato.general.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorrenia.quasato.shared.models.entity.SubListEntity;

import com.lorrenia.quasato.shared.models.bean.LabelBean;

public class ArtistsEntity extends SubListEntity<LabelBean> {

    public ArtistsEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(list);
    }

    /**
     * Reads in the same order that writeToParcel writes. A null list is written as -1 and comes
     * back null, not as an empty list.
     */
    protected ArtistsEntity(Parcel in) {
        this.list = in.createTypedArrayList(LabelBean.CREATOR);
    }

    public static final Parcelable.Creator<ArtistsEntity> CREATOR = new Parcelable.Creator<ArtistsEntity>() {
        @Override
        public ArtistsEntity createFromParcel(Parcel source) {
            return new ArtistsEntity(source);
        }

        @Override
        public ArtistsEntity[] newArray(int size) {
            return new ArtistsEntity[size];
        }
    };
}
