/*
 * Parcels a list of VocalCardBean cards held in the list field inherited from SubListEntity.
 * writeTypedList stores the count and each card's five strings, and the Parcel constructor
 * rebuilds the cards in order through VocalCardBean.CREATOR.
 */
package com.lorrenia.quasato.shared.models.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorrenia.quasato.shared.models.bean.VocalCardBean;

public class VocalCardEntity extends SubListEntity<VocalCardBean> {

    public VocalCardEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.list);
    }

    protected VocalCardEntity(Parcel in) {
        // A null list comes back as null and an empty one as empty.
        this.list = in.createTypedArrayList(VocalCardBean.CREATOR);
    }

    public static final Parcelable.Creator<VocalCardEntity> CREATOR = new Parcelable.Creator<VocalCardEntity>() {
        @Override
        public VocalCardEntity createFromParcel(Parcel source) {
            return new VocalCardEntity(source);
        }

        @Override
        public VocalCardEntity[] newArray(int size) {
            return new VocalCardEntity[size];
        }
    };
}
