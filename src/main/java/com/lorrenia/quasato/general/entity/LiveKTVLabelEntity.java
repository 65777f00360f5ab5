/*
 * Carries a list of LiveKtvBean items through a Parcel. writeToParcel stores it as one typed list,
 * and CREATOR rebuilds the entity via the protected constructor, which reads each element with
 * LiveKtvBean.CREATOR.
 */
package com.lorrenia.quasato.general.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorrenia.quasato.shared.models.entity.SubListEntity;

import com.lorrenia.quasato.shared.models.LiveKtvBean;

public class LiveKTVLabelEntity extends SubListEntity<LiveKtvBean> {
    @Override
    public int describeContents() {
        return 0;
    }

    public LiveKTVLabelEntity() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(list);
    }

    /**
     * The element creator must match the bean type that was written, since writeTypedList records
     * only each element's own fields and no class name.
     */
    protected LiveKTVLabelEntity(Parcel in) {
        this.list = in.createTypedArrayList(LiveKtvBean.CREATOR);
    }

    public static final Parcelable.Creator<LiveKTVLabelEntity> CREATOR = new Parcelable.Creator<LiveKTVLabelEntity>() {
        @Override
        public LiveKTVLabelEntity createFromParcel(Parcel source) {
            return new LiveKTVLabelEntity(source);
        }

        @Override
        public LiveKTVLabelEntity[] newArray(int size) {
            return new LiveKTVLabelEntity[size];
        }
    };
}
