/*
 * Makes a list of PostTabBean items parcelable: the inherited list is the only state written and
 * read, and CREATOR rebuilds an instance through the Parcel constructor.
 */
package com.lorrenia.quasato.feature.sing.postab;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorrenia.quasato.shared.models.entity.SubListEntity;

public class PostTabEntity extends SubListEntity<PostTabBean> {
    public PostTabEntity(){}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(list);
    }

    protected PostTabEntity(Parcel in) {
        // Must read exactly what writeToParcel wrote; a field added on one side only would
        // misalign the parcel for every later read.
        list = in.createTypedArrayList(PostTabBean.CREATOR);
    }

    public static final Parcelable.Creator<PostTabEntity> CREATOR = new Parcelable.Creator<PostTabEntity>() {
        @Override
        public PostTabEntity createFromParcel(Parcel in) {
            return new PostTabEntity(in);
        }

        @Override
        public PostTabEntity[] newArray(int size) {
            return new PostTabEntity[size];
        }
    };
}
