/*
 * Carries a system notice's text, which is never null because every constructor goes through the
 * String one, and that one replaces null with an empty string. The single field goes into
 * NotifyContent protobuf bytes through encode() and into a Parcel through writeToParcel. Each form
 * is read back by its matching constructor or by CREATOR.
 */
package com.lorrenia.imsdk.entity.content;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.lorrenia.imsdk.proto.NotifyContent;

import contenttype.EntityType;

/** A notice shown in a conversation as a system line: its text. */
@EntityType("notify")
public class NotifyContentEntity extends AbstractContentEntity {
    private final String text;

    public NotifyContentEntity(String text) {
        this.text = text == null ? "" : text;
    }

    /**
     * Throws InvalidProtocolBufferException on malformed bytes, and an unset text parses as the
     * field's default value.
     */
    public NotifyContentEntity(ByteString bytes) throws InvalidProtocolBufferException {
        this(NotifyContent.parseFrom(bytes).getText());
    }

    public NotifyContentEntity(byte[] bytes) throws InvalidProtocolBufferException {
        this(NotifyContent.parseFrom(bytes).getText());
    }

    public String getText() {
        return text;
    }

    @Override
    public ByteString encode() {
        // The text is already non-null, so it can go to the protobuf setter, which rejects null,
        // without a check.
        return NotifyContent.newBuilder().setText(text).build().toByteString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(text);
    }

    public static final Parcelable.Creator<NotifyContentEntity> CREATOR = new Parcelable.Creator<NotifyContentEntity>() {
        @Override
        public NotifyContentEntity createFromParcel(Parcel source) {
            // A null string read from the parcel becomes empty on its way through the constructor.
            return new NotifyContentEntity(source.readString());
        }

        @Override
        public NotifyContentEntity[] newArray(int size) {
            return new NotifyContentEntity[size];
        }
    };
}
