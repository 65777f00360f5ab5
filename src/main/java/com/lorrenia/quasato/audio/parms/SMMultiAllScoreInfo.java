/*
 * Detail record behind a score: a start and end time in ms, two float score lists, two float
 * feature lists and three lists of FeatPair entries, each pairing a float with an int. The float
 * lists use the untyped writeList and readList, which tag every element with its type. The
 * FeatPair lists use the typed form, which writes only each element's contents and rebuilds it
 * through FeatPair.CREATOR. The Parcel constructor reads the nine fields in exactly the write
 * order.
 */
package com.lorrenia.quasato.audio.parms;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.ArrayList;

@Keep
public class SMMultiAllScoreInfo implements Serializable, Parcelable {

    @Keep public int startMs;
    @Keep public int endMs;
    /**
     * readList appends into an existing list, so these initializers supply the lists the Parcel
     * constructor fills.
     */
    @Keep public ArrayList<Float> scoresNoRand = new ArrayList<>();
    @Keep public ArrayList<Float> scores = new ArrayList<>();
    @Keep public ArrayList<Float> rangeFeats = new ArrayList<>();
    @Keep public ArrayList<Float> enthFeats = new ArrayList<>();
    @Keep public ArrayList<FeatPair> intoFeats = new ArrayList<>();
    @Keep public ArrayList<FeatPair> rhyFeats = new ArrayList<>();
    @Keep public ArrayList<FeatPair> skillFeats = new ArrayList<>();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    @NonNull
    public String toString() {
        return "SMMultiAllScoreInfo{" +
                "startMs=" + startMs +
                ", endMs=" + endMs +
                ", scoresNoRand=" + scoresNoRand +
                ", scores=" + scores +
                ", rangeFeats=" + rangeFeats +
                ", enthFeats=" + enthFeats +
                ", intoFeats=" + intoFeats +
                ", rhyFeats=" + rhyFeats +
                ", skillFeats=" + skillFeats +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(startMs);
        dest.writeInt(endMs);
        dest.writeList(scoresNoRand);
        dest.writeList(scores);
        dest.writeList(rangeFeats);
        dest.writeList(enthFeats);
        // writeTypedList writes each FeatPair through its own writeToParcel without a class name,
        // so the reader must already know the element type.
        dest.writeTypedList(intoFeats);
        dest.writeTypedList(rhyFeats);
        dest.writeTypedList(skillFeats);
    }

    public static final Creator<SMMultiAllScoreInfo> CREATOR = new Creator<SMMultiAllScoreInfo>() {
        @Override
        public SMMultiAllScoreInfo createFromParcel(Parcel in) {
            return new SMMultiAllScoreInfo(in);
        }

        @Override
        public SMMultiAllScoreInfo[] newArray(int size) {
            return new SMMultiAllScoreInfo[size];
        }
    };

    public SMMultiAllScoreInfo(Parcel in) {
        startMs = in.readInt();
        endMs = in.readInt();
        // Appends into the list created by the field initializer, using the Float class loader to
        // resolve the tagged values.
        in.readList(scoresNoRand, Float.class.getClassLoader());
        in.readList(scores, Float.class.getClassLoader());
        in.readList(rangeFeats, Float.class.getClassLoader());
        in.readList(enthFeats, Float.class.getClassLoader());
        // createTypedArrayList returns a fresh list that replaces the initializer's empty one,
        // building each element with FeatPair.CREATOR.
        intoFeats = in.createTypedArrayList(FeatPair.CREATOR);
        rhyFeats = in.createTypedArrayList(FeatPair.CREATOR);
        skillFeats = in.createTypedArrayList(FeatPair.CREATOR);
    }

    public SMMultiAllScoreInfo() {

    }

    /**
     * Element of the three typed feature lists; its parcel form is one float followed by one int.
     */
    @Keep
    public static class FeatPair implements Parcelable {

        @Keep public float floatValue;
        @Keep public int intValue;

        /**
         * Stores the pair as given, with no range check on either value.
         */
        public FeatPair(float floatValue, int intValue) {
            this.floatValue = floatValue;
            this.intValue = intValue;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        @NonNull
        public String toString() {
            return "FeatPair{" +
                    "floatValue=" + floatValue +
                    ", intValue=" + intValue +
                    '}';
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeFloat(floatValue);
            dest.writeInt(intValue);
        }

        public static final Creator<FeatPair> CREATOR = new Creator<FeatPair>() {
            @Override
            public FeatPair createFromParcel(Parcel in) {
                return new FeatPair(in);
            }

            @Override
            public FeatPair[] newArray(int size) {
                return new FeatPair[size];
            }
        };

        /**
         * Reads the float, then the int, mirroring writeToParcel.
         */
        public FeatPair(Parcel in) {
            floatValue = in.readFloat();
            intValue = in.readInt();
        }

        /**
         * The no-argument form leaves both values at 0.
         */
        public FeatPair() {

        }

    }
}
