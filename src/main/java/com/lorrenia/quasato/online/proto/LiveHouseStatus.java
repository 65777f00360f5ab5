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

public final class LiveHouseStatus extends GeneratedMessageLite<LiveHouseStatus, LiveHouseStatus.Builder> implements MessageLiteOrBuilder {

    public static final int HOUSE_LIVE_ID_FIELD_NUMBER = 3;
    public static final int HOUSE_UID_FIELD_NUMBER = 2;
    private static final LiveHouseStatus DEFAULT_INSTANCE;
    private static volatile Parser<LiveHouseStatus> PARSER = null;
    public static final int SHOW_LIVE_ID_FIELD_NUMBER = 5;
    public static final int SHOW_UID_FIELD_NUMBER = 4;
    public static final int START_TIME_FIELD_NUMBER = 6;
    public static final int STATUS_FIELD_NUMBER = 1;
    public static final int STOP_TIME_FIELD_NUMBER = 7;
    private long houseLiveId_;
    private long houseUid_;
    private long showLiveId_;
    private long showUid_;
    private long startTime_;
    private int status_;
    private long stopTime_;

    private LiveHouseStatus() {
    }

    // Gives the builder access to the default instance.
    static LiveHouseStatus defaultInstanceForBuilder() {
        return DEFAULT_INSTANCE;
    }

    private void clearHouseLiveId() {
        this.houseLiveId_ = 0;
    }

    private void clearHouseUid() {
        this.houseUid_ = 0;
    }

    private void clearShowLiveId() {
        this.showLiveId_ = 0;
    }

    private void clearShowUid() {
        this.showUid_ = 0;
    }

    private void clearStartTime() {
        this.startTime_ = 0;
    }

    private void clearStatus() {
        this.status_ = 0;
    }

    private void clearStopTime() {
        this.stopTime_ = 0;
    }

    public static LiveHouseStatus getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static LiveHouseStatus parseDelimitedFrom(InputStream inputStream) throws IOException {
        return (LiveHouseStatus) parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static LiveHouseStatus parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
        return (LiveHouseStatus) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
    }

    public static Parser<LiveHouseStatus> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    private void setHouseLiveId(long j) {
        this.houseLiveId_ = j;
    }

    private void setHouseUid(long j) {
        this.houseUid_ = j;
    }

    private void setShowLiveId(long j) {
        this.showLiveId_ = j;
    }

    private void setShowUid(long j) {
        this.showUid_ = j;
    }

    private void setStartTime(long j) {
        this.startTime_ = j;
    }

    private void setStatus(int i) {
        this.status_ = i;
    }

    private void setStopTime(long j) {
        this.stopTime_ = j;
    }

    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object obj, Object obj2) {
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new LiveHouseStatus();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO:
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0007\u0000\u0000\u0001\u0007\u0007\u0000\u0000\u0000\u0001\u0004\u0002\u0003\u0003\u0003\u0004\u0003\u0005\u0003\u0006\u0002\u0007\u0002", new Object[]{"status_", "houseUid_", "houseLiveId_", "showUid_", "showLiveId_", "startTime_", "stopTime_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<LiveHouseStatus> parser = PARSER;
                if (parser == null) {
                    synchronized (LiveHouseStatus.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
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

    public long getHouseLiveId() {
        return this.houseLiveId_;
    }

    public long getHouseUid() {
        return this.houseUid_;
    }

    public long getShowLiveId() {
        return this.showLiveId_;
    }

    public long getShowUid() {
        return this.showUid_;
    }

    public long getStartTime() {
        return this.startTime_;
    }

    public int getStatus() {
        return this.status_;
    }

    public long getStopTime() {
        return this.stopTime_;
    }

    static {
        LiveHouseStatus liveHouseStatus = new LiveHouseStatus();
        DEFAULT_INSTANCE = liveHouseStatus;
        GeneratedMessageLite.registerDefaultInstance(LiveHouseStatus.class, liveHouseStatus);
    }

    public static Builder newBuilder(LiveHouseStatus liveHouseStatus) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(liveHouseStatus);
    }

    public static LiveHouseStatus parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
        return (LiveHouseStatus) parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
    }

    public static LiveHouseStatus parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return (LiveHouseStatus) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistryLite);
    }

    public static LiveHouseStatus parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
        return (LiveHouseStatus) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString);
    }

    public static LiveHouseStatus parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return (LiveHouseStatus) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistryLite);
    }

    public static LiveHouseStatus parseFrom(byte[] bArr) throws InvalidProtocolBufferException {
        return (LiveHouseStatus) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bArr);
    }

    public static LiveHouseStatus parseFrom(byte[] bArr, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return (LiveHouseStatus) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bArr, extensionRegistryLite);
    }

    public static LiveHouseStatus parseFrom(InputStream inputStream) throws IOException {
        return (LiveHouseStatus) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static LiveHouseStatus parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
        return (LiveHouseStatus) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
    }

    public static LiveHouseStatus parseFrom(CodedInputStream codedInputStream) throws IOException {
        return (LiveHouseStatus) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream);
    }

    public static LiveHouseStatus parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
        return (LiveHouseStatus) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream, extensionRegistryLite);
    }

    public static final class Builder extends GeneratedMessageLite.Builder<LiveHouseStatus, Builder> implements MessageLiteOrBuilder {
        private Builder() {
            super(LiveHouseStatus.defaultInstanceForBuilder());
        }
    }
}
