/*
 * Carries a plain text message: one string that the constructors keep non-null by turning null
 * into an empty string. encode() writes it as TextContent protobuf bytes for the message body,
 * which the ByteString and byte[] constructors read back. writeToParcel and CREATOR move it
 * between Android components.
 */
package com.lorrenia.imsdk.entity.content;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.lorrenia.imsdk.proto.TextContent;

import contenttype.EntityType;

/** A text message's content: its text. */
@EntityType("text")
public class TextContentEntity extends AbstractContentEntity {
    private final String text;

    public TextContentEntity(String text) {
        // Protobuf setters reject null, so this substitution is what lets encode() run on any
        // instance.
        this.text = text == null ? "" : text;
    }

    public TextContentEntity(ByteString bytes) throws InvalidProtocolBufferException {
        // Malformed bytes throw InvalidProtocolBufferException before any object is built.
        this(TextContent.parseFrom(bytes).getText());
    }

    public TextContentEntity(byte[] bytes) throws InvalidProtocolBufferException {
        this(TextContent.parseFrom(bytes).getText());
    }

    public String getText() {
        return text;
    }

    @Override
    public ByteString encode() {
        return TextContent.newBuilder().setText(text).build().toByteString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(text);
    }

    public static final Parcelable.Creator<TextContentEntity> CREATOR = new Parcelable.Creator<TextContentEntity>() {
        @Override
        public TextContentEntity createFromParcel(Parcel source) {
            // Going through the public constructor applies the same null-to-empty rule to
            // parcelled text.
            return new TextContentEntity(source.readString());
        }

        @Override
        public TextContentEntity[] newArray(int size) {
            return new TextContentEntity[size];
        }
    };
}
