package com.lorrenia.quasato.online.proto;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

/**
 * Protobuf type {@code FamilyInviteNotifyPacket}
 */
public final class FamilyInviteNotifyPacket extends
        GeneratedMessageLite<FamilyInviteNotifyPacket, FamilyInviteNotifyPacket.Builder> implements
        MessageLiteOrBuilder {
    private FamilyInviteNotifyPacket() {
        familyName_ = "";
        familyCover_ = "";
        userCover_ = emptyProtobufList();
        familyMemberNum_ = "";
        message_ = "";
        familyInterestLink_ = "";
        fromUserName_ = "";
        fromUserCover_ = "";
        rcmdType_ = "";
        toUserName_ = "";
        toUserCover_ = "";
        sendMessage_ = "";
    }

    public static final int TYPE_FIELD_NUMBER = 1;
    private int type_;

    /**
     * <code>.InviteType type = 1;</code>
     *
     * @return The enum numeric value on the wire for type.
     */
    public int getTypeValue() {
        return type_;
    }

    /**
     * <code>.InviteType type = 1;</code>
     *
     * @return The type.
     */
    public InviteType getType() {
        InviteType result = InviteType.forNumber(type_);
        return result == null ? InviteType.UNRECOGNIZED : result;
    }

    /**
     * <code>.InviteType type = 1;</code>
     *
     * @param value The enum numeric value on the wire for type to set.
     */
    private void setTypeValue(int value) {

        type_ = value;
    }

    /**
     * <code>.InviteType type = 1;</code>
     *
     * @param value The type to set.
     */
    private void setType(InviteType value) {
        type_ = value.getNumber();

    }

    /**
     * <code>.InviteType type = 1;</code>
     */
    private void clearType() {

        type_ = 0;
    }

    public static final int FAMILY_ID_FIELD_NUMBER = 2;
    private long familyId_;

    /**
     * <code>int64 family_id = 2;</code>
     *
     * @return The familyId.
     */
    public long getFamilyId() {
        return familyId_;
    }

    /**
     * <code>int64 family_id = 2;</code>
     *
     * @param value The familyId to set.
     */
    private void setFamilyId(long value) {

        familyId_ = value;
    }

    /**
     * <code>int64 family_id = 2;</code>
     */
    private void clearFamilyId() {

        familyId_ = 0L;
    }

    public static final int FAMILY_NAME_FIELD_NUMBER = 3;
    private String familyName_;

    /**
     * <code>string family_name = 3;</code>
     *
     * @return The familyName.
     */
    public String getFamilyName() {
        return familyName_;
    }

    /**
     * <code>string family_name = 3;</code>
     *
     * @return The bytes for familyName.
     */
    public ByteString
    getFamilyNameBytes() {
        return ByteString.copyFromUtf8(familyName_);
    }

    /**
     * <code>string family_name = 3;</code>
     *
     * @param value The familyName to set.
     */
    private void setFamilyName(
            String value) {
        value.getClass();

        familyName_ = value;
    }

    /**
     * <code>string family_name = 3;</code>
     */
    private void clearFamilyName() {

        familyName_ = getDefaultInstance().getFamilyName();
    }

    /**
     * <code>string family_name = 3;</code>
     *
     * @param value The bytes for familyName to set.
     */
    private void setFamilyNameBytes(
            ByteString value) {
        checkByteStringIsUtf8(value);
        familyName_ = value.toStringUtf8();

    }

    public static final int FAMILY_COVER_FIELD_NUMBER = 4;
    private String familyCover_;

    /**
     * <code>string family_cover = 4;</code>
     *
     * @return The familyCover.
     */
    public String getFamilyCover() {
        return familyCover_;
    }

    /**
     * <code>string family_cover = 4;</code>
     *
     * @return The bytes for familyCover.
     */
    public ByteString
    getFamilyCoverBytes() {
        return ByteString.copyFromUtf8(familyCover_);
    }

    /**
     * <code>string family_cover = 4;</code>
     *
     * @param value The familyCover to set.
     */
    private void setFamilyCover(
            String value) {
        value.getClass();

        familyCover_ = value;
    }

    /**
     * <code>string family_cover = 4;</code>
     */
    private void clearFamilyCover() {

        familyCover_ = getDefaultInstance().getFamilyCover();
    }

    /**
     * <code>string family_cover = 4;</code>
     *
     * @param value The bytes for familyCover to set.
     */
    private void setFamilyCoverBytes(
            ByteString value) {
        checkByteStringIsUtf8(value);
        familyCover_ = value.toStringUtf8();

    }

    public static final int USER_COVER_FIELD_NUMBER = 5;
    private Internal.ProtobufList<String> userCover_;

    /**
     * <code>repeated string user_cover = 5;</code>
     *
     * @return A list containing the userCover.
     */
    public List<String>
    getUserCoverList() {
        return userCover_;
    }

    /**
     * <code>repeated string user_cover = 5;</code>
     *
     * @return The count of userCover.
     */
    public int getUserCoverCount() {
        return userCover_.size();
    }

    /**
     * <code>repeated string user_cover = 5;</code>
     *
     * @param index The index of the element to return.
     * @return The userCover at the given index.
     */
    public String getUserCover(int index) {
        return userCover_.get(index);
    }

    /**
     * <code>repeated string user_cover = 5;</code>
     *
     * @param index The index of the value to return.
     * @return The bytes of the userCover at the given index.
     */
    public ByteString
    getUserCoverBytes(int index) {
        return ByteString.copyFromUtf8(
                userCover_.get(index));
    }

    private void ensureUserCoverIsMutable() {
        Internal.ProtobufList<String> tmp = userCover_;
        if (!tmp.isModifiable()) {
            userCover_ =
                    GeneratedMessageLite.mutableCopy(tmp);
        }
    }

    /**
     * <code>repeated string user_cover = 5;</code>
     *
     * @param index The index to set the value at.
     * @param value The userCover to set.
     */
    private void setUserCover(
            int index, String value) {
        value.getClass();
        ensureUserCoverIsMutable();
        userCover_.set(index, value);
    }

    /**
     * <code>repeated string user_cover = 5;</code>
     *
     * @param value The userCover to add.
     */
    private void addUserCover(
            String value) {
        value.getClass();
        ensureUserCoverIsMutable();
        userCover_.add(value);
    }

    /**
     * <code>repeated string user_cover = 5;</code>
     *
     * @param values The userCover to add.
     */
    private void addAllUserCover(
            Iterable<String> values) {
        ensureUserCoverIsMutable();
        AbstractMessageLite.addAll(
                values, userCover_);
    }

    /**
     * <code>repeated string user_cover = 5;</code>
     */
    private void clearUserCover() {
        userCover_ = emptyProtobufList();
    }

    /**
     * <code>repeated string user_cover = 5;</code>
     *
     * @param value The bytes of the userCover to add.
     */
    private void addUserCoverBytes(
            ByteString value) {
        checkByteStringIsUtf8(value);
        ensureUserCoverIsMutable();
        userCover_.add(value.toStringUtf8());
    }

    public static final int FAMILY_MEMBER_NUM_FIELD_NUMBER = 6;
    private String familyMemberNum_;

    /**
     * <pre>
     *家族总人数
     * </pre>
     *
     * <code>string family_member_num = 6;</code>
     *
     * @return The familyMemberNum.
     */
    public String getFamilyMemberNum() {
        return familyMemberNum_;
    }

    /**
     * <pre>
     *家族总人数
     * </pre>
     *
     * <code>string family_member_num = 6;</code>
     *
     * @return The bytes for familyMemberNum.
     */
    public ByteString
    getFamilyMemberNumBytes() {
        return ByteString.copyFromUtf8(familyMemberNum_);
    }

    /**
     * <pre>
     *家族总人数
     * </pre>
     *
     * <code>string family_member_num = 6;</code>
     *
     * @param value The familyMemberNum to set.
     */
    private void setFamilyMemberNum(
            String value) {
        value.getClass();

        familyMemberNum_ = value;
    }

    /**
     * <pre>
     *家族总人数
     * </pre>
     *
     * <code>string family_member_num = 6;</code>
     */
    private void clearFamilyMemberNum() {

        familyMemberNum_ = getDefaultInstance().getFamilyMemberNum();
    }

    /**
     * <pre>
     *家族总人数
     * </pre>
     *
     * <code>string family_member_num = 6;</code>
     *
     * @param value The bytes for familyMemberNum to set.
     */
    private void setFamilyMemberNumBytes(
            ByteString value) {
        checkByteStringIsUtf8(value);
        familyMemberNum_ = value.toStringUtf8();

    }

    public static final int MESSAGE_FIELD_NUMBER = 7;
    private String message_;

    /**
     * <code>string message = 7;</code>
     *
     * @return The message.
     */
    public String getMessage() {
        return message_;
    }

    /**
     * <code>string message = 7;</code>
     *
     * @return The bytes for message.
     */
    public ByteString
    getMessageBytes() {
        return ByteString.copyFromUtf8(message_);
    }

    /**
     * <code>string message = 7;</code>
     *
     * @param value The message to set.
     */
    private void setMessage(
            String value) {
        value.getClass();

        message_ = value;
    }

    /**
     * <code>string message = 7;</code>
     */
    private void clearMessage() {

        message_ = getDefaultInstance().getMessage();
    }

    /**
     * <code>string message = 7;</code>
     *
     * @param value The bytes for message to set.
     */
    private void setMessageBytes(
            ByteString value) {
        checkByteStringIsUtf8(value);
        message_ = value.toStringUtf8();

    }

    public static final int FAMILY_INTEREST_LINK_FIELD_NUMBER = 8;
    private String familyInterestLink_;

    /**
     * <code>string family_interest_link = 8;</code>
     *
     * @return The familyInterestLink.
     */
    public String getFamilyInterestLink() {
        return familyInterestLink_;
    }

    /**
     * <code>string family_interest_link = 8;</code>
     *
     * @return The bytes for familyInterestLink.
     */
    public ByteString
    getFamilyInterestLinkBytes() {
        return ByteString.copyFromUtf8(familyInterestLink_);
    }

    /**
     * <code>string family_interest_link = 8;</code>
     *
     * @param value The familyInterestLink to set.
     */
    private void setFamilyInterestLink(
            String value) {
        value.getClass();

        familyInterestLink_ = value;
    }

    /**
     * <code>string family_interest_link = 8;</code>
     */
    private void clearFamilyInterestLink() {

        familyInterestLink_ = getDefaultInstance().getFamilyInterestLink();
    }

    /**
     * <code>string family_interest_link = 8;</code>
     *
     * @param value The bytes for familyInterestLink to set.
     */
    private void setFamilyInterestLinkBytes(
            ByteString value) {
        checkByteStringIsUtf8(value);
        familyInterestLink_ = value.toStringUtf8();

    }

    public static final int BUTTON_FIELD_NUMBER = 9;
    private FamilyInviteButton button_;

    /**
     * <code>.FamilyInviteButton button = 9;</code>
     *
     * @return Whether the button field is set.
     */
    public boolean hasButton() {
        return ((bitField0_ & 0x00000001) != 0);
    }

    /**
     * <code>.FamilyInviteButton button = 9;</code>
     *
     * @return The button.
     */
    public FamilyInviteButton getButton() {
        return button_ == null ? FamilyInviteButton.getDefaultInstance() : button_;
    }

    /**
     * <code>.FamilyInviteButton button = 9;</code>
     */
    private void setButton(FamilyInviteButton value) {
        value.getClass();
        button_ = value;
        bitField0_ |= 0x00000001;
    }

    /**
     * <code>.FamilyInviteButton button = 9;</code>
     */
    private void clearButton() {
        button_ = null;
        bitField0_ = (bitField0_ & ~0x00000001);
    }

    /**
     * <code>.FamilyInviteButton button = 9;</code>
     */
    private void mergeButton(FamilyInviteButton value) {
        value.getClass();
        if (button_ != null &&
                button_ != FamilyInviteButton.getDefaultInstance()) {
            button_ =
                    FamilyInviteButton.newBuilder(button_).mergeFrom(value).buildPartial();
        } else {
            button_ = value;
        }
        bitField0_ |= 0x00000001;
    }

    public static final int FROM_USER_ID_FIELD_NUMBER = 10;
    private long fromUserId_;

    /**
     * <code>int64 from_user_id = 10;</code>
     *
     * @return The fromUserId.
     */
    public long getFromUserId() {
        return fromUserId_;
    }

    /**
     * <code>int64 from_user_id = 10;</code>
     *
     * @param value The fromUserId to set.
     */
    private void setFromUserId(long value) {

        fromUserId_ = value;
    }

    /**
     * <code>int64 from_user_id = 10;</code>
     */
    private void clearFromUserId() {

        fromUserId_ = 0L;
    }

    public static final int FROM_USER_NAME_FIELD_NUMBER = 11;
    private String fromUserName_;

    /**
     * <code>string from_user_name = 11;</code>
     *
     * @return The fromUserName.
     */
    public String getFromUserName() {
        return fromUserName_;
    }

    /**
     * <code>string from_user_name = 11;</code>
     *
     * @return The bytes for fromUserName.
     */
    public ByteString
    getFromUserNameBytes() {
        return ByteString.copyFromUtf8(fromUserName_);
    }

    /**
     * <code>string from_user_name = 11;</code>
     *
     * @param value The fromUserName to set.
     */
    private void setFromUserName(
            String value) {
        value.getClass();

        fromUserName_ = value;
    }

    /**
     * <code>string from_user_name = 11;</code>
     */
    private void clearFromUserName() {

        fromUserName_ = getDefaultInstance().getFromUserName();
    }

    /**
     * <code>string from_user_name = 11;</code>
     *
     * @param value The bytes for fromUserName to set.
     */
    private void setFromUserNameBytes(
            ByteString value) {
        checkByteStringIsUtf8(value);
        fromUserName_ = value.toStringUtf8();

    }

    public static final int FROM_USER_COVER_FIELD_NUMBER = 12;
    private String fromUserCover_;

    /**
     * <code>string from_user_cover = 12;</code>
     *
     * @return The fromUserCover.
     */
    public String getFromUserCover() {
        return fromUserCover_;
    }

    /**
     * <code>string from_user_cover = 12;</code>
     *
     * @return The bytes for fromUserCover.
     */
    public ByteString
    getFromUserCoverBytes() {
        return ByteString.copyFromUtf8(fromUserCover_);
    }

    /**
     * <code>string from_user_cover = 12;</code>
     *
     * @param value The fromUserCover to set.
     */
    private void setFromUserCover(
            String value) {
        value.getClass();

        fromUserCover_ = value;
    }

    /**
     * <code>string from_user_cover = 12;</code>
     */
    private void clearFromUserCover() {

        fromUserCover_ = getDefaultInstance().getFromUserCover();
    }

    /**
     * <code>string from_user_cover = 12;</code>
     *
     * @param value The bytes for fromUserCover to set.
     */
    private void setFromUserCoverBytes(
            ByteString value) {
        checkByteStringIsUtf8(value);
        fromUserCover_ = value.toStringUtf8();

    }

    public static final int RCMD_TYPE_FIELD_NUMBER = 13;
    private String rcmdType_;

    /**
     * <code>string rcmd_type = 13;</code>
     *
     * @return The rcmdType.
     */
    public String getRcmdType() {
        return rcmdType_;
    }

    /**
     * <code>string rcmd_type = 13;</code>
     *
     * @return The bytes for rcmdType.
     */
    public ByteString
    getRcmdTypeBytes() {
        return ByteString.copyFromUtf8(rcmdType_);
    }

    /**
     * <code>string rcmd_type = 13;</code>
     *
     * @param value The rcmdType to set.
     */
    private void setRcmdType(
            String value) {
        value.getClass();

        rcmdType_ = value;
    }

    /**
     * <code>string rcmd_type = 13;</code>
     */
    private void clearRcmdType() {

        rcmdType_ = getDefaultInstance().getRcmdType();
    }

    /**
     * <code>string rcmd_type = 13;</code>
     *
     * @param value The bytes for rcmdType to set.
     */
    private void setRcmdTypeBytes(
            ByteString value) {
        checkByteStringIsUtf8(value);
        rcmdType_ = value.toStringUtf8();

    }

    public static final int TO_USER_ID_FIELD_NUMBER = 14;
    private long toUserId_;

    /**
     * <code>int64 to_user_id = 14;</code>
     *
     * @return The toUserId.
     */
    public long getToUserId() {
        return toUserId_;
    }

    /**
     * <code>int64 to_user_id = 14;</code>
     *
     * @param value The toUserId to set.
     */
    private void setToUserId(long value) {

        toUserId_ = value;
    }

    /**
     * <code>int64 to_user_id = 14;</code>
     */
    private void clearToUserId() {

        toUserId_ = 0L;
    }

    public static final int TO_USER_NAME_FIELD_NUMBER = 15;
    private String toUserName_;

    /**
     * <code>string to_user_name = 15;</code>
     *
     * @return The toUserName.
     */
    public String getToUserName() {
        return toUserName_;
    }

    /**
     * <code>string to_user_name = 15;</code>
     *
     * @return The bytes for toUserName.
     */
    public ByteString
    getToUserNameBytes() {
        return ByteString.copyFromUtf8(toUserName_);
    }

    /**
     * <code>string to_user_name = 15;</code>
     *
     * @param value The toUserName to set.
     */
    private void setToUserName(
            String value) {
        value.getClass();

        toUserName_ = value;
    }

    /**
     * <code>string to_user_name = 15;</code>
     */
    private void clearToUserName() {

        toUserName_ = getDefaultInstance().getToUserName();
    }

    /**
     * <code>string to_user_name = 15;</code>
     *
     * @param value The bytes for toUserName to set.
     */
    private void setToUserNameBytes(
            ByteString value) {
        checkByteStringIsUtf8(value);
        toUserName_ = value.toStringUtf8();

    }

    public static final int TO_USER_COVER_FIELD_NUMBER = 16;
    private String toUserCover_;

    /**
     * <code>string to_user_cover = 16;</code>
     *
     * @return The toUserCover.
     */
    public String getToUserCover() {
        return toUserCover_;
    }

    /**
     * <code>string to_user_cover = 16;</code>
     *
     * @return The bytes for toUserCover.
     */
    public ByteString
    getToUserCoverBytes() {
        return ByteString.copyFromUtf8(toUserCover_);
    }

    /**
     * <code>string to_user_cover = 16;</code>
     *
     * @param value The toUserCover to set.
     */
    private void setToUserCover(
            String value) {
        value.getClass();

        toUserCover_ = value;
    }

    /**
     * <code>string to_user_cover = 16;</code>
     */
    private void clearToUserCover() {

        toUserCover_ = getDefaultInstance().getToUserCover();
    }

    /**
     * <code>string to_user_cover = 16;</code>
     *
     * @param value The bytes for toUserCover to set.
     */
    private void setToUserCoverBytes(
            ByteString value) {
        checkByteStringIsUtf8(value);
        toUserCover_ = value.toStringUtf8();

    }

    public static final int SUB_INTERACTION_TYPE_FIELD_NUMBER = 17;
    private int subInteractionType_;

    /**
     * <pre>
     **子交互类型
     * </pre>
     *
     * <code>.InviteSubInteractionType sub_interaction_type = 17;</code>
     *
     * @return The enum numeric value on the wire for subInteractionType.
     */
    public int getSubInteractionTypeValue() {
        return subInteractionType_;
    }

    /**
     * <pre>
     **子交互类型
     * </pre>
     *
     * <code>.InviteSubInteractionType sub_interaction_type = 17;</code>
     *
     * @return The subInteractionType.
     */
    public InviteSubInteractionType getSubInteractionType() {
        InviteSubInteractionType result = InviteSubInteractionType.forNumber(subInteractionType_);
        return result == null ? InviteSubInteractionType.UNRECOGNIZED : result;
    }

    /**
     * <pre>
     **子交互类型
     * </pre>
     *
     * <code>.InviteSubInteractionType sub_interaction_type = 17;</code>
     *
     * @param value The enum numeric value on the wire for subInteractionType to set.
     */
    private void setSubInteractionTypeValue(int value) {

        subInteractionType_ = value;
    }

    /**
     * <pre>
     **子交互类型
     * </pre>
     *
     * <code>.InviteSubInteractionType sub_interaction_type = 17;</code>
     *
     * @param value The subInteractionType to set.
     */
    private void setSubInteractionType(InviteSubInteractionType value) {
        subInteractionType_ = value.getNumber();

    }

    /**
     * <pre>
     **子交互类型
     * </pre>
     *
     * <code>.InviteSubInteractionType sub_interaction_type = 17;</code>
     */
    private void clearSubInteractionType() {

        subInteractionType_ = 0;
    }

    public static final int TO_USER_GENDER_FIELD_NUMBER = 18;
    private int toUserGender_;

    /**
     * <code>int32 to_user_gender = 18;</code>
     *
     * @return The toUserGender.
     */
    public int getToUserGender() {
        return toUserGender_;
    }

    /**
     * <code>int32 to_user_gender = 18;</code>
     *
     * @param value The toUserGender to set.
     */
    private void setToUserGender(int value) {

        toUserGender_ = value;
    }

    /**
     * <code>int32 to_user_gender = 18;</code>
     */
    private void clearToUserGender() {

        toUserGender_ = 0;
    }

    public static final int FROM_USER_GENDER_FIELD_NUMBER = 19;
    private int fromUserGender_;

    /**
     * <code>int32 from_user_gender = 19;</code>
     *
     * @return The fromUserGender.
     */
    public int getFromUserGender() {
        return fromUserGender_;
    }

    /**
     * <code>int32 from_user_gender = 19;</code>
     *
     * @param value The fromUserGender to set.
     */
    private void setFromUserGender(int value) {

        fromUserGender_ = value;
    }

    /**
     * <code>int32 from_user_gender = 19;</code>
     */
    private void clearFromUserGender() {

        fromUserGender_ = 0;
    }

    public static final int STARLIGHT_FIELD_NUMBER = 20;
    private long starlight_;

    /**
     * <code>int64 starlight = 20;</code>
     *
     * @return The starlight.
     */
    public long getStarlight() {
        return starlight_;
    }

    /**
     * <code>int64 starlight = 20;</code>
     *
     * @param value The starlight to set.
     */
    private void setStarlight(long value) {

        starlight_ = value;
    }

    /**
     * <code>int64 starlight = 20;</code>
     */
    private void clearStarlight() {

        starlight_ = 0L;
    }

    public static final int SEND_MESSAGE_FIELD_NUMBER = 21;
    private String sendMessage_;

    /**
     * <pre>
     *发起邀请的人发送给收到的人的一句话
     * </pre>
     *
     * <code>string send_message = 21;</code>
     *
     * @return The sendMessage.
     */
    public String getSendMessage() {
        return sendMessage_;
    }

    /**
     * <pre>
     *发起邀请的人发送给收到的人的一句话
     * </pre>
     *
     * <code>string send_message = 21;</code>
     *
     * @return The bytes for sendMessage.
     */
    public ByteString
    getSendMessageBytes() {
        return ByteString.copyFromUtf8(sendMessage_);
    }

    /**
     * <pre>
     *发起邀请的人发送给收到的人的一句话
     * </pre>
     *
     * <code>string send_message = 21;</code>
     *
     * @param value The sendMessage to set.
     */
    private void setSendMessage(
            String value) {
        value.getClass();

        sendMessage_ = value;
    }

    /**
     * <pre>
     *发起邀请的人发送给收到的人的一句话
     * </pre>
     *
     * <code>string send_message = 21;</code>
     */
    private void clearSendMessage() {

        sendMessage_ = getDefaultInstance().getSendMessage();
    }

    /**
     * <pre>
     *发起邀请的人发送给收到的人的一句话
     * </pre>
     *
     * <code>string send_message = 21;</code>
     *
     * @param value The bytes for sendMessage to set.
     */
    private void setSendMessageBytes(
            ByteString value) {
        checkByteStringIsUtf8(value);
        sendMessage_ = value.toStringUtf8();

    }

    public static final int FROM_USER_FIELD_NUMBER = 22;
    private UserInfo fromUser_;

    /**
     * <code>.UserInfo from_user = 22;</code>
     *
     * @return Whether the fromUser field is set.
     */
    public boolean hasFromUser() {
        return ((bitField0_ & 0x00000002) != 0);
    }

    /**
     * <code>.UserInfo from_user = 22;</code>
     *
     * @return The fromUser.
     */
    public UserInfo getFromUser() {
        return fromUser_ == null ? UserInfo.getDefaultInstance() : fromUser_;
    }

    /**
     * <code>.UserInfo from_user = 22;</code>
     */
    private void setFromUser(UserInfo value) {
        value.getClass();
        fromUser_ = value;
        bitField0_ |= 0x00000002;
    }

    /**
     * <code>.UserInfo from_user = 22;</code>
     */
    private void clearFromUser() {
        fromUser_ = null;
        bitField0_ = (bitField0_ & ~0x00000002);
    }

    /**
     * <code>.UserInfo from_user = 22;</code>
     */
    private void mergeFromUser(UserInfo value) {
        value.getClass();
        if (fromUser_ != null &&
                fromUser_ != UserInfo.getDefaultInstance()) {
            fromUser_ =
                    UserInfo.newBuilder(fromUser_).mergeFrom(value).buildPartial();
        } else {
            fromUser_ = value;
        }
        bitField0_ |= 0x00000002;
    }

    public static final int FROM_FAMILY_ROLE_FIELD_NUMBER = 23;
    private FamilyRole fromFamilyRole_;

    /**
     * <pre>
     *发起邀请今的人的家族等级
     * </pre>
     *
     * <code>.FamilyRole from_family_role = 23;</code>
     *
     * @return Whether the fromFamilyRole field is set.
     */
    public boolean hasFromFamilyRole() {
        return ((bitField0_ & 0x00000004) != 0);
    }

    /**
     * <pre>
     *发起邀请今的人的家族等级
     * </pre>
     *
     * <code>.FamilyRole from_family_role = 23;</code>
     *
     * @return The fromFamilyRole.
     */
    public FamilyRole getFromFamilyRole() {
        return fromFamilyRole_ == null ? FamilyRole.getDefaultInstance() : fromFamilyRole_;
    }

    /**
     * <pre>
     *发起邀请今的人的家族等级
     * </pre>
     *
     * <code>.FamilyRole from_family_role = 23;</code>
     */
    private void setFromFamilyRole(FamilyRole value) {
        value.getClass();
        fromFamilyRole_ = value;
        bitField0_ |= 0x00000004;
    }

    /**
     * <pre>
     *发起邀请今的人的家族等级
     * </pre>
     *
     * <code>.FamilyRole from_family_role = 23;</code>
     */
    private void clearFromFamilyRole() {
        fromFamilyRole_ = null;
        bitField0_ = (bitField0_ & ~0x00000004);
    }

    /**
     * <pre>
     *发起邀请今的人的家族等级
     * </pre>
     *
     * <code>.FamilyRole from_family_role = 23;</code>
     */
    private void mergeFromFamilyRole(FamilyRole value) {
        value.getClass();
        if (fromFamilyRole_ != null &&
                fromFamilyRole_ != FamilyRole.getDefaultInstance()) {
            fromFamilyRole_ =
                    FamilyRole.newBuilder(fromFamilyRole_).mergeFrom(value).buildPartial();
        } else {
            fromFamilyRole_ = value;
        }
        bitField0_ |= 0x00000004;
    }

    public static final int GIFT_FIELD_NUMBER = 24;
    private FamilyInviteGift gift_;

    /**
     * <code>.FamilyInviteGift gift = 24;</code>
     *
     * @return Whether the gift field is set.
     */
    public boolean hasGift() {
        return ((bitField0_ & 0x00000008) != 0);
    }

    /**
     * <code>.FamilyInviteGift gift = 24;</code>
     *
     * @return The gift.
     */
    public FamilyInviteGift getGift() {
        return gift_ == null ? FamilyInviteGift.getDefaultInstance() : gift_;
    }

    /**
     * <code>.FamilyInviteGift gift = 24;</code>
     */
    private void setGift(FamilyInviteGift value) {
        value.getClass();
        gift_ = value;
        bitField0_ |= 0x00000008;
    }

    /**
     * <code>.FamilyInviteGift gift = 24;</code>
     */
    private void clearGift() {
        gift_ = null;
        bitField0_ = (bitField0_ & ~0x00000008);
    }

    /**
     * <code>.FamilyInviteGift gift = 24;</code>
     */
    private void mergeGift(FamilyInviteGift value) {
        value.getClass();
        if (gift_ != null &&
                gift_ != FamilyInviteGift.getDefaultInstance()) {
            gift_ =
                    FamilyInviteGift.newBuilder(gift_).mergeFrom(value).buildPartial();
        } else {
            gift_ = value;
        }
        bitField0_ |= 0x00000008;
    }

    public static FamilyInviteNotifyPacket parseFrom(
            ByteBuffer data)
            throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data);
    }

    public static FamilyInviteNotifyPacket parseFrom(
            ByteBuffer data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static FamilyInviteNotifyPacket parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data);
    }

    public static FamilyInviteNotifyPacket parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static FamilyInviteNotifyPacket parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data);
    }

    public static FamilyInviteNotifyPacket parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static FamilyInviteNotifyPacket parseFrom(InputStream input) throws IOException {
        return parseFrom(DEFAULT_INSTANCE, input);
    }

    public static FamilyInviteNotifyPacket parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static FamilyInviteNotifyPacket parseDelimitedFrom(InputStream input) throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static FamilyInviteNotifyPacket parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static FamilyInviteNotifyPacket parseFrom(
            CodedInputStream input)
            throws IOException {
        return parseFrom(DEFAULT_INSTANCE, input);
    }

    public static FamilyInviteNotifyPacket parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    private static final FamilyInviteNotifyPacket DEFAULT_INSTANCE;

    static {
        FamilyInviteNotifyPacket defaultInstance = new FamilyInviteNotifyPacket();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(
                FamilyInviteNotifyPacket.class, defaultInstance);
    }

    /**
     * Default instance handed to the builder's constructor.
     */
    static FamilyInviteNotifyPacket defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static FamilyInviteNotifyPacket getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private int bitField0_;
    private static volatile Parser<FamilyInviteNotifyPacket> PARSER;

    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
            MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new FamilyInviteNotifyPacket();
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            case BUILD_MESSAGE_INFO: {
                Object[] objects = new Object[]{
                        "bitField0_",
                        "type_",
                        "familyId_",
                        "familyName_",
                        "familyCover_",
                        "userCover_",
                        "familyMemberNum_",
                        "message_",
                        "familyInterestLink_",
                        "button_",
                        "fromUserId_",
                        "fromUserName_",
                        "fromUserCover_",
                        "rcmdType_",
                        "toUserId_",
                        "toUserName_",
                        "toUserCover_",
                        "subInteractionType_",
                        "toUserGender_",
                        "fromUserGender_",
                        "starlight_",
                        "sendMessage_",
                        "fromUser_",
                        "fromFamilyRole_",
                        "gift_",
                };
                String info =
                        "\u0000\u0018\u0000\u0001\u0001\u0018\u0018\u0000\u0001\u0000\u0001\f\u0002\u0002" +
                                "\u0003\u0208\u0004\u0208\u0005\u021a\u0006\u0208\u0007\u0208\b\u0208\t\u1009\u0000" +
                                "\n\u0002\u000b\u0208\f\u0208\r\u0208\u000e\u0002\u000f\u0208\u0010\u0208\u0011" +
                                "\f\u0012\u0004\u0013\u0004\u0014\u0002\u0015\u0208\u0016\u1009\u0001\u0017" +
                                "\u1009\u0002\u0018\u1009\u0003";
                return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                Parser<FamilyInviteNotifyPacket> parser = PARSER;
                if (parser == null) {
                    synchronized (FamilyInviteNotifyPacket.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser =
                                    new DefaultInstanceBasedParser<FamilyInviteNotifyPacket>(
                                            DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            }
            case GET_MEMOIZED_IS_INITIALIZED: {
                return (byte) 1;
            }
            case SET_MEMOIZED_IS_INITIALIZED: {
                return null;
            }
        }
        throw new UnsupportedOperationException();
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static Builder newBuilder(FamilyInviteNotifyPacket prototype) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static Parser<FamilyInviteNotifyPacket> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    /**
     * Protobuf type {@code FamilyInviteNotifyPacket}
     */
    public static final class Builder extends
            GeneratedMessageLite.Builder<
                    FamilyInviteNotifyPacket, Builder> implements
            MessageLiteOrBuilder {
        // Construct using com.lorrenia.quasato.online.proto.FamilyInviteNotifyPacket.newBuilder()
        private Builder() {
            super(FamilyInviteNotifyPacket.defaultInstance());
        }
    }
}
