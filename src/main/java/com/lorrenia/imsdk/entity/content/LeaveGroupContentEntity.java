/*
 * Marks a group event as a member leaving. Apart from its entity type tag and a Parcelable creator
 * of its own, every behaviour, from protobuf bytes to parcels, comes from GroupEventContentEntity.
 */
package com.lorrenia.imsdk.entity.content;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.lorrenia.imsdk.entity.UserEntity;

import java.util.List;

import contenttype.EntityType;

/** A member left the group. */
@EntityType("leave_group")
public class LeaveGroupContentEntity extends GroupEventContentEntity {

    public LeaveGroupContentEntity(String text, String newText, boolean sendMentionText, List<UserEntity> invitedUsers) {
        super(text, newText, sendMentionText, invitedUsers);
    }

    /**
     * Parses the same GroupEventContent layout that the other group events use, and the type is
     * set by the class built here.
     */
    public LeaveGroupContentEntity(ByteString bytes) throws InvalidProtocolBufferException {
        super(bytes);
    }

    public LeaveGroupContentEntity(byte[] bytes) throws InvalidProtocolBufferException {
        super(bytes);
    }

    /**
     * Only CREATOR calls this, which keeps parcel reads in the order the parent writes them.
     */
    private LeaveGroupContentEntity(Parcel source) {
        super(source);
    }

    /**
     * A CREATOR per subclass is what lets a parcelled leave event come back as
     * LeaveGroupContentEntity.
     */
    public static final Parcelable.Creator<LeaveGroupContentEntity> CREATOR = new Parcelable.Creator<LeaveGroupContentEntity>() {
        @Override
        public LeaveGroupContentEntity createFromParcel(Parcel source) {
            return new LeaveGroupContentEntity(source);
        }

        @Override
        public LeaveGroupContentEntity[] newArray(int size) {
            return new LeaveGroupContentEntity[size];
        }
    };
}
