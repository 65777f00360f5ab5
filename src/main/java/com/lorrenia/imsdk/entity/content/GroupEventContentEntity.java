/*
 * Holds the fields that every group-event message shares and handles their three forms for the
 * subclasses. The direct constructor replaces null strings and a null list with empty ones, the
 * protobuf constructors parse GroupEventContent bytes, and the Parcel constructor reads a parcel.
 * encode() and writeToParcel produce exactly what those constructors read back, so a new field
 * must be added to all of them in matching order.
 */
package com.lorrenia.imsdk.entity.content;

import android.os.Parcel;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.lorrenia.imsdk.entity.UserEntity;
import com.lorrenia.imsdk.proto.GroupEventContent;
import com.lorrenia.imsdk.proto.GroupUser;

import java.util.ArrayList;
import java.util.List;

/**
 * A group event shown as a system line in the group's chat (created, joined, left, a member
 * removed, the group changed): its text, the text that replaces it when present (newText), and
 * for a join the users invited, which are shown only when sendMentionText is set.
 */
public abstract class GroupEventContentEntity extends AbstractContentEntity {
    private final String text;
    private final String newText;
    private final boolean sendMentionText;
    /**
     * The list the caller passed is kept as is, not copied, so later changes made through
     * getInvitedUsers reach encode() and writeToParcel.
     */
    private final List<UserEntity> invitedUsers;

    protected GroupEventContentEntity(String text, String newText, boolean sendMentionText, List<UserEntity> invitedUsers) {
        this.text = text == null ? "" : text;
        this.newText = newText == null ? "" : newText;
        this.sendMentionText = sendMentionText;
        this.invitedUsers = invitedUsers == null ? new ArrayList<>() : invitedUsers;
    }

    protected GroupEventContentEntity(ByteString bytes) throws InvalidProtocolBufferException {
        this(GroupEventContent.parseFrom(bytes));
    }

    protected GroupEventContentEntity(byte[] bytes) throws InvalidProtocolBufferException {
        this(GroupEventContent.parseFrom(bytes));
    }

    private GroupEventContentEntity(GroupEventContent proto) {
        this(proto.getText(), proto.getNewText(), proto.getSendMentionText(), usersOf(proto.getInvitedUsersList()));
    }

    protected GroupEventContentEntity(Parcel source) {
        // Arguments are evaluated left to right, so the reads follow writeToParcel's order: text,
        // newText, the flag as an int, then the count and the users.
        this(source.readString(), source.readString(), source.readInt() != 0, readUsers(source));
    }

    /**
     * Builds one UserEntity from each wire GroupUser. An empty wire list gives an empty list,
     * never null.
     */
    private static List<UserEntity> usersOf(List<GroupUser> users) {
        List<UserEntity> out = new ArrayList<>();
        for (GroupUser user : users) {
            out.add(new UserEntity(user.getId(), user.getTitle(), user.getAvatar()));
        }
        return out;
    }

    /**
     * Reads the count written first, then one id, title and avatar per user. A count of 0 or less
     * gives an empty list.
     */
    private static List<UserEntity> readUsers(Parcel source) {
        int count = source.readInt();
        List<UserEntity> out = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            out.add(new UserEntity(source.readLong(), source.readString(), source.readString()));
        }
        return out;
    }

    public String getText() {
        return text;
    }

    public String getNewText() {
        return newText;
    }

    public boolean getSendMentionText() {
        return sendMentionText;
    }

    public List<UserEntity> getInvitedUsers() {
        return invitedUsers;
    }

    @Override
    public ByteString encode() {
        GroupEventContent.Builder builder = GroupEventContent.newBuilder()
                .setText(text).setNewText(newText).setSendMentionText(sendMentionText);
        // A UserEntity's title and avatar may be null, and protobuf setters reject null, so each
        // is sent as an empty string instead.
        for (UserEntity user : invitedUsers) {
            builder.addInvitedUsers(GroupUser.newBuilder().setId(user.id)
                    .setTitle(user.title == null ? "" : user.title)
                    .setAvatar(user.avatar == null ? "" : user.avatar));
        }
        return builder.build().toByteString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(text);
        dest.writeString(newText);
        // The flag is written as 1 or 0, and the Parcel constructor reads any nonzero int as true.
        dest.writeInt(sendMentionText ? 1 : 0);
        // The count comes before the users so readUsers knows how many to read. For example, two
        // users write 2, then id, title and avatar twice.
        dest.writeInt(invitedUsers.size());
        for (UserEntity user : invitedUsers) {
            dest.writeLong(user.id);
            dest.writeString(user.title);
            dest.writeString(user.avatar);
        }
    }
}
