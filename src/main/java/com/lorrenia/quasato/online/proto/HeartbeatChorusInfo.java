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

public final class HeartbeatChorusInfo extends GeneratedMessageLite<HeartbeatChorusInfo, HeartbeatChorusInfo.Builder> implements MessageLiteOrBuilder {
    private static final HeartbeatChorusInfo DEFAULT_INSTANCE = new HeartbeatChorusInfo();
    public static final int INVITE_UID_FIELD_NUMBER = 2;
    public static final int JOIN_TYPE_FIELD_NUMBER = 1;
    private static volatile Parser<HeartbeatChorusInfo> PARSER;
    private long inviteUid_;
    private int joinType_;

    static {
        GeneratedMessageLite.registerDefaultInstance(HeartbeatChorusInfo.class, DEFAULT_INSTANCE);
    }

    private HeartbeatChorusInfo() {
    }

    private void setInviteUid(long j) {
        this.inviteUid_ = j;
    }

    private void clearInviteUid() {
        this.inviteUid_ = 0;
    }

    private void setJoinType(int i) {
        this.joinType_ = i;
    }

    private void clearJoinType() {
        this.joinType_ = 0;
    }

    public static HeartbeatChorusInfo getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<HeartbeatChorusInfo> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    public int getJoinType() {
        return this.joinType_;
    }

    public long getInviteUid() {
        return this.inviteUid_;
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static Builder newBuilder(HeartbeatChorusInfo heartbeatChorusInfo) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(heartbeatChorusInfo);
    }

    public static HeartbeatChorusInfo parseDelimitedFrom(InputStream stream) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, stream);
    }

    public static HeartbeatChorusInfo parseDelimitedFrom(InputStream stream, ExtensionRegistryLite lite)
            throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, stream, lite);
    }

    public static HeartbeatChorusInfo parseFrom(ByteBuffer buffer) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, buffer);
    }

    public static HeartbeatChorusInfo parseFrom(ByteBuffer buffer, ExtensionRegistryLite lite)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, buffer, lite);
    }

    public static HeartbeatChorusInfo parseFrom(ByteString string) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, string);
    }

    public static HeartbeatChorusInfo parseFrom(ByteString string, ExtensionRegistryLite lite)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, string, lite);
    }

    public static HeartbeatChorusInfo parseFrom(byte[] bs) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bs);
    }

    public static HeartbeatChorusInfo parseFrom(byte[] bs, ExtensionRegistryLite lite)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bs, lite);
    }

    public static HeartbeatChorusInfo parseFrom(InputStream stream) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, stream);
    }

    public static HeartbeatChorusInfo parseFrom(InputStream stream, ExtensionRegistryLite lite) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, stream, lite);
    }

    public static HeartbeatChorusInfo parseFrom(CodedInputStream stream) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, stream);
    }

    public static HeartbeatChorusInfo parseFrom(CodedInputStream stream, ExtensionRegistryLite lite) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, stream, lite);
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke methodToInvoke, Object obj, Object obj2) {
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new HeartbeatChorusInfo();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO:
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u0004\u0002\u0003", new Object[]{"joinType_", "inviteUid_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<HeartbeatChorusInfo> parser = PARSER;
                if (parser == null) {
                    synchronized (HeartbeatChorusInfo.class) {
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

    public static final class Builder extends com.google.protobuf.GeneratedMessageLite.Builder<HeartbeatChorusInfo, Builder> implements MessageLiteOrBuilder {
        private Builder() {
            super(HeartbeatChorusInfo.accessDefaultInstance());
        }

        public Builder setJoinType(int i) {
            copyOnWrite();
            HeartbeatChorusInfo.applyJoinType(this.instance, i);
            return this;
        }

        public Builder setInviteUid(long j) {
            copyOnWrite();
            HeartbeatChorusInfo.applyInviteUid(this.instance, j);
            return this;
        }
    }

    static void applyInviteUid(HeartbeatChorusInfo heartbeatChorusInfo, long j) {
        heartbeatChorusInfo.setInviteUid(j);
    }

    static void applyJoinType(HeartbeatChorusInfo heartbeatChorusInfo, int i) {
        heartbeatChorusInfo.setJoinType(i);
    }

    static HeartbeatChorusInfo accessDefaultInstance() {
        return DEFAULT_INSTANCE;
    }
}
