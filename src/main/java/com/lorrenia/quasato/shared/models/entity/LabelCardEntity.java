/*
 * Parcels the LabelBean list of a label card, kept in the list field from SubListEntity. Items are
 * written one after another with writeTypedList and read back in order by the Parcel constructor
 * through LabelBean.CREATOR.
 */
package com.lorrenia.quasato.shared.models.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorrenia.quasato.shared.models.bean.LabelBean;

public class LabelCardEntity extends SubListEntity<LabelBean> {

    public LabelCardEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.list);
    }

    protected LabelCardEntity(Parcel in) {
        // Each LabelBean is rebuilt by its own Parcel constructor, so only its seven string fields
        // survive the trip.
        this.list = in.createTypedArrayList(LabelBean.CREATOR);
    }

    public static final Parcelable.Creator<LabelCardEntity> CREATOR = new Parcelable.Creator<LabelCardEntity>() {
        @Override
        public LabelCardEntity createFromParcel(Parcel source) {
            return new LabelCardEntity(source);
        }

        @Override
        public LabelCardEntity[] newArray(int size) {
            return new LabelCardEntity[size];
        }
    };
}
