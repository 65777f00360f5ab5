package com.lorrenia.quasato.shared.models.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A section of a list page whose items are of type T. Subclasses parcel their own item type; this
 * base writes the list as plain values.
 */
public class SubListEntity<T> implements Parcelable {
    public List<T> list;

    public SubListEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(list);
    }
}
