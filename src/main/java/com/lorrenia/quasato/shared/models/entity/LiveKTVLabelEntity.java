/*
 * Parcels a list of LiveKtvBean items held in the list field inherited from SubListEntity. It
 * follows the same scheme as the LabelBean lists: writeTypedList writes a count and each item, and
 * the Parcel constructor rebuilds them through LiveKtvBean.CREATOR.
 */
package com.lorrenia.quasato.shared.models.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorrenia.quasato.shared.models.LiveKtvBean;

public class LiveKTVLabelEntity extends SubListEntity<LiveKtvBean> {

    public LiveKTVLabelEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.list);
    }

    protected LiveKTVLabelEntity(Parcel in) {
        // LiveKtvBean.CREATOR must read each item exactly as that class writes it.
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
