/*
 * Runs the same Parcel round trip for a list of LabelBean items: writeToParcel stores the list,
 * CREATOR.createFromParcel passes the Parcel to the protected constructor, and newArray gives
 * typed arrays for the framework.
 */
package com.lorrenia.quasato.general.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorrenia.quasato.shared.models.entity.SubListEntity;

import com.lorrenia.quasato.shared.models.bean.LabelBean;

public class LabelCardEntity extends SubListEntity<LabelBean> {
    @Override
    public int describeContents() {
        return 0;
    }

    public LabelCardEntity() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(list);
    }

    /**
     * An empty list comes back as an empty list, and a null one comes back as null.
     */
    protected LabelCardEntity(Parcel in) {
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
