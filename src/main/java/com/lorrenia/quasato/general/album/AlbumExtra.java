package com.lorrenia.quasato.general.album;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * How the album screen is opened: source 2 is the album as a photo picker (a picked photo is sent
 * back as an AlbumEvent and the owner's editing is hidden); any other source is the plain album.
 */
public class AlbumExtra implements Parcelable {
    public int source;

    public AlbumExtra(int source) {
        this.source = source;
    }

    public static AlbumExtra create() {
        return new AlbumExtra(0);
    }

    public static AlbumExtra create(int source) {
        return new AlbumExtra(source);
    }

    public static AlbumExtra newInstance(int source) {
        return new AlbumExtra(source);
    }

    public static AlbumExtra createDefault() {
        return new AlbumExtra(0);
    }

    protected AlbumExtra(Parcel in) {
        this.source = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(source);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AlbumExtra> CREATOR = new Creator<AlbumExtra>() {
        @Override
        public AlbumExtra createFromParcel(Parcel source) {
            return new AlbumExtra(source);
        }

        @Override
        public AlbumExtra[] newArray(int size) {
            return new AlbumExtra[size];
        }
    };
}
