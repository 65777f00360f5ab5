/*
 * Lets a list of VocalCardBean items be written to a Parcel and rebuilt: writeToParcel stores the
 * list, and CREATOR's createFromParcel routes to the protected constructor, which reads it back
 * with VocalCardBean.CREATOR.
 */
package com.lorrenia.quasato.general.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorrenia.quasato.shared.models.entity.SubListEntity;

import com.lorrenia.quasato.shared.models.bean.VocalCardBean;

public class VocalCardEntity extends SubListEntity<VocalCardBean> {
    @Override
    public int describeContents() {
        return 0;
    }

    public VocalCardEntity() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(list);
    }

    /**
     * Null elements survive the round trip: writeTypedList marks each slot as null or present, and
     * createTypedArrayList puts a null back where one was.
     */
    protected VocalCardEntity(Parcel in) {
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
