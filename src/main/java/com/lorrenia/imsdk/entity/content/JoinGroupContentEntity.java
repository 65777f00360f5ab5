/*
 * Marks a group event as users joining or being invited. The parent class does all parsing,
 * encoding and parcelling, and this subclass adds only its entity type tag and a Parcelable
 * creator of its own.
 */
package com.lorrenia.imsdk.entity.content;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.lorrenia.imsdk.entity.UserEntity;

import java.util.List;

import contenttype.EntityType;

/** Users joined the group, or were invited into it. */
@EntityType("join_group")
public class JoinGroupContentEntity extends GroupEventContentEntity {

    public JoinGroupContentEntity(String text, String newText, boolean sendMentionText, List<UserEntity> invitedUsers) {
        super(text, newText, sendMentionText, invitedUsers);
    }

    /**
     * Every group event kind uses the same GroupEventContent layout, so calling this constructor
     * is what makes the bytes a join.
     */
    public JoinGroupContentEntity(ByteString bytes) throws InvalidProtocolBufferException {
        super(bytes);
    }

    public JoinGroupContentEntity(byte[] bytes) throws InvalidProtocolBufferException {
        super(bytes);
    }

    /**
     * Reached only from CREATOR, so the parcel is read in the parent's field order.
     */
    private JoinGroupContentEntity(Parcel source) {
        super(source);
    }

    /**
     * Each subclass needs its own CREATOR so that an unparcelled join comes back as
     * JoinGroupContentEntity and not as the abstract parent.
     */
    public static final Parcelable.Creator<JoinGroupContentEntity> CREATOR = new Parcelable.Creator<JoinGroupContentEntity>() {
        @Override
        public JoinGroupContentEntity createFromParcel(Parcel source) {
            return new JoinGroupContentEntity(source);
        }

        @Override
        public JoinGroupContentEntity[] newArray(int size) {
            return new JoinGroupContentEntity[size];
        }
    };
}
