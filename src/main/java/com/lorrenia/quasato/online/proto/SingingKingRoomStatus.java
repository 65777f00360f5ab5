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

public final class SingingKingRoomStatus extends GeneratedMessageLite<SingingKingRoomStatus, SingingKingRoomStatus.SingingKingRoomStatusBuilder> implements MessageLiteOrBuilder {
    public static final int END_TIME_FIELD_NUMBER = 4;
    public static final int IS_START_FIELD_NUMBER = 2;
    public static final int KING_ID_FIELD_NUMBER = 1;
    private static final SingingKingRoomStatus DEFAULT_INSTANCE;
    private static volatile Parser<SingingKingRoomStatus> PARSER;
    public static final int START_TIME_FIELD_NUMBER = 3;
    private long endTime_;
    private boolean isStart_;
    private long kingId_;
    private long startTime_;

    private SingingKingRoomStatus() {
    }

    static SingingKingRoomStatus defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private void clearEndTime() {
        this.endTime_ = 0;
    }

    private void clearIsStart() {
        this.isStart_ = false;
    }

    private void clearKingId() {
        this.kingId_ = 0;
    }

    private void clearStartTime() {
        this.startTime_ = 0;
    }

    public static SingingKingRoomStatus getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static SingingKingRoomStatusBuilder newBuilder() {
        return DEFAULT_INSTANCE.createBuilder();
    }

    public static SingingKingRoomStatus parseDelimitedFrom(InputStream inputStream) throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static SingingKingRoomStatus parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, byteBuffer);
    }

    public static Parser<SingingKingRoomStatus> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    private void setEndTime(long endTime) {
        this.endTime_ = endTime;
    }

    private void setIsStart(boolean isStart) {
        this.isStart_ = isStart;
    }

    private void setKingId(long kingId) {
        this.kingId_ = kingId;
    }

    private void setStartTime(long startTime) {
        this.startTime_ = startTime;
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new SingingKingRoomStatus();
            case NEW_BUILDER:
                return new SingingKingRoomStatusBuilder();
            case BUILD_MESSAGE_INFO:
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0004\u0000\u0000\u0001\u0004\u0004\u0000\u0000\u0000\u0001\u0002\u0002\u0007\u0003\u0002\u0004\u0002", new Object[]{"kingId_", "isStart_", "startTime_", "endTime_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<SingingKingRoomStatus> parser = PARSER;
                if (parser == null) {
                    synchronized (SingingKingRoomStatus.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    public long getEndTime() {
        return this.endTime_;
    }

    public boolean getIsStart() {
        return this.isStart_;
    }

    public long getKingId() {
        return this.kingId_;
    }

    public long getStartTime() {
        return this.startTime_;
    }

    static {
        SingingKingRoomStatus singingKingRoomStatus = new SingingKingRoomStatus();
        DEFAULT_INSTANCE = singingKingRoomStatus;
        GeneratedMessageLite.registerDefaultInstance(SingingKingRoomStatus.class, singingKingRoomStatus);
    }

    public static SingingKingRoomStatusBuilder newBuilder(SingingKingRoomStatus singingKingRoomStatus) {
        return DEFAULT_INSTANCE.createBuilder(singingKingRoomStatus);
    }

    public static SingingKingRoomStatus parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
    }

    public static SingingKingRoomStatus parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistryLite);
    }

    public static SingingKingRoomStatus parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, byteString);
    }

    public static SingingKingRoomStatus parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistryLite);
    }

    public static SingingKingRoomStatus parseFrom(byte[] bytes) throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, bytes);
    }

    public static SingingKingRoomStatus parseFrom(byte[] bytes, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, bytes, extensionRegistryLite);
    }

    public static SingingKingRoomStatus parseFrom(InputStream inputStream) throws IOException {
        return parseFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static SingingKingRoomStatus parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
        return parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
    }

    public static SingingKingRoomStatus parseFrom(CodedInputStream codedInputStream) throws IOException {
        return parseFrom(DEFAULT_INSTANCE, codedInputStream);
    }

    public static SingingKingRoomStatus parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
        return parseFrom(DEFAULT_INSTANCE, codedInputStream, extensionRegistryLite);
    }

    public static final class SingingKingRoomStatusBuilder extends GeneratedMessageLite.Builder<SingingKingRoomStatus, SingingKingRoomStatusBuilder> implements MessageLiteOrBuilder {
        private SingingKingRoomStatusBuilder() {
            super(SingingKingRoomStatus.defaultInstance());
        }
    }
}
