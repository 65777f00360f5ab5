/*
 * Pairs a focus-change type with the name of the process that created it, and writes both to a
 * Parcel so they survive a process boundary. post builds the event in the calling process and
 * hands it to e_2.c().f.
 */
package com.lorrenia.quasato.general.event;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorrenia.quasato.core.toolkit.NetworkUtils2;

import ra0.e_2;

/**
 * 播放焦点切换，通知在跨进程的接收者
 */
public class PlayerFocusChangedEvent implements Parcelable {
    public int type;
    public String fromProcessName;

    private PlayerFocusChangedEvent(int type) {
        this.type = type;
        // The name is captured at creation, so it identifies the sending process.
        fromProcessName = NetworkUtils2.getProcessName();
    }

    public static void post(int type) {
        e_2.c().f(new PlayerFocusChangedEvent(type));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "PlayerFocusChangedEvent{" +
                "mType=" + type +
                ", fromProcessName='" + fromProcessName + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        dest.writeString(this.fromProcessName);
    }

    /**
     * Fields are read in write order, and getProcessName is not called here, so fromProcessName
     * keeps the sender's value rather than the receiver's.
     */
    protected PlayerFocusChangedEvent(Parcel in) {
        this.type = in.readInt();
        this.fromProcessName = in.readString();
    }

    public static final Creator<PlayerFocusChangedEvent> CREATOR = new Creator<PlayerFocusChangedEvent>() {
        @Override
        public PlayerFocusChangedEvent createFromParcel(Parcel source) {
            return new PlayerFocusChangedEvent(source);
        }

        @Override
        public PlayerFocusChangedEvent[] newArray(int size) {
            return new PlayerFocusChangedEvent[size];
        }
    };
}
