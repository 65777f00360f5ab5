/*
 * Holds a voice message's content in three forms: fields set by the sender, fields parsed from the
 * AudioContent protobuf bytes of a message body, and fields restored from an Android Parcel.
 * encode() writes the bytes that the ByteString and byte[] constructors read back, while
 * writeToParcel and CREATOR carry every field, localUrl included.
 */
package com.lorrenia.imsdk.entity.content;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.lorrenia.imsdk.proto.AudioContent;

import contenttype.EntityType;

/**
 * A voice message's content: the uploaded file's URL, its size in bytes (-1 while unknown) and its
 * duration in seconds. The local file (localUrl) is the sender's own and is not sent.
 */
@EntityType("audio")
public class AudioContentEntity extends AbstractContentEntity {
    /**
     * Not final because the upload result arrives after construction, so it may be null until
     * setMediaUrl runs.
     */
    private String mediaUrl;
    private final String localUrl;
    private final long size;
    private final int duration;

    public AudioContentEntity(String mediaUrl, String localUrl, long size, int duration) {
        this.mediaUrl = mediaUrl;
        this.localUrl = localUrl;
        this.size = size;
        this.duration = duration;
    }

    /**
     * Throws InvalidProtocolBufferException when the bytes are not a valid AudioContent message.
     */
    public AudioContentEntity(ByteString bytes) throws InvalidProtocolBufferException {
        this(AudioContent.parseFrom(bytes));
    }

    public AudioContentEntity(byte[] bytes) throws InvalidProtocolBufferException {
        this(AudioContent.parseFrom(bytes));
    }

    /**
     * localUrl is passed as null because the body bytes never carry it.
     */
    private AudioContentEntity(AudioContent proto) {
        this(proto.getMediaUrl(), null, proto.getSize(), proto.getDuration());
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    /** Set once the local file has been uploaded. */
    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public long getSize() {
        return size;
    }

    public int getDuration() {
        return duration;
    }

    @Override
    public ByteString encode() {
        // Protobuf setters reject null, so a null mediaUrl is sent as an empty string, and after
        // parsing it reads back as that empty string rather than null.
        return AudioContent.newBuilder().setMediaUrl(mediaUrl == null ? "" : mediaUrl)
                .setSize(size).setDuration(duration).build().toByteString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in createFromParcel. Unlike encode(), a null
        // string stays null here and localUrl is kept.
        dest.writeString(mediaUrl);
        dest.writeString(localUrl);
        dest.writeLong(size);
        dest.writeInt(duration);
    }

    public static final Parcelable.Creator<AudioContentEntity> CREATOR = new Parcelable.Creator<AudioContentEntity>() {
        @Override
        public AudioContentEntity createFromParcel(Parcel source) {
            // Java evaluates arguments left to right, so these reads run in writeToParcel's order:
            // mediaUrl, localUrl, size, duration.
            return new AudioContentEntity(source.readString(), source.readString(), source.readLong(), source.readInt());
        }

        @Override
        public AudioContentEntity[] newArray(int size) {
            return new AudioContentEntity[size];
        }
    };
}
