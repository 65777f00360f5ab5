/*
 * Wraps a list of LabelBean items, held in the list field inherited from SubListEntity, so the
 * whole list can travel as one Parcel. writeTypedList stores the item count and then each item's
 * own parcel form, and the Parcel constructor rebuilds the list through LabelBean.CREATOR.
 */
package com.lorrenia.quasato.shared.models.entity;

import android.os.Parcel;
import android.os.Parcelable;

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
        dest.writeTypedList(this.list);
    }

    protected ArtistsEntity(Parcel in) {
        // A list written as null comes back as null rather than empty.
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
