/*
 * Marks an effect as custom EQ by type code alone. It adds no fields, so its Parcel holds only the
 * base type int, and its own CREATOR rebuilds this subclass rather than a plain AEParam.
 */
package com.lorrenia.quasato.audio.parms.effect;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

/**
 * The custom EQ effect (type 4). It holds only the AEParam base part.
 */
@Keep
public class EqCustomParam extends AEParam implements Parcelable {

    public EqCustomParam() {
        aeParamType = 4;
    }

    protected EqCustomParam(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<EqCustomParam> CREATOR = new Parcelable.Creator<EqCustomParam>() {
        @Override
        public EqCustomParam createFromParcel(Parcel source) {
            return new EqCustomParam(source);
        }

        @Override
        public EqCustomParam[] newArray(int size) {
            return new EqCustomParam[size];
        }
    };
}
