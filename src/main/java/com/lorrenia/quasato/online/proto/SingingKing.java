package com.lorrenia.quasato.online.proto;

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

public final class SingingKing extends
        GeneratedMessageLite<SingingKing, SingingKing.Builder> implements
        MessageLiteOrBuilder {
    private SingingKing() {
    }
    public static final int STATUS_FIELD_NUMBER = 1;
    private SingingKingRoomStatus status_;
    public boolean hasStatus() {
        return ((bitField0_ & 0x00000001) != 0);
    }
    public SingingKingRoomStatus getStatus() {
        return status_ == null ? SingingKingRoomStatus.getDefaultInstance() : status_;
    }
    private void setStatus(SingingKingRoomStatus value) {
        value.getClass();
        status_ = value;
        bitField0_ |= 0x00000001;
    }
    private void mergeStatus(SingingKingRoomStatus value) {
        value.getClass();
        if (status_ != null &&
                status_ != SingingKingRoomStatus.getDefaultInstance()) {
            status_ =
                    SingingKingRoomStatus.newBuilder(status_).mergeFrom(value).buildPartial();
        } else {
            status_ = value;
        }
        bitField0_ |= 0x00000001;
    }
    private void clearStatus() {  status_ = null;
        bitField0_ = (bitField0_ & ~0x00000001);
    }

    public static final int CUR_CHALLENGE_FIELD_NUMBER = 2;
    private SingingKingChallenge curChallenge_;
    public boolean hasCurChallenge() {
        return ((bitField0_ & 0x00000002) != 0);
    }
    public SingingKingChallenge getCurChallenge() {
        return curChallenge_ == null ? SingingKingChallenge.getDefaultInstance() : curChallenge_;
    }
    private void setCurChallenge(SingingKingChallenge value) {
        value.getClass();
        curChallenge_ = value;
        bitField0_ |= 0x00000002;
    }
    private void mergeCurChallenge(SingingKingChallenge value) {
        value.getClass();
        if (curChallenge_ != null &&
                curChallenge_ != SingingKingChallenge.getDefaultInstance()) {
            curChallenge_ =
                    SingingKingChallenge.newBuilder(curChallenge_).mergeFrom(value).buildPartial();
        } else {
            curChallenge_ = value;
        }
        bitField0_ |= 0x00000002;
    }
    private void clearCurChallenge() {  curChallenge_ = null;
        bitField0_ = (bitField0_ & ~0x00000002);
    }

    public static final int LAST_CHALLENGE_FIELD_NUMBER = 3;
    private SingingKingChallenge lastChallenge_;
    public boolean hasLastChallenge() {
        return ((bitField0_ & 0x00000004) != 0);
    }
    public SingingKingChallenge getLastChallenge() {
        return lastChallenge_ == null ? SingingKingChallenge.getDefaultInstance() : lastChallenge_;
    }
    private void setLastChallenge(SingingKingChallenge value) {
        value.getClass();
        lastChallenge_ = value;
        bitField0_ |= 0x00000004;
    }
    private void mergeLastChallenge(SingingKingChallenge value) {
        value.getClass();
        if (lastChallenge_ != null &&
                lastChallenge_ != SingingKingChallenge.getDefaultInstance()) {
            lastChallenge_ =
                    SingingKingChallenge.newBuilder(lastChallenge_).mergeFrom(value).buildPartial();
        } else {
            lastChallenge_ = value;
        }
        bitField0_ |= 0x00000004;
    }
    private void clearLastChallenge() {  lastChallenge_ = null;
        bitField0_ = (bitField0_ & ~0x00000004);
    }

    public static SingingKing parseFrom(
            ByteBuffer data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }
    public static SingingKing parseFrom(
            ByteBuffer data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static SingingKing parseFrom(ByteString data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }
    public static SingingKing parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static SingingKing parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }
    public static SingingKing parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static SingingKing parseFrom(InputStream input)
            throws IOException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
    }
    public static SingingKing parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static SingingKing parseDelimitedFrom(InputStream input)
            throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(
                DEFAULT_INSTANCE, input);
    }
    public static SingingKing parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static SingingKing parseFrom(
            CodedInputStream input)
            throws IOException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
    }
    public static SingingKing parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(SingingKing prototype) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static final class Builder extends
            GeneratedMessageLite.Builder<
                    SingingKing, Builder> implements
            MessageLiteOrBuilder {
        // Construct using com.lorrenia.quasato.online.proto.SingingKing.newBuilder()
        private Builder() {
            super(DEFAULT_INSTANCE);
        }
    }
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
            MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new SingingKing();
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            case BUILD_MESSAGE_INFO: {
                Object[] objects = new Object[] {
                        "bitField0_",
                        "status_",
                        "curChallenge_",
                        "lastChallenge_",
                };
                String info =
                        "\u0000\u0003\u0000\u0001\u0001\u0003\u0003\u0000\u0000\u0000\u0001\u1009\u0000" +
                                "\u0002\u1009\u0001\u0003\u1009\u0002";
                return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                com.google.protobuf.Parser<SingingKing> parser = PARSER;
                if (parser == null) {
                    synchronized (SingingKing.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser =
                                    new DefaultInstanceBasedParser<SingingKing>(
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


    private static final SingingKing DEFAULT_INSTANCE;
    static {
        // New instances are implicitly initialized to their default values, so we need to do nothing.
        SingingKing defaultInstance = new SingingKing();

        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(
                SingingKing.class, defaultInstance);
    }

    public static SingingKing getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<SingingKing> PARSER;

    public static Parser<SingingKing> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    private int bitField0_;
}
