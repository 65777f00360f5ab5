/*
 * Marks a group event as a change to the group's settings. GroupEventContentEntity does the
 * parsing, encoding and parcelling, and this subclass contributes only its entity type tag and a
 * Parcelable creator of its own.
 */
package com.lorrenia.imsdk.entity.content;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.lorrenia.imsdk.entity.UserEntity;

import java.util.List;

import contenttype.EntityType;

/** The group's name, avatar or notice changed. */
@EntityType("update_group")
public class UpdateGroupContentEntity extends GroupEventContentEntity {

    public UpdateGroupContentEntity(String text, String newText, boolean sendMentionText, List<UserEntity> invitedUsers) {
        super(text, newText, sendMentionText, invitedUsers);
    }

    /**
     * The bytes use the GroupEventContent layout that every group event kind shares, and this
     * class is what marks them as an update.
     */
    public UpdateGroupContentEntity(ByteString bytes) throws InvalidProtocolBufferException {
        super(bytes);
    }

    public UpdateGroupContentEntity(byte[] bytes) throws InvalidProtocolBufferException {
        super(bytes);
    }

    /**
     * Private, so parcels come in only through CREATOR and are read in the parent's write order.
     */
    private UpdateGroupContentEntity(Parcel source) {
        super(source);
    }

    /**
     * Android looks this creator up by the name CREATOR, and it makes an unparcelled update come
     * back as this subclass and not as the abstract parent.
     */
    public static final Parcelable.Creator<UpdateGroupContentEntity> CREATOR = new Parcelable.Creator<UpdateGroupContentEntity>() {
        @Override
        public UpdateGroupContentEntity createFromParcel(Parcel source) {
            return new UpdateGroupContentEntity(source);
        }

        @Override
        public UpdateGroupContentEntity[] newArray(int size) {
            return new UpdateGroupContentEntity[size];
        }
    };
}
