/*
 * Marks a group event as a member's removal. The parsing, encoding and parcelling are all
 * inherited from GroupEventContentEntity, and this subclass supplies only its entity type tag and
 * its own Parcelable creator.
 */
package com.lorrenia.imsdk.entity.content;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.lorrenia.imsdk.entity.UserEntity;

import java.util.List;

import contenttype.EntityType;

/** A member was removed from the group. */
@EntityType("kick_user")
public class KickUserContentEntity extends GroupEventContentEntity {

    public KickUserContentEntity(String text, String newText, boolean sendMentionText, List<UserEntity> invitedUsers) {
        super(text, newText, sendMentionText, invitedUsers);
    }

    /**
     * The bytes share the common GroupEventContent layout, so nothing in them marks a removal. The
     * class chosen does that.
     */
    public KickUserContentEntity(ByteString bytes) throws InvalidProtocolBufferException {
        super(bytes);
    }

    public KickUserContentEntity(byte[] bytes) throws InvalidProtocolBufferException {
        super(bytes);
    }

    /**
     * Private, so parcels are read only through CREATOR, in the parent's write order.
     */
    private KickUserContentEntity(Parcel source) {
        super(source);
    }

    /**
     * Android looks this field up by the name CREATOR, and it lets an unparcelled removal keep its
     * own class.
     */
    public static final Parcelable.Creator<KickUserContentEntity> CREATOR = new Parcelable.Creator<KickUserContentEntity>() {
        @Override
        public KickUserContentEntity createFromParcel(Parcel source) {
            return new KickUserContentEntity(source);
        }

        @Override
        public KickUserContentEntity[] newArray(int size) {
            return new KickUserContentEntity[size];
        }
    };
}
