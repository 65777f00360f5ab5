/*
 * Pairs one SMMultiAllScore with one SMMultiAllScoreInfo so both travel together through a single
 * Parcel or Java serialization. Each part goes through writeParcelable, which records its class
 * before its content, and is read back in the same order.
 */
package com.lorrenia.quasato.audio.parms;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import java.io.Serializable;

@Keep
public class SMMultiAllScoreContainer implements Serializable, Parcelable {

    /**
     * Both parts start as empty objects, so a default-constructed container holds no null; the
     * Parcel constructor replaces them with whatever was read.
     */
    @Keep public SMMultiAllScore score = new SMMultiAllScore();
    @Keep public SMMultiAllScoreInfo scoreInfo = new SMMultiAllScoreInfo();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    @NonNull
    public String toString() {
        return "SMMultiAllScoreContainer{" +
                "score=" + score +
                ", scoreInfo=" + scoreInfo +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(score, flags);
        dest.writeParcelable(scoreInfo, flags);
    }

    public static final Creator<SMMultiAllScoreContainer> CREATOR = new Creator<SMMultiAllScoreContainer>() {
        @Override
        public SMMultiAllScoreContainer createFromParcel(Parcel in) {
            return new SMMultiAllScoreContainer(in);
        }

        @Override
        public SMMultiAllScoreContainer[] newArray(int size) {
            return new SMMultiAllScoreContainer[size];
        }
    };

    protected SMMultiAllScoreContainer(Parcel in) {
        // readParcelable needs a class loader that can resolve the recorded class; reading score
        // before scoreInfo mirrors writeToParcel.
        score = in.readParcelable(SMMultiAllScore.class.getClassLoader());
        scoreInfo = in.readParcelable(SMMultiAllScoreInfo.class.getClassLoader());
    }

    public SMMultiAllScoreContainer() {

    }

}
