/*
 * Makes a list of LabelBean items parcelable. The only state parcelled is the inherited list,
 * written as a typed list and rebuilt element by element through LabelBean.CREATOR when CREATOR
 * calls the protected constructor.
 */
package com.lorrenia.quasato.general.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorrenia.quasato.shared.models.entity.SubListEntity;

import com.lorrenia.quasato.shared.models.bean.LabelBean;

public class LabelEntity extends SubListEntity<LabelBean> {
    @Override
    public int describeContents() {
        return 0;
    }

    public LabelEntity() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(list);
    }

    /**
     * Must read exactly what writeToParcel wrote, or later reads from a shared Parcel go out of
     * step.
     */
    protected LabelEntity(Parcel in) {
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
