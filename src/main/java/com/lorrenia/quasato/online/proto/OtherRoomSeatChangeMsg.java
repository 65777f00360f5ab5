package com.lorrenia.quasato.online.proto;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class OtherRoomSeatChangeMsg extends
        GeneratedMessageLite<OtherRoomSeatChangeMsg, OtherRoomSeatChangeMsg.OtherRoomSeatChangeMsgBuilder> implements
        MessageLiteOrBuilder {
    private OtherRoomSeatChangeMsg() {
        opUserName_ = "";
        targetUserName_ = "";
    }

    public static final int TYPE_FIELD_NUMBER = 1 ;
    private int type_;
    /**
     * <pre>
     *座位类型的详细消息
     * </pre>
     *
     * @return The enum numeric value on the wire for type.
     */
    public int getTypeValue() {
        return type_;
    }
    /**
     * <pre>
     *座位类型的详细消息
     * </pre>
     *
     * @return The type.
     */
    public SeatChangeType getType() {
        SeatChangeType result = SeatChangeType.forNumber(type_);
        return result == null ? SeatChangeType.UNRECOGNIZED : result;
    }
    /**
     * <pre>
     *座位类型的详细消息
     * </pre>
     *
     * @param value The enum numeric value on the wire for type to set.
     */
    private void setTypeValue(int value) {
        type_ = value;
    }
    /**
     * <pre>
     *座位类型的详细消息
     * </pre>
     *
     * @param value The type to set.
     */
    private void setType(SeatChangeType value) {
        type_ = value.getNumber();

    }
    /**
     * <pre>
     *座位类型的详细消息
     * </pre>
     */
    private void clearType() {
        type_ = 0;
    }

    public static final int SEAT_ID_FIELD_NUMBER = 2 ;
    private int seatId_;
    /**
     * <pre>
     *第几个座位
     * </pre>
     *
     * @return The seatId.
     */
    public int getSeatId() {
        return seatId_;
    }
    /**
     * <pre>
     *第几个座位
     * </pre>
     *
     * @param value The seatId to set.
     */
    private void setSeatId(int value) {

        seatId_ = value;
    }
    /**
     * <pre>
     *第几个座位
     * </pre>
     */
    private void clearSeatId() {

        seatId_ = 0;
    }

    public static final int OP_UID_FIELD_NUMBER = 3 ;
    private long opUid_;
    /**
     * <pre>
     *操作者uid
     * </pre>
     *
     * @return The opUid.
     */
    public long getOpUid() {
        return opUid_;
    }
    /**
     * <pre>
     *操作者uid
     * </pre>
     *
     * @param value The opUid to set.
     */
    private void setOpUid(long value) {

        opUid_ = value;
    }
    /**
     * <pre>
     *操作者uid
     * </pre>
     */
    private void clearOpUid() {

        opUid_ = 0L;
    }

    public static final int TARGET_UID_FIELD_NUMBER = 4 ;
    private long targetUid_;
    /**
     * <pre>
     *操作目标uid
     * </pre>
     *
     * @return The targetUid.
     */
    public long getTargetUid() {
        return targetUid_;
    }
    /**
     * <pre>
     *操作目标uid
     * </pre>
     *
     * @param value The targetUid to set.
     */
    private void setTargetUid(long value) {

        targetUid_ = value;
    }
    /**
     * <pre>
     *操作目标uid
     * </pre>
     */
    private void clearTargetUid() {

        targetUid_ = 0L;
    }

    public static final int STARTLIGHT_FIELD_NUMBER = 5 ;
    private long startlight_;
    /**
     * @return The startlight.
     */
    public long getStartlight() {
        return startlight_;
    }
    /**
     * @param value The startlight to set.
     */
    private void setStartlight(long value) {

        startlight_ = value;
    }
    private void clearStartlight() {

        startlight_ = 0L;
    }

    public static final int OP_USER_NAME_FIELD_NUMBER = 6 ;
    private String opUserName_;
    /**
     * <pre>
     * 操作者用户名
     * </pre>
     *
     * @return The opUserName.
     */
    public String getOpUserName() {
        return opUserName_;
    }
    /**
     * <pre>
     * 操作者用户名
     * </pre>
     *
     * @return The bytes for opUserName.
     */
    public ByteString
            getOpUserNameBytes() {
        return ByteString.copyFromUtf8(opUserName_);
    }
    /**
     * <pre>
     * 操作者用户名
     * </pre>
     *
     * @param value The opUserName to set.
     */
    private void setOpUserName(
            String value) {
        value.getClass();

        opUserName_ = value;
    }
    /**
     * <pre>
     * 操作者用户名
     * </pre>
     */
    private void clearOpUserName() {

        opUserName_ = getDefaultInstance().getOpUserName();
    }
    /**
     * <pre>
     * 操作者用户名
     * </pre>
     *
     * @param value The bytes for opUserName to set.
     */
    private void setOpUserNameBytes(
            ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);
        opUserName_ = value.toStringUtf8();

    }

    public static final int TARGET_USER_NAME_FIELD_NUMBER = 7 ;
    private String targetUserName_;
    /**
     * <pre>
     *目标用户名
     * </pre>
     *
     * @return The targetUserName.
     */
    public String getTargetUserName() {
        return targetUserName_;
    }
    /**
     * <pre>
     *目标用户名
     * </pre>
     *
     * @return The bytes for targetUserName.
     */
    public ByteString
            getTargetUserNameBytes() {
        return ByteString.copyFromUtf8(targetUserName_);
    }
    /**
     * <pre>
     *目标用户名
     * </pre>
     *
     * @param value The targetUserName to set.
     */
    private void setTargetUserName(
            String value) {
        value.getClass();

        targetUserName_ = value;
    }
    /**
     * <pre>
     *目标用户名
     * </pre>
     */
    private void clearTargetUserName() {

        targetUserName_ = getDefaultInstance().getTargetUserName();
    }
    /**
     * <pre>
     *目标用户名
     * </pre>
     *
     * @param value The bytes for targetUserName to set.
     */
    private void setTargetUserNameBytes(
            ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);
        targetUserName_ = value.toStringUtf8();

    }

    public static final int ROOM_ID_FIELD_NUMBER = 8 ;
    private long roomId_;
    /**
     * <pre>
     * room id
     * </pre>
     *
     * @return The roomId.
     */
    public long getRoomId() {
        return roomId_;
    }
    /**
     * <pre>
     * room id
     * </pre>
     *
     * @param value The roomId to set.
     */
    private void setRoomId(long value) {

        roomId_ = value;
    }
    /**
     * <pre>
     * room id
     * </pre>
     */
    private void clearRoomId() {

        roomId_ = 0L;
    }

    public static final int PK_SCORE_FIELD_NUMBER = 9 ;
    private int pkScore_;
    /**
     * <pre>
     *pk积分
     * </pre>
     *
     * @return The pkScore.
     */
    public int getPkScore() {
        return pkScore_;
    }
    /**
     * <pre>
     *pk积分
     * </pre>
     *
     * @param value The pkScore to set.
     */
    private void setPkScore(int value) {

        pkScore_ = value;
    }
    /**
     * <pre>
     *pk积分
     * </pre>
     */
    private void clearPkScore() {

        pkScore_ = 0;
    }

    public static final int OP_USER_INFO_FIELD_NUMBER = 10 ;
    private UserInfo opUserInfo_;
    /**
     * <pre>
     *操作者用户信息
     * </pre>
     */
    public boolean hasOpUserInfo() {
        return ((bitField0_ & 0x00000001) != 0);
    }
    /**
     * <pre>
     *操作者用户信息
     * </pre>
     *
     * @return The opUserInfo.
     */
    public UserInfo getOpUserInfo() {
        return opUserInfo_ == null ? UserInfo.getDefaultInstance() : opUserInfo_;
    }
    /**
     * <pre>
     *操作者用户信息
     * </pre>
     */
    private void setOpUserInfo(UserInfo value) {
        value.getClass();
        opUserInfo_ = value;
        bitField0_ |= 0x00000001;
    }
    /**
     * <pre>
     *操作者用户信息
     * </pre>
     */
    private void clearOpUserInfo() {  opUserInfo_ = null;
        bitField0_ = (bitField0_ & ~0x00000001);
    }
    /**
     * <pre>
     *操作者用户信息
     * </pre>
     */
    private void mergeOpUserInfo(UserInfo value) {
        value.getClass();
        if (opUserInfo_ != null &&
                opUserInfo_ != UserInfo.getDefaultInstance()) {
            opUserInfo_ =
                    UserInfo.newBuilder(opUserInfo_).mergeFrom(value).buildPartial();
        } else {
            opUserInfo_ = value;
        }
        bitField0_ |= 0x00000001;
    }

    public static final int SEAT_STATUS_FIELD_NUMBER = 11 ;
    private int seatStatus_;
    /**
     * <pre>
     *座位状态
     * </pre>
     *
     * @return The seatStatus.
     */
    public int getSeatStatus() {
        return seatStatus_;
    }
    /**
     * <pre>
     *座位状态
     * </pre>
     *
     * @param value The seatStatus to set.
     */
    private void setSeatStatus(int value) {

        seatStatus_ = value;
    }
    /**
     * <pre>
     *座位状态
     * </pre>
     */
    private void clearSeatStatus() {

        seatStatus_ = 0;
    }

    public static OtherRoomSeatChangeMsg parseFrom(
            ByteBuffer data)
            throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data);
    }

    public static OtherRoomSeatChangeMsgBuilder newBuilder() {
        return DEFAULT_INSTANCE.createBuilder();
    }

    public static OtherRoomSeatChangeMsgBuilder newBuilder(OtherRoomSeatChangeMsg prototype) {
        return DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static Parser<OtherRoomSeatChangeMsg> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    public static final class OtherRoomSeatChangeMsgBuilder extends
            GeneratedMessageLite.Builder<
                    OtherRoomSeatChangeMsg, OtherRoomSeatChangeMsg.OtherRoomSeatChangeMsgBuilder> implements
            MessageLiteOrBuilder {
        // Construct using com.lorrenia.quasato.online.proto.OtherRoomSeatChangeMsg.newBuilder()
        private OtherRoomSeatChangeMsgBuilder() {
            super(OtherRoomSeatChangeMsg.defaultInstance());
        }



    }

    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
            MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new OtherRoomSeatChangeMsg();
            }
            case NEW_BUILDER: {
                return new OtherRoomSeatChangeMsgBuilder();
            }
            case BUILD_MESSAGE_INFO: {
                Object[] objects = new Object[] {
                        "bitField0_",
                        "type_",
                        "seatId_",
                        "opUid_",
                        "targetUid_",
                        "startlight_",
                        "opUserName_",
                        "targetUserName_",
                        "roomId_",
                        "pkScore_",
                        "opUserInfo_",
                        "seatStatus_",
                };
                String info =
                        "\u0000\u000b\u0000\u0001\u0001\u000b\u000b\u0000\u0000\u0000\u0001\f\u0002\u000b" +
                                "\u0003\u0003\u0004\u0003\u0005\u0003\u0006\u0208\u0007\u0208\b\u0003\t\u000b\n\u1009" +
                                "\u0000\u000b\u000b";
                return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                Parser<OtherRoomSeatChangeMsg> parser = PARSER;
                if (parser == null) {
                    synchronized (OtherRoomSeatChangeMsg.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser =
                                    new DefaultInstanceBasedParser<OtherRoomSeatChangeMsg>(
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

    static OtherRoomSeatChangeMsg defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static OtherRoomSeatChangeMsg parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data);
    }

    public static OtherRoomSeatChangeMsg parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static OtherRoomSeatChangeMsg parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data);
    }

    public static OtherRoomSeatChangeMsg parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static OtherRoomSeatChangeMsg parseFrom(
            ByteBuffer data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static OtherRoomSeatChangeMsg parseFrom(InputStream input)
            throws IOException {
        return parseFrom(DEFAULT_INSTANCE,
                input);
    }

    public static OtherRoomSeatChangeMsg parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return parseFrom(DEFAULT_INSTANCE,
                input, extensionRegistry);
    }

    public static OtherRoomSeatChangeMsg parseDelimitedFrom(InputStream input)
            throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static OtherRoomSeatChangeMsg parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static OtherRoomSeatChangeMsg parseFrom(
            CodedInputStream input)
            throws IOException {
        return parseFrom(DEFAULT_INSTANCE, input);
    }

    public static OtherRoomSeatChangeMsg parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    private static final OtherRoomSeatChangeMsg DEFAULT_INSTANCE;
    private static volatile Parser<OtherRoomSeatChangeMsg> PARSER;
    static {
        DEFAULT_INSTANCE = new OtherRoomSeatChangeMsg();
        GeneratedMessageLite.registerDefaultInstance(
                OtherRoomSeatChangeMsg.class, DEFAULT_INSTANCE);
    }

    public static OtherRoomSeatChangeMsg getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private int bitField0_;
}
