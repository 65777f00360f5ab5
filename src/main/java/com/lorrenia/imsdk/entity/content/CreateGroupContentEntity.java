/*
 * Marks a group event as the group's creation. GroupEventContentEntity does all the work of
 * parsing, encoding and parcelling. This subclass adds only its entity type tag and a Parcelable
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

/** A group was created. */
@EntityType("create_group")
public class CreateGroupContentEntity extends GroupEventContentEntity {

    public CreateGroupContentEntity(String text, String newText, boolean sendMentionText, List<UserEntity> invitedUsers) {
        super(text, newText, sendMentionText, invitedUsers);
    }

    /**
     * The bytes have the same GroupEventContent layout for every group event kind, so the subclass
     * chosen is what marks them as a creation.
     */
    public CreateGroupContentEntity(ByteString bytes) throws InvalidProtocolBufferException {
        super(bytes);
    }

    public CreateGroupContentEntity(byte[] bytes) throws InvalidProtocolBufferException {
        super(bytes);
    }

    /**
     * Private so a parcel is read only through CREATOR, which follows the parent's write order.
     */
    private CreateGroupContentEntity(Parcel source) {
        super(source);
    }

    /**
     * Android finds the creator by the field name CREATOR. Without one of its own, unparcelling
     * could not rebuild this subclass.
     */
    public static final Parcelable.Creator<CreateGroupContentEntity> CREATOR = new Parcelable.Creator<CreateGroupContentEntity>() {
        @Override
        public CreateGroupContentEntity createFromParcel(Parcel source) {
            return new CreateGroupContentEntity(source);
        }

        @Override
        public CreateGroupContentEntity[] newArray(int size) {
            return new CreateGroupContentEntity[size];
        }
    };
}
